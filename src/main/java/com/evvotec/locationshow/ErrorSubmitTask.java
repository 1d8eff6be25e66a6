/*
 * Submits the static errorNumbers list through the service, then posts 436 if hadError is set and
 * 434 otherwise.
 */
package com.evvotec.locationshow;

/**
 * Background task that submits the error numbers.
 */
final class ErrorSubmitTask implements Runnable {
    final UpdateErrorService service;

    ErrorSubmitTask(UpdateErrorService updateerrorservice) {
        service = updateerrorservice;
    }

    @Override
    public final void run() {
        service.submitErrors(service, UpdateErrorService.errorNumbers);
        if (UpdateErrorService.hadError)
            service.handler.sendEmptyMessage(436);
        else
            service.handler.sendEmptyMessage(434);
    }
}
