// Stand-in for TalkingData's virtual currency: logs each reward.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    /**
     * Nothing reaches TalkingData's servers here.
     */
    public static void onReward(double amount, String reason) {
        Log.i("TalkingData", "reward " + amount + " " + reason);
    }
}
