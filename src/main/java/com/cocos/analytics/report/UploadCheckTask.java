/*
 * A Runnable that runs EventReporter.checkAndUploadLog once for the reporter it was built with.
 */
package com.cocos.analytics.report;

final class UploadCheckTask implements Runnable {

    private final EventReporter reporter;

    UploadCheckTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        EventReporter.checkAndUploadLog(reporter);
    }
}
