/*
 * Loads the contacts into the service's shared contacts field, updates each one through DataUtil,
 * then posts message 101 so ContactServiceHandler can finish the update and maybe stop the
 * service.
 */
package com.evvotec.locationshow;

import android.os.Message;

import com.areaquery.core.base.model.ContactInfo;
import com.areaquery.core.base.util.DataUtil;

/**
 * Background task that loads the contacts and updates each of them.
 */
final class ContactUpdateTask implements Runnable {
    final UpdateContactService service;

    ContactUpdateTask(UpdateContactService updatecontactservice) {
        service = updatecontactservice;
    }

    @Override
    public final void run() {
        service.contacts = DataUtil.getContacts(service);
        // The cancelled flag is checked before each contact, so a cancel ends the loop at the next
        // contact, and message 101 is still sent.
        for (int i = 0; service.contacts != null && i < service.contacts.size(); i++) {
            ContactInfo contact = service.contacts.get(i);
            if (service.cancelled)
                break;
            DataUtil.updateContact(service, contact, service.cancelled);
        }
        Message message = new Message();
        message.what = 101;
        service.handler.sendMessage(message);
    }
}
