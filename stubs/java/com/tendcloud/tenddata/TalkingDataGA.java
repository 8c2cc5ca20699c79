// Stand-in for TalkingData's game analytics: logs each event with its values.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    /**
     * Nothing is queued or sent, unlike TalkingData.
     */
    public static void onEvent(String id) {
        Log.i("TalkingData", "event " + id);
    }

    public static void onEvent(String id, Map<String, ?> values) {
        Log.i("TalkingData", "event " + id + " " + values);
    }
}
