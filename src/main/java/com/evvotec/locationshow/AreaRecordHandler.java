/*
 * Handles an area-lookup result message. When the bundle shows that both the connection and the
 * parse finished and it carries an area, the area is stored in OutCallReceiver.currentArea. The
 * number's first seven digits and the area are then appended as one line to the record file, and a
 * confirmation is shown. Any exception while writing is swallowed.
 */
package com.evvotec.locationshow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Handler that appends the queried area info to the record file
 * once the area lookup has succeeded.
 */
final class AreaRecordHandler extends Handler {
    final OutCallReceiver receiver;

    AreaRecordHandler(OutCallReceiver outcallreceiver) {
        receiver = outcallreceiver;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data == null)
            return;
        // A missing connect or parse flag defaults to true, so only an explicit false stops the
        // handler here.
        boolean connectFinish = data.getBoolean("connect", true);
        boolean parseFinish = data.getBoolean("parse", true);
        if (!connectFinish || !parseFinish)
            return;
        // The shared static is assigned before the check, so a null or empty area still replaces
        // the previous value.
        OutCallReceiver.currentArea = data.getString("area");
        if (OutCallReceiver.currentArea == null || OutCallReceiver.currentArea.length() <= 0)
            return;
        try {
            String number = data.getString("number");
            if (number != null && number.length() >= 7) {
                // Example: 13812345678 becomes the prefix 1381234, written as "1381234 <area>"
                // plus CRLF; numbers shorter than seven characters write nothing.
                String tel = number.substring(0, 7);
                String record = tel + " " + OutCallReceiver.currentArea + "\r\n";
                File file = new File(OutCallReceiver.getRecordPath());
                if (!file.exists())
                    file.createNewFile();
                FileOutputStream out = new FileOutputStream(file, true);
                try {
                    out.write(record.getBytes());
                } finally {
                    out.close();
                }
                OutCallReceiver.showMessage(number + "已成功获取归属地信息");
            }
        } catch (Exception ignored) { }
    }
}
