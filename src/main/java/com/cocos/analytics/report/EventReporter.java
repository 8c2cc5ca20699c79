/*
 * Buffers analytics events in memory as JSON and moves them into EventDatabase as "userEvent"
 * records, with a static lock guarding the buffer. addEvent appends an event and queues a flush
 * task on the single scheduler thread. flushPendingEvents saves each buffered item through the
 * synchronized saveRecord and then empties the buffer. checkAndUploadLog opens the database if
 * needed, flushes, and starts an UploadTask on a separate executor only when records exist.
 * Heartbeat events are added only while heartbeatEnabled is set.
 */
package com.cocos.analytics.report;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.Event;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class EventReporter {

	private ScheduledExecutorService scheduler = null;
    ExecutorService uploadExecutor = null;
    Future uploadTask = null;
	private JSONArray pendingEvents = new JSONArray();
    private static final Object LOCK = new Object();

    public EventReporter(){
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Both periodic tasks share this one scheduler thread, so a slow run of one delays the
        // other; each waits its full delay before its first run.
        scheduler.scheduleWithFixedDelay(new UploadCheckTask(this), 30, 30, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 60, 60, TimeUnit.SECONDS);
        uploadExecutor = Executors.newSingleThreadExecutor();
    }

    // Flushes pending events into the database and starts an upload if records exist and no upload is running.
    static void checkAndUploadLog(EventReporter reporter) {
        Logger.debug("checkAndUploadLog");
        if (!EventDatabase.isOpen()) {
            EventDatabase.open();
        }
        if (!EventDatabase.isOpen()) {
            Logger.error("checkAndUploadLog, database is not open!");
        } else {
            reporter.flushPendingEvents();
            // The future check skips a new submission while the previous upload is still queued or
            // running, so uploads on the single upload thread do not pile up.
            if (EventDatabase.getRecordCount() != 0 && (reporter.uploadTask == null || reporter.uploadTask.isDone())) {
                reporter.uploadTask = reporter.uploadExecutor.submit(new UploadTask(reporter));
            }
        }
    }

    private synchronized void saveRecord(String cmdString, String paramString) {
        if (!EventDatabase.isOpen()) {
            Logger.error("addRecordToDataBase, database init failed!");
        } else {
            EventDatabase.insert(cmdString, toUtf8Bytes(paramString));
        }
    }
    
    /**
     * Returns null for a null string, and also when the encoding exception is caught and ignored.
     */
    private static byte[] toUtf8Bytes(String s) {
        byte[] resultBytes = null;
        if (s != null) {
            try {
                resultBytes = s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return resultBytes;
    }

    static void sendHeartbeat(EventReporter reporter) {
        if (reporter.heartbeatEnabled) {
            Logger.debug("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                reporter.addEvent(new HeartbeatEvent(context));
            }
        }
    }

    final void flushPendingEvents(){
        if(pendingEvents != null){
            synchronized(LOCK){
                for(int i = 0; i < pendingEvents.length(); i++){
                    try {
                        saveRecord("userEvent", pendingEvents.get(i).toString());
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
                // The buffer is replaced only after the loop and inside the lock, so every item is
                // dropped, including one whose save only logged an error.
                pendingEvents = new JSONArray();
            }
        }

    }
	
	public final void destroy(){
		Logger.debug("destroy...");
		flushPendingEvents();
		// Ends the periodic upload and heartbeat checks; an upload in flight still finishes.
		scheduler.shutdown();
		uploadExecutor.shutdown();
	}
	
	public final void addEvent(Event e){
		if(pendingEvents != null){
			synchronized(LOCK){
				pendingEvents.put(e.toJson());
                // A flush task is queued after every put, so events reach the database on the
                // scheduler thread, not the caller's.
                scheduler.execute(new FlushEventsTask(this));
			}
		}
	}
	
	/**
	 * Starts false, so sendHeartbeat adds nothing until startHeartbeat is called.
	 */
	boolean heartbeatEnabled = false;
	
	public final void stopHeartbeat(){
		heartbeatEnabled = false;
	}
	
	public final void startHeartbeat(){
		heartbeatEnabled = true;
	}

}
