// Stand-in for the Cocos Analytics agent's CAAgent: holds the app context and the collector address.
package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.report.EventDatabase;

public final class CAAgent {
    private static final CAAgent INSTANCE = new CAAgent();
    private volatile Context context;
    private volatile String collectorUrl;

    public static CAAgent sharedInstance() {
        return INSTANCE;
    }

    // Like the agent, opens the event database once it has the context.
    public void init(Context context, String collectorUrl) {
        this.context = context.getApplicationContext();
        this.collectorUrl = collectorUrl;
        EventDatabase.open();
    }

    public Context getContext() {
        return context;
    }

    public String getCollectorUrl() {
        return collectorUrl;
    }
}
