// Stand-in for YSDK's login result; tokens are never null.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public String msg = "";
    public int platform;
    public String open_id = "";
    private String accessToken = "";
    private String payToken = "";
    private int loginType;

    public UserLoginRet() {
    }

    public UserLoginRet(int flag, int platform, String openId, String accessToken, String payToken) {
        this.ret = flag == 0 ? 0 : 1;
        this.flag = flag;
        this.platform = platform;
        this.open_id = openId;
        this.accessToken = accessToken;
        this.payToken = payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
