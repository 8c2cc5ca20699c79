/*
 * Fetches message-box messages for the logged-in user and feeds them to the view. start, called
 * through the view's setController, creates a load handler and a save handler on two SDK loopers
 * and registers for login events. A successful login under a new open id schedules a load 2500 ms
 * later. The load reads the per-user cache, prunes expired entries and requests messages, listing
 * used-up ids. MsgBoxResponseCallback stores the reply in responseEntries and posts the save step,
 * which updates remaining counts, posts each message to the view on the main looper and writes the
 * cache.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxContract.MsgBoxController;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxContract.MsgBoxView;
import com.tencent.ysdk.module.msgbox.impl.request.MsgBoxRequest;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MsgBoxManager implements MsgBoxController, UserInnerLoginListener {
    private MsgBoxView view;

    /**
     * Package-private so MsgBoxResponseCallback can post the save message to it; null until start
     * runs.
     */
    Handler saveHandler = null;
    private Handler loadHandler = null;

    /**
     * The what codes of the load and save messages; MsgBoxResponseCallback sends saveMessage.
     */
    private final int loadMessage = 1;

    final int saveMessage = 2;

    private String lastOpenId = null;

    /**
     * Messages from the latest successful response, keyed like loginCache; written by the callback
     * and read on the save looper.
     */
    HashMap responseEntries;

    /**
     * Per-user message cache, read in requestMessages and written back at the end of
     * updateMessageCounts.
     */
    private HashMap loginCache;

    public MsgBoxManager(MsgBoxView view) {
        this.view = view;
        this.view.setController(this);
        Class<Fix> fixClass = Fix.class;
    }

    @Override
    public void start() {
        // Loading and saving run on separate loopers (index 1 and 0), so the network request and
        // cache writes happen off the UI thread; the messages are shown on the main looper.
        Looper saveLooper = SdkContext.getInstance().getLooper(0);
        saveHandler = new SaveHandler(saveLooper);

        Looper loadLooper = SdkContext.getInstance().getLooper(1);
        loadHandler = new LoadHandler(loadLooper);

        UserApi.setUserInnerLoginListener(this);
    }


    @Override
    public void onLogin(UserLoginRet userLoginRet) {
        if (userLoginRet != null) {
            // Only a result with ret and flag both 0 and a login type of 0 or 1 triggers a load; a
            // non-zero ret or flag is logged as a failed login.
            if (userLoginRet.ret == 0 && 0 == userLoginRet.flag) {
                if (userLoginRet.getLoginType() == 0 || 1 == userLoginRet.getLoginType()) {
                    // A repeated login with the same open id does not fetch again; the id is
                    // remembered after the load is scheduled.
                    if (lastOpenId == null || !userLoginRet.open_id.equals(lastOpenId)) {
                        loadHandler.sendEmptyMessageDelayed(loadMessage, 2500);
                        lastOpenId = userLoginRet.open_id;
                    }
                }
            } else {
                Logger.error(MsgBoxModule.TAG, "MsgBox login Fail");
            }
        }
    }


    public void requestMessages() {
        UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
        // The key joins the TAG and the open id directly: "YSDK MSGBOX" plus "abc" gives "YSDK
        // MSGBOXabc".
        String cache_key = MsgBoxModule.TAG + loginRecord.open_id;

        loginCache = (HashMap) MsgBoxCache.read(cache_key);
        StringBuilder msgIdList = new StringBuilder();

        if (loginCache == null) {
            loginCache = new HashMap();
        }

        for (Iterator it = loginCache.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            MsgBoxMessage msgData = (MsgBoxMessage) entry.getValue();
            // Expire times are compared in seconds. Unexpired messages with no remaining shows are
            // listed; expired ones are dropped from the in-memory cache, which is only written
            // back after a successful response.
            if (msgData.getExpireTime() > System.currentTimeMillis() / 1000) {
                if (msgData.getRemainTimes() <= 0) {
                    msgIdList.append(msgData.getMsgId() + "_");
                }
            } else {
                it.remove();
            }
        }

        // Removes the trailing separator: ids 11 and 12 give "11_12_" and then "11_12"; with no
        // ids the list stays empty.
        if (msgIdList.toString().endsWith("_")) {
            msgIdList.deleteCharAt(msgIdList.lastIndexOf("_"));
        }

        // Platform value 7 sends the pay token; any other platform sends the access token.
        String token = 7 == loginRecord.platform ? loginRecord.getPayToken() : loginRecord.getAccessToken();

        MsgBoxRequest msgBoxRequest = new MsgBoxRequest(ePlatform.getEnum(loginRecord.platform), loginRecord.open_id, token, msgIdList.toString(), new MsgBoxResponseCallback(this));
        RequestManager.getInstance().addRequest(msgBoxRequest);

    }


    /**
     * Runs on the save looper after a successful response and hands each message to the view on
     * the main looper. It relies on requestMessages having set loginCache first.
     */
    public void updateMessageCounts() {
        // A cached entry's count is decremented from the cached copy, otherwise from the reply's
        // own: cached 3 becomes 2, and a new message with 1 becomes 0, so the next request lists
        // it as used up.
        for (Iterator it = this.responseEntries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            MsgBoxMessage msgData = (MsgBoxMessage) entry.getValue();
            if (this.loginCache.containsKey(key)) {
                msgData.setRemainTimes(((MsgBoxMessage) this.loginCache.get(key)).getRemainTimes() - 1);
            } else {
                msgData.setRemainTimes(msgData.getRemainTimes() - 1);
            }
            this.loginCache.put(key, msgData);
            // msgData is a fresh local each iteration, so each posted runnable shows its own
            // message.
            new Handler(Looper.getMainLooper()).post(() -> view.showMessage(msgData));
        }

        String cache_key = MsgBoxModule.TAG + UserApi.getInstance().getLoginRecord().open_id;
        // The whole cache, with its pruned and updated entries, is written once after the loop,
        // under the same key form as in requestMessages.
        MsgBoxCache.write(cache_key, this.loginCache);
    }

    private class LoadHandler extends Handler {
        public LoadHandler(Looper looper) {
            super(looper);
            Class<Fix> fixClass = Fix.class;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any other what code is ignored.
                case loadMessage:
                    requestMessages();
                    break;

                default:

                    break;
            }
        }
    }

    private class SaveHandler extends Handler {
        public SaveHandler(Looper looper) {
            super(looper);
            Class<Fix> fixClass = Fix.class;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case saveMessage:
                    updateMessageCounts();
                    break;
                default:
                    break;
            }
        }
    }


}
