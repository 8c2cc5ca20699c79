// Stand-in for YSDK's listener that SDK modules use to hear each login.
package com.tencent.ysdk.module.user;

public interface UserInnerLoginListener {
    void onLogin(UserLoginRet ret);
}
