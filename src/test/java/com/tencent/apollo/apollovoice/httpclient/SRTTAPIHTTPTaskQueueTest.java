/*
 * Checks that SRTTAPIHTTPTaskQueue sends queued tasks as POSTs to their URLs, in the order they
 * were added. It also checks that each answer is logged under GCloudVoiceTag with its request id,
 * serial, sequence number, status and body. A local server records the method, path and body of
 * every request and echoes the body prefixed with ok.
 */
package com.tencent.apollo.apollovoice.httpclient;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SRTTAPIHTTPTaskQueueTest {
    @Test
    public void sendsTasksInOrderAndLogsAnswers() throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            got.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
            byte[] answer = ("ok " + body).getBytes(StandardCharsets.UTF_8);
            // Body b gets a 500, to show that an error status is still logged with its body and
            // does not stop the next task.
            ex.sendResponseHeaders(body.equals("b") ? 500 : 200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            SRTTAPIHTTPTaskQueue.init();
            SRTTAPIHTTPTaskQueue.addTask(1, 1, url + "/one", "a".getBytes(), 10);
            SRTTAPIHTTPTaskQueue.addTask(2, 2, url + "/two", "b".getBytes(), 11);
            SRTTAPIHTTPTaskQueue.addTask(3, 3, url + "/one", "c".getBytes(), 12);
            List<String> logs = new ArrayList<>();
            // Polls every 20 ms for up to 5 s until three log entries appear, rebuilding the list
            // from the whole log each round.
            for (long end = System.currentTimeMillis() + 5000; logs.size() < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
                logs.clear();
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCloudVoiceTag")) logs.add(item.msg);
            }
            // Checked after the logs are complete, so all three requests have been answered by
            // then.
            assertEquals(Arrays.asList("POST /one a", "POST /two b", "POST /one c"), got);
            assertEquals(Arrays.asList("requestId=1 serial=1 seq=10 status=200 body=ok a",
                    "requestId=2 serial=2 seq=11 status=500 body=ok b",
                    "requestId=3 serial=3 seq=12 status=200 body=ok c"), logs);
        } finally {
            server.stop(0);
        }
    }
}
