// Stand-in for the Cocos Analytics agent's Event: a named, timed event with optional key/value pairs.
package com.cocos.analytics.event;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private final JSONObject json = new JSONObject();

    public Event(String name, String... keyValues) {
        try {
            json.put("event", name).put("time", System.currentTimeMillis());
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject toJson() {
        return json;
    }
}
