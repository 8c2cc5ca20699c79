/*
 * A Runnable that sends one heartbeat through EventReporter.sendHeartbeat for the reporter it was
 * built with.
 */
package com.cocos.analytics.report;

final class HeartbeatTask implements Runnable {

    private final EventReporter reporter;

    HeartbeatTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        EventReporter.sendHeartbeat(reporter);
    }
}
