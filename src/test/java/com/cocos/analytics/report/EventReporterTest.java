/*
 * Tests EventReporter against a local HTTP collector that records every request body. Saved events
 * must go out as one JSON array and be deleted only after a 200 reply, while a failed or
 * unreachable upload keeps them. A second upload request made while one is running must reuse the
 * running task. Heartbeats must be saved only between startHeartbeat and stopHeartbeat. Each test
 * builds its own server and reporter through agent, which also points CAAgent at the server's
 * /collect path, and stop shuts the server after each test.
 */
package com.cocos.analytics.report;

import static org.junit.Assert.*;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.Event;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /**
     * Written by the server's handler thread and read by the test thread, hence the copy-on-write
     * list.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * Counted down only in oneUploadAtATime; until then a blocking handler waits up to 5 s per
     * request before answering.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    // A collector answering `code`; with `block` it holds each request until released.
    private EventReporter agent(int code, boolean block) throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the collector URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collect", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                if (block) release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) { }
            // Length -1 sends the status with no response body.
            ex.sendResponseHeaders(code, -1);
            ex.close();
        });
        server.start();
        CAAgent.sharedInstance().init(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/collect");
        return new EventReporter();
    }

    /**
     * Starts an upload and waits up to 5 s on the task it set, so the asserts that follow see the
     * finished upload.
     */
    private Future upload(EventReporter r) throws Exception {
        EventReporter.checkAndUploadLog(r);
        Future f = r.uploadTask;
        f.get(5, TimeUnit.SECONDS);
        return f;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void savedEventsAreUploadedAndDeleted() throws Exception {
        EventReporter r = agent(200, false);
        r.addEvent(new Event("login", "role", "7"));
        r.addEvent(new Event("logout"));
        upload(r);
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0), bodies.get(0).matches("\\[\\{.*\"login\".*\"role\":\"7\".*\\},\\{.*\"logout\".*\\}\\]"));
        assertEquals(0, EventDatabase.getRecordCount());
    }

    @Test
    public void failedUploadKeepsRecords() throws Exception {
        EventReporter r = agent(500, false);
        r.addEvent(new Event("login"));
        upload(r);
        assertEquals(1, bodies.size());
        assertEquals(1, EventDatabase.getRecordCount());
        // With the server stopped, the second upload can't connect, and the record must still
        // stay.
        server.stop(0);
        upload(r);
        assertEquals(1, EventDatabase.getRecordCount());
    }

    @Test
    public void oneUploadAtATime() throws Exception {
        EventReporter r = agent(200, true);
        r.addEvent(new Event("first"));
        EventReporter.checkAndUploadLog(r);
        Future first = r.uploadTask;
        while (bodies.isEmpty()) Thread.sleep(10);
        // Reached only once the server holds the first body, so the first upload is blocked in
        // flight when the second event is added.
        r.addEvent(new Event("second"));
        EventReporter.checkAndUploadLog(r);
        // The call made while the first upload is blocked keeps the same task instead of starting
        // another.
        assertSame(first, r.uploadTask);
        release.countDown();
        first.get(5, TimeUnit.SECONDS);
        assertEquals(1, bodies.size());
        // The second event, added after the first upload had sent its batch, is still saved until
        // the next upload.
        assertEquals(1, EventDatabase.getRecordCount());
        upload(r);
        assertTrue(bodies.get(1), bodies.get(1).contains("second"));
        assertEquals(0, EventDatabase.getRecordCount());
    }

    @Test
    public void heartbeatOnlyWhileStarted() throws Exception {
        EventReporter r = agent(200, false);
        EventReporter.sendHeartbeat(r);
        r.flushPendingEvents();
        assertEquals(0, EventDatabase.getRecordCount());
        r.startHeartbeat();
        EventReporter.sendHeartbeat(r);
        r.stopHeartbeat();
        EventReporter.sendHeartbeat(r);
        r.flushPendingEvents();
        // Of the three sendHeartbeat calls, only the one between startHeartbeat and stopHeartbeat
        // leaves a record.
        Map<Long, byte[]> saved = EventDatabase.readRecords(10);
        assertEquals(1, saved.size());
        assertTrue(new String(saved.values().iterator().next(), StandardCharsets.UTF_8).contains("\"heartbeat\""));
    }
}
