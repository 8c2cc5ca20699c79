// Stand-in for YSDK's user API: keeps the latest successful login and tells SDK modules of each login.
package com.tencent.ysdk.module.user;

public class UserApi {
    private static final UserApi instance = new UserApi();
    private static UserInnerLoginListener innerListener;
    private UserLoginRet loginRecord = new UserLoginRet();

    public static UserApi getInstance() {
        return instance;
    }

    public UserLoginRet getLoginRecord() {
        return loginRecord;
    }

    public static void setUserInnerLoginListener(UserInnerLoginListener listener) {
        innerListener = listener;
    }

    public static void notifyLogin(UserLoginRet ret) {
        if (ret.flag == 0) {
            instance.loginRecord = ret;
        }
        if (innerListener != null) {
            innerListener.onLogin(ret);
        }
    }
}
