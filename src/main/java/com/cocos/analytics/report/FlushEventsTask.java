/*
 * A Runnable that hands one scheduled run to flushPendingEvents on the reporter it was built with.
 */
package com.cocos.analytics.report;

final class FlushEventsTask implements Runnable {

    private final EventReporter reporter;

    FlushEventsTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.flushPendingEvents();
    }
}
