// Stand-in for YSDK's request listener.
package com.tencent.ysdk.framework.request;

public interface ResponseListener<T> {
    void onResponse(T response);
}
