/*
 * Sends voice HTTP requests one at a time, in the order addTask queued them. addTask can run
 * before init, because the blocking queue holds tasks until init starts the single daemon worker.
 * The worker takes each task and posts its bytes to the task's url. A failed send is logged and
 * dropped, and the worker moves on to the next task.
 */
package com.tencent.apollo.apollovoice.httpclient;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of voice HTTP tasks: one worker thread POSTs each task's data to its url, in the order
 * the tasks were added, and logs each answer.
 */
class SRTTAPIHTTPTaskQueueImp {
    private static final String LOGTAG = "GCloudVoiceTag";

    /**
     * requestId, taskSerialNum and seq are used only in log lines, as the task's label.
     */
    private static class Task {
        int requestId, taskSerialNum, seq;
        String url;
        byte[] data;
    }

    private final LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<>();
    private Thread worker;

    // Starts the worker once; tasks added before init wait for it.
    public synchronized void init() {
        // Checked under the method's lock, so repeated init calls never start a second worker.
        if (worker != null) return;
        worker = new Thread(() -> {
            // take blocks while the queue is empty; only an interrupt ends the loop.
            try {
                while (true) send(tasks.take());
            } catch (InterruptedException e) {
                Log.i(LOGTAG, "task queue stopped");
            }
        }, "SRTTAPIHTTPTaskQueue");
        worker.setDaemon(true);
        worker.start();
    }

    public void addTask(int requestId, int taskSerialNum, String url, byte[] data, int seq) {
        Task t = new Task();
        t.requestId = requestId;
        t.taskSerialNum = taskSerialNum;
        t.url = url;
        t.data = data;
        t.seq = seq;
        tasks.add(t);
    }

    private void send(Task t) {
        String task = "requestId=" + t.requestId + " serial=" + t.taskSerialNum + " seq=" + t.seq;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(t.url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(t.data);
            }
            int status = conn.getResponseCode();
            // Codes below 400 read the normal stream. For error codes getErrorStream may return
            // null, and then an empty body is logged.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            conn.disconnect();
            Log.i(LOGTAG, task + " status=" + status + " body=" + body);
        } catch (Exception e) {
            Log.e(LOGTAG, task + " failed: " + e);
        }
    }
}
