// Stand-in for YSDK's request manager: runs each GET on one worker thread, hands the answer back.
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.file.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "YSDK-request");
        t.setDaemon(true);
        return t;
    });

    public static RequestManager getInstance() {
        return instance;
    }

    public void addRequest(HttpRequest request) {
        worker.execute(() -> {
            String body = null;
            // The log shows the address without the user's token.
            String shown = request.getUrl().replaceAll("token=[^&]*", "token=***");
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                if (c.getResponseCode() == 200) {
                    body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                }
                Logger.info("YSDK Request", "GET " + shown + " -> " + c.getResponseCode());
                c.disconnect();
            } catch (Exception e) {
                Logger.error("YSDK Request", "GET " + shown + " failed: " + e);
            }
            request.onAnswer(body);
        });
    }
}
