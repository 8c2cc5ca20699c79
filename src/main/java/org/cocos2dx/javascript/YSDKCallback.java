/*
 * Connects the Tencent YSDK login, profile, payment and crash callbacks to the Cocos JavaScript
 * side. A login notify first sends a bare loginCallBack event. On success it either asks the SDK
 * for the QQ or WeChat profile, which comes back through OnRelationNotify, or sends guest data
 * straight away. The profile handler builds a key map, and for WeChat it first fetches the avatar
 * URL over HTTP on an AsyncTask. Every path that sends data ends in sendUserInfo, which turns the
 * map into a quoted JSON string and evaluates a script on the GL thread. The static context set by
 * the constructor and the access token saved at login are shared, so the constructor must run
 * before any toast, and login must come before the WeChat profile request.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

// 注册登录回调
public class YSDKCallback implements UserListener, BuglyListener, PayListener{

    /**
     * One static context shared by all instances; each new instance overwrites it, and toast shows
     * its messages through it.
     */
    public static Context mainActivity;
    public static String LOG_TAG = "YSDKCallback";
    public YSDKCallback(Context activity){
        mainActivity = activity;
    }

    /**
     * waitForLoading keeps polling while this is true; nothing in this class sets it, so other
     * code must clear it.
     */
    public boolean isLoading;

    /**
     * Set on every login notify and later put into the WeChat userinfo URL; it stays empty until
     * the first login.
     */
    String accessToken = "";

    /**
     * Each flag other than 0 only logs and shows a toast that starts with the flag number, for
     * example "1004 ..." for flag 1004; no retry is made.
     */
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d(LOG_TAG + "OnLoginNotify", "called");
        accessToken = ret.getAccessToken();
        Log.d(LOG_TAG + "OnLoginNotify","ret.flag" + ret.flag);
        Log.d(LOG_TAG + "OnLoginNotify",ret.toString());

        final String tag = LOG_TAG + "OnLoginNotify";
        // This event carries no data and goes out for every flag, so JavaScript sees it even on
        // failure; a successful login later sends a second loginCallBack carrying the user data.
        jsFunction("CSEvent.sendEvent(\"loginCallBack\")");
        switch (ret.flag) {
            case 0: // login succeeded
                if (ret.platform == ePlatform.QQ.val()) { // QQ
                    // The answer arrives asynchronously in OnRelationNotify, which sends the user
                    // info.
                    YSDKApi.queryUserInfo(ePlatform.QQ);
                } else if (ret.platform == ePlatform.WX.val()) { // WeChat
                    YSDKApi.queryUserInfo(ePlatform.WX);
                }else{
                    // A guest gets only two keys, c_id and c_platform, with none of the name or
                    // icon fields that the QQ and WeChat paths add.
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("c_id", ret.open_id);
                    res.put("c_platform", "Guest");
                    sendUserInfo(res);
                }
                break;
            case 1001:
                Log.d(tag,"用户取消授权，请重试");
                toast(ret.flag+" 取消授权");
                break;
            case 1002:
                Log.d(tag,"QQ登录失败，请重试");
                toast(ret.flag+" QQ登录失败，请重试");
                break;

            case 1003:
                Log.d(tag,"QQ登录异常，请重试");
                toast(ret.flag+" QQ登录异常，请重试");
                break;

            case 1004:
                Log.d(tag,"手机未安装手Q，请安装后重试");
                toast(ret.flag+" 手机未安装手Q，请安装后重试");
                break;

            case 1005:
                Log.d(tag,"手机手Q版本太低，请升级后重试");
                toast(ret.flag+" 手机手Q版本太低，请升级后重试");
                break;

            case 2000:
                Log.d(tag,"手机未安装微信，请安装后重试");
                toast(ret.flag+" 手机未安装微信，请安装后重试");
                break;

            case 2001:
                Log.d(tag,"手机微信版本太低，请升级后重试");
                toast(ret.flag+" 手机微信版本太低，请升级后重试");
                break;

            case 2002:
                Log.d(tag,"用户取消授权，请重试");
                toast(ret.flag+" 取消授权");
                break;

            case 2003:
                Log.d(tag,"用户拒绝了授权，请重试");
                toast(ret.flag+" 拒绝了授权") ;
                break;

            case 2004:
                Log.d(tag,"微信登录失败，请重试");
                toast(ret.flag+" 微信登录失败，请重试");
                break;

            case 3100:
                Log.d(tag,"您尚未登录或者之前的登录已过期，请重试");
                toast(ret.flag+" 您尚未登录或者之前的登录已过期，请重试");
                break;

            case 3101:
                Log.d(tag,"您的账号没有进行实名认证，请实名认证后重试");
                toast(ret.flag+" 您的账号没有进行实名认证，请实名认证后重试");
                break;
            default:
                Log.d(tag,"其他错误");
                toast(ret.flag+" 授权出错");
                break;
        }
    }

    /**
     * Re-checks isLoading every 500 ms, each time on a new Timer thread that ends after its check,
     * until it is false, then runs the runner on that timer thread, not the UI or GL thread. With
     * isLoading never cleared, this polls forever.
     */
    public void waitForLoading(final Runnable runner){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if(isLoading) {
                    waitForLoading(runner);
                } else {
                    if(runner != null){
                        runner.run();
                    }
                }
            }
        }, 500);
    }

    /**
     * Only logs the wakeup result.
     */
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d(LOG_TAG +"OnWakeupNotify","called");
        Log.d(LOG_TAG +"OnWakeupNotify","flag:" + ret.flag);
        Log.d(LOG_TAG +"OnWakeupNotify","msg:" + ret.msg);
        Log.d(LOG_TAG +"OnWakeupNotify","platform:" + ret.platform);


        if(3302 == ret.flag || ret.flag == 3303 || ret.flag != 3301){
        }
    }

    /**
     * Uses only the first person in the list. A null or empty list shows a toast and sends nothing
     * to JavaScript, so the bare loginCallBack is the only event for that login.
     */
    public void OnRelationNotify(UserRelationRet relationRet) {
        String result = "";

        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform + "\n";

        // 获取个人信息
        if (null != relationRet.persons && relationRet.persons.size() > 0) {
            PersonInfo personInfo = relationRet.persons.firstElement();
            String nick_name = "nick_name: " + personInfo.nickName + "\n";
            String open_id = "open_id: " + personInfo.openId + "\n";
            String userId = "userId: " + personInfo.userId + "\n";
            String gender = "gender: " + personInfo.gender + "\n";
            String picture_small = "picture_small: " + personInfo.pictureSmall + "\n";
            String picture_middle = "picture_middle: " + personInfo.pictureMiddle + "\n";
            String picture_large = "picture_large: " + personInfo.pictureLarge + "\n";
            String province = "provice: " + personInfo.province + "\n";
            String city = "city: " + personInfo.city + "\n";
            String country = "country: " + personInfo.country + "\n";
            // This text goes only to the log at the end of the method.
            result += "UserInfoResponse json: \n" + nick_name + open_id + userId + gender + picture_small
                    + picture_middle + picture_large + province + city + country;
            // The values stay as Objects here; sendUserInfo applies String.valueOf to each, so a
            // null field becomes the text "null".
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("c_sex", personInfo.gender);
            res.put("c_icon_40", personInfo.pictureSmall);
            res.put("c_icon", personInfo.pictureMiddle);
            res.put("c_id", personInfo.openId);
            res.put("c_uid", personInfo.userId);
            res.put("c_name", personInfo.nickName);
            // QQ maps to "QQ" and WX to "Wechat"; any other value is labelled Guest, which
            // matches the login branch above.
            if(relationRet.platform == ePlatform.QQ.val()){
                res.put("c_platform", "QQ");
            }else if(relationRet.platform == ePlatform.WX.val()){
                res.put("c_platform", "Wechat");
            }else{
                res.put("c_platform", "Guest");
            }
            if(relationRet.platform == ePlatform.WX.val()){
                // The GET runs on a background thread, and onPostExecute sends the map afterwards,
                // with c_icon replaced by headimgurl when the reply has one.
                new Task(res).execute("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + personInfo.openId);
            } else {
                sendUserInfo(res);
            }

        } else {
            result += "relationRet.persons is bad";
            toast("获取用户信息失败");
        }

        Log.d(LOG_TAG , "OnRelationNotify" + result);
    }

    protected void toast(String info) {
        Toast.makeText(mainActivity, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies each map entry as a string into a JSONObject, adds one fixed numeric key, then passes
     * the whole JSON text as a single JavaScript string literal. For example, {c_id=abc,
     * c_platform=Guest} produces CSEvent.sendEvent("loginCallBack","{\"c_id\":\"abc\",...}"), so
     * the script receives a string, not an object. Key order in the JSON is not fixed.
     */
    public void sendUserInfo(HashMap<String, Object> res){
        JSONObject data = new JSONObject();
        try {
            Iterator<Map.Entry<String, Object>> iter = res.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                data.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            // Written after the map entries, so a map key with the same name would be replaced by
            // 0.
            data.put("xxxxxx", 0);
        } catch (JSONException e) {
            Log.d(LOG_TAG, "sendUserInfo " + e.getMessage());
        }
        // JSON strings may contain U+2028 and U+2029 unescaped, but older JavaScript engines treat
        // them as line breaks inside a string literal. Escaping them stops evalString from failing
        // on such input.
        String quoted = JSONObject.quote(data.toString())
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");

        String jsfun = "CSEvent.sendEvent(\"loginCallBack\",%s)";
        jsFunction(String.format(jsfun, quoted))
        ;
    }

    /**
     * evalString must run on the Cocos GL thread, so the script is posted there; callers may be on
     * any thread, including the Timer, AsyncTask and SDK callback threads.
     */
    protected static void jsFunction(final String jsfun){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsfun);
            }
        });
    }

    // bugly相关回调
    @Override
    public String OnCrashExtMessageNotify() {
        Log.d (LOG_TAG, "OnCrashExtMessageNotify called");
        Date nowTime = new Date ();
        // A new formatter is built on each call; the time uses the device's default time zone.
        SimpleDateFormat time = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + time.format (nowTime);
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // No binary attachment is supplied for crash reports.
        return null;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        // Payment results are only logged; no event reaches JavaScript.
        Log.d(LOG_TAG, ret.toString());
        if(ret.ret == 0){

            switch(ret.payState){
                default:
                    break;
            }

        }else{
            switch(ret.flag){
                default:
                    break;
            }
        }
    }

    /**
     * The execute argument is the URL string; the result is the response body, or "" when the
     * request fails.
     */
    class Task extends AsyncTask<Object, Void, String> {
        HashMap<String, Object> res;
        public Task(HashMap<String, Object> res){
            this.res = res;
        }
        @Override
        protected String doInBackground(Object... o) {
            // The empty paras argument leaves the URL, which already holds its own query string,
            // unchanged.
            return httpGet((String)o[0],"");
        }
        @Override
        protected void onPostExecute(String result){

            Log.d("wechaticon:","icon" + result);
            try {
                JSONObject json = new JSONObject(result);
                // A reply without errcode (WeChat's user info) is a success; an empty body from a
                // failed request throws here, so the map goes out unchanged.
                if(json.optInt("errcode") <= 0){
                    // getString throws when headimgurl is missing; the empty catch then leaves
                    // c_icon holding pictureMiddle.
                    String headUrl = json.getString("headimgurl");
                    if(headUrl != null){
                        res.put("c_icon", headUrl);
                        Log.d("JSONObject", "headUrl:" + headUrl);
                    }
                }
            } catch (JSONException e) {}
            // Runs after both success and parse failure, so each WeChat profile query yields
            // exactly one data event unless the task is cancelled.
            sendUserInfo(res);
        }
        @Override
        protected void onCancelled() {
            // A cancelled task still sends the map, so the script side is not left waiting without
            // user info.
            sendUserInfo(res);
            super.onCancelled();
        }

        public String httpGet(String url, String paras){
            if(paras != null && !paras.equals("")){
                url = url + "?" + paras;
            }
            HttpURLConnection conn = null;
            try{
                URL netUrl = new URL(url);
                conn = (HttpURLConnection)netUrl.openConnection();
                if(conn == null)
                    return "";
                conn.setRequestMethod("GET");
                // Only connecting is limited to 5000 ms; reading uses the connection's default
                // timeout.
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("Connection","close");
                conn.setRequestProperty("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
                conn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Safari/537.36 " + System.getProperty("http.agent"));
                // Because gzip is requested explicitly here, HttpURLConnection does not unzip the
                // body itself, so the code below wraps the stream when the reply says gzip.
                conn.setRequestProperty("Accept-Encoding", "gzip");
                // Any status other than 200 skips reading and falls through to return "".
                if(conn.getResponseCode() == 200){
                    InputStream is = conn.getInputStream();
                    String gzip =  conn.getContentEncoding();
                    Log.d("httpback", "encoding gzip " + gzip);
                    if(gzip != null && gzip.contains("gzip")){
                        Log.d("httpback", "gzip");
                        is = new GZIPInputStream(conn.getInputStream());
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Reads in 1024-byte chunks until read returns -1, then decodes the bytes with
                    // the platform default charset.
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while((len = is.read(buff)) !=-1){
                        baos.write(buff,0,len);
                    }
                    String info = baos.toString();
                    baos.close();
                    is.close();
                    conn.disconnect();
                    Log.d("HttpBack:android", info);
                    Log.d("HttpBack:android", System.getProperty("http.agent"));
                    return info;
                }
            }catch(IOException err){
                // An I/O failure is logged and the method returns "".
                Log.d("HttpBack:android IOException",err.getLocalizedMessage());
            }finally{
                // Any other status or a failed read still releases the connection and its stream.
                if(conn != null)
                    conn.disconnect();
            }
            // An empty result makes new JSONObject in onPostExecute throw, so the map is sent
            // without the WeChat avatar.
            return "";
        }
    }

}
