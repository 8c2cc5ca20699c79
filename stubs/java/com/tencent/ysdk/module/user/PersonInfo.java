// Stand-in for YSDK's user profile.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String openId = "";
    public String userId = "";
    public String nickName = "";
    public int gender;
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String province = "";
    public String city = "";
    public String country = "";
}
