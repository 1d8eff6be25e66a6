/*
 * Handles two messages for the call receiver. Message 0 clears the floating tip views when the
 * hide setting is on. Message 1 turns a missed incoming number into a notification: it looks up
 * the number's location, finds saved records under the location-prefixed key and under the bare
 * number, adds their counts and builds a title from the record name. scheduleHideCheck arms the
 * 15-second timer for message 0.
 */
package com.evvotec.locationshow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.lib.base.util.AppUtil;
import com.app.lib.base.util.NumberDb;
import com.areaquery.core.base.model.NumberRecord;
import com.areaquery.core.base.util.DataUtil;

/**
 * Handler for the delayed hide and the missed-call messages.
 */
final class IncomingCallHandler extends Handler {
    final OutCallReceiver receiver;
    private Context context;

    
    public IncomingCallHandler(OutCallReceiver outcallreceiver, Context context) {
        receiver = outcallreceiver;
        this.context = context;
    }

    public final void scheduleHideCheck() {
        // Pending hide messages are removed first, so repeated calls keep one timer and the views
        // hide 15 seconds after the last call.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), 15000L);
    }

    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            // Clear the floating views if hiding is enabled.
            case 0:
                if (AppUtil.getBoolean(context, "hide"))
                    FloatTipManager.getInstance(context).clearViews();
                break;

            // Look up the missed number and post a missed-call notice.
            case 1:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String number = bundle.getString("incoming_number");
                    if (number != null && !number.equals("")) {
                        String location = NumberDb.queryNumber(context, number);
                        if (location != null && location.length() != 0) {
                            // Only the text after the first space is kept, so "A B C" becomes "B
                            // C".
                            if (location.contains(" "))
                                location = location.substring(location.indexOf(" ") + 1).trim();
                            
                            NumberRecord record = null;
                            String title = null;
                            int count = 0;
                            record = DataUtil.findRecord(context, location + " " + number);
                            NumberRecord numberRecord = DataUtil.findRecord(context, number);
                            // The counts of both records are added together, e.g. 2 and 3 give 5.
                            // When the bare-number record exists, it supplies the name instead of
                            // the prefixed one.
                            if (record != null) {
                                count += record.getCount();
                            }
                            if (numberRecord != null) {
                                count += numberRecord.getCount();
                                record = numberRecord;
                            }
                            // When neither record exists, no notification is posted.
                            if (record != null) {
                                String name = record.getName();
                                // A name that already contains the location is used alone;
                                // otherwise the title becomes name(location).
                                if (name != null && location != null && name.contains(location))
                                    title = name;
                                else
                                    title = record.getName() + "(" + location + ")";
                                OutCallReceiver.notifyMissedCall(title, "未接电话", count);
                            }
                        }
                    }
                }
                break;
        }
    }
}
