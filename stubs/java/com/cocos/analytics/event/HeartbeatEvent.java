// Stand-in for the Cocos Analytics agent's HeartbeatEvent: a "heartbeat" event naming the app.
package com.cocos.analytics.event;

import android.content.Context;

public class HeartbeatEvent extends Event {
    public HeartbeatEvent(Context context) {
        super("heartbeat", "app", context.getPackageName());
    }
}
