// Stand-in for YSDK's HTTP request base: the URL to GET and what to do with the answer.
package com.tencent.ysdk.framework.request;

public abstract class HttpRequest {
    public abstract String getUrl();

    /** The answer's body, or null when the request failed. */
    public abstract void onAnswer(String body);
}
