/*
 * Acts only on message 434, which ErrorSubmitTask posts after a submit without error. It saves the
 * errors, shows a finished status, notifies the service and stops it; 436 and other codes are
 * ignored.
 */
package com.evvotec.locationshow;

import android.os.Handler;
import android.os.Message;

final class ErrorServiceHandler extends Handler {
    final UpdateErrorService service;

    ErrorServiceHandler(UpdateErrorService updateerrorservice) {
        service = updateerrorservice;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 434:
            	UpdateErrorService.saveErrors();
                service.showStatus("提交完成 100%", "错误号码数据已成功更改完毕", false);
                service.onSubmitFinished();
                service.stopSelf();
                break;
        }
    }
}
