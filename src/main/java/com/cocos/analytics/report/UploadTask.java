/*
 * Reads up to 100 of the oldest saved records and parses each one's UTF-8 text as a JSON object.
 * It puts them into one array and POSTs that to the agent's collector URL. Only the ids read at
 * the start are deleted, so records saved during the upload wait for a later run. Any exception,
 * including one record that is not a JSON object, keeps the whole batch.
 */
package com.cocos.analytics.report;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a batch of saved records to the collector as a JSON array and deletes exactly that
 * batch once the collector answers 200; otherwise the records stay for the next check.
 */
final class UploadTask implements Runnable {

    private static final int BATCH = 100;

    /**
     * The reporter argument is not kept; the task works only through EventDatabase and the agent.
     */
    UploadTask(EventReporter reporter) {
    }

    @Override
    public void run() {
        Map<Long, byte[]> records = EventDatabase.readRecords(BATCH);
        try {
            JSONArray body = new JSONArray();
            for (byte[] data : records.values()) {
                body.put(new JSONObject(new String(data, StandardCharsets.UTF_8)));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(CAAgent.sharedInstance().getCollectorUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the answer. Only exactly 200 counts,
            // so a 201 or 204 keeps the records.
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code == 200) {
                EventDatabase.delete(records.keySet());
                Logger.debug("uploaded " + records.size() + " records");
            } else {
                Logger.error("upload answered " + code + ", keeping " + records.size() + " records");
            }
        } catch (Exception e) {
            Logger.error("upload failed, keeping " + records.size() + " records");
            Logger.logException(e);
        }
    }
}
