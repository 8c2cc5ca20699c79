/*
 * Routes init and addTask calls to one shared SRTTAPIHTTPTaskQueueImp created at class load;
 * addTask is synchronized on the class, so concurrent additions reach it one at a time.
 */
package com.tencent.apollo.apollovoice.httpclient;

class SRTTAPIHTTPTaskQueue {
    private static SRTTAPIHTTPTaskQueueImp taskQueue = new SRTTAPIHTTPTaskQueueImp();
    private static String LOGTAG = "GCloudVoiceTag";
    
    public static void init() {
        taskQueue.init();
    }
    
    public synchronized static void addTask(int requestId, int taskSerialNum, String url, byte[] data, int seq) {
        taskQueue.addTask(requestId, taskSerialNum, url, data, seq);
    }
}
