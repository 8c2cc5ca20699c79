// Stand-in for TalkingData's item purchases: logs each one.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onPurchase(String item, int amount, int price) {
        Log.i("TalkingData", "purchase " + item + " x" + amount + " at " + price);
    }
}
