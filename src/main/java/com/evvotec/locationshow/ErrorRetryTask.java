/*
 * Loads the contacts into a local list, leaving the service's fields untouched, and calls
 * updateContact on each with true as the third argument. No message is sent when it ends.
 */
package com.evvotec.locationshow;

import java.util.List;

import com.areaquery.core.base.model.ContactInfo;
import com.areaquery.core.base.util.DataUtil;

final class ErrorRetryTask implements Runnable {
    final UpdateErrorService service;

    ErrorRetryTask(UpdateErrorService updateerrorservice) {
        service = updateerrorservice;
    }

    @Override
    public final void run() {
        List<ContactInfo> contacts = DataUtil.getContacts(service);
        for (int i = 0; contacts != null && i < contacts.size(); i++) {
            ContactInfo contact = contacts.get(i);
            DataUtil.updateContact(service, contact, true);
        }
    }
}
