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

    /**
     * This restarts the 15-second timer, so the hide check runs 15 s after the latest call.
     */
    public final void scheduleHideCheck() {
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
                // The views are cleared only when the hide preference is on; otherwise they stay.
                if (AppUtil.getBoolean(context, "hide"))
                    FloatTipManager.getInstance(context).clearViews();
                break;

            // Look up the missed number and post a missed-call notice.
            case 1:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String number = bundle.getString("incoming_number");
                    if (number != null && !number.equals("")) {
                        String contactName = NumberDb.queryNumber(context, number);
                        if (contactName != null && contactName.length() != 0) {
                            // Only the text after the first space is kept, e.g. "a b c" becomes "b
                            // c".
                            if (contactName.contains(" "))
                                contactName = contactName.substring(contactName.indexOf(" ") + 1).trim();
                            
                            NumberRecord info1 = null;
                            String s2 = null;
                            int count = 0;
                            // Records are looked up both under "name number" and under the bare
                            // number, and their counts are added.
                            info1 = DataUtil.findRecord(context, contactName + " " + number);
                            NumberRecord info2 = DataUtil.findRecord(context, number);
                            if (info1 != null) {
                                count += info1.getCount();
                            }
                            if (info2 != null) {
                                count += info2.getCount();
                                // When both records exist, the bare-number record supplies the
                                // name shown.
                                info1 = info2;
                            }
                            if (info1 != null) {
                                String area = info1.getName();
                                // If the stored name already contains the looked-up text it is
                                // shown alone; otherwise the looked-up text is appended in
                                // parentheses.
                                if (area != null && contactName != null && area.contains(contactName))
                                    s2 = area;
                                else
                                    s2 = info1.getName() + "(" + contactName + ")";
                                info1.getNumber();
                                // Nothing is posted when neither record exists.
                                OutCallReceiver.notifyMissedCall(s2, "未接电话", count);
                            }
                        }
                    }
                }
                break;
        }
    }
}
