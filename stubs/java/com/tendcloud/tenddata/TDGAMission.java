// Stand-in for TalkingData's missions: logs each begin and completion.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
    public static void onBegin(String id) {
        Log.i("TalkingData", "mission begin " + id);
    }

    public static void onCompleted(String id) {
        Log.i("TalkingData", "mission completed " + id);
    }
}
