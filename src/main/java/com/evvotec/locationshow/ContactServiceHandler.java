/*
 * Reacts to the contact-update completion messages on the service. Message 101, which
 * ContactUpdateTask posts after its loop, finishes the update, and 100 reports changed contacts.
 */
package com.evvotec.locationshow;

import android.os.Handler;
import android.os.Message;

final class ContactServiceHandler extends Handler {
    final UpdateContactService service;

    ContactServiceHandler(UpdateContactService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 101:
                // With a null or empty contact list nothing happens and the service is not
                // stopped; otherwise it stops only when neither updateRunning nor errorRunning is
                // set.
                if (service.contacts != null && service.contacts.size() > 0) {
                    service.finishContactUpdate();
                    if (!service.updateRunning && !service.errorRunning)
                        service.stopSelf();
                }
                break;

            case 100:
                if (service.contacts != null && service.contacts.size() > 0) {
                    service.notifyContactsChanged();
                    if (!service.updateRunning && !service.errorRunning)
                        service.stopSelf();
                }
                break;
        }
    }
}
