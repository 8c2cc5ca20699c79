/*
 * Bridges the GCloud voice engine to the Cocos2d-x JavaScript layer for recorded voice messages.
 * One shared instance is set up by init, which configures the engine, registers the Notify
 * callbacks and requests a message key; state becomes 0 only when the key callback reports code 7.
 * Callers post Message codes to handler: GVOICE_TICK messages call engine.Poll, and the other
 * codes start recording, stop and upload, cancel, download and play, or close. Engine results
 * arrive in Notify, which reports them to JavaScript as CSEvent.sendEvent calls run on the GL
 * thread through jsFunction. openSpeaker and closeSpeaker switch audio routing and tell JavaScript
 * to pause or resume background music.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GVoiceManager {
    // 消息Code
    public static final int GVOICE_TICK = 1;                    // 轮询消息
    /**
     * For GVOICE_FILE_ID, msg.obj must be the file ID String, because the handler casts it.
     */
    public static final int GVOICE_FILE_ID = 100;               // 下载并播放录音
    public static final int GVOICE_RECORD = 101;                // 开始录音
    public static final int GVOICE_STOP_RECORD = 102;           // 停止录音
    public static final int GVOICE_CANCEL_RECORD = 103;         // 取消录音
    public static final int GVOICE_UPLOAD_RECORD = 104;         // 上传录音
    public static final int GVOICE_CLOSE = 105;                 // 关闭语音

    static String tag = "GVoiceManage";
    private static GVoiceManager mInstance = null;
    /**
     * Stays null until init runs; while it is null, handler logs and drops every message.
     */
    private static GCloudVoiceEngine engine = null;
    /**
     * Set in init to record.dat in the app files directory, which is the same file GVOICE_RECORD
     * writes, so GVOICE_UPLOAD_RECORD sends the latest recording.
     */
    private static String _recordingPath;
    String appID = "YOUR_GVOICE_APP_ID";
    String appKey = "YOUR_GVOICE_APP_KEY";
    String openID = "1000";
    Context context = null;
    /**
     * Holds the last code passed to OnApplyMessageKey.
     */
    int _messageKey;
    /**
     * Becomes 0 only after OnApplyMessageKey reports code 7; init resets it to 1.
     */
    public int state = 1;  // 0,OK; 1,NONE
    /**
     * App files directory, used by handler as the parent for the record and download files.
     */
    private static String fileDir;

    // Get instance
    public static GVoiceManager getInstance()
    {
        // Created lazily on the first call, starting in state 1.
        if(mInstance == null) {
        	mInstance = new GVoiceManager();
        	mInstance.state = 1;
        }
        
        return mInstance;
    }

    /**
     * Must run before any handler message or speaker call, because context, engine and fileDir are
     * all set here.
     */
    public void init(Context con, Activity act)
    {
        context = con;                          // 系统环境
        state = 1;                              // 初始化

        // The engine singleton is initialised with the context and activity before configuration;
        // SetAppInfo then passes the device ANDROID_ID as the third argument, followed by Init and
        // SetMode(1).
        GCloudVoiceEngine.getInstance().init(context, act);
        engine = GCloudVoiceEngine.getInstance();

        // 参数, appId, appKey, openId
        engine.SetAppInfo(appID, appKey, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        engine.Init();
        engine.SetMode(1);

        IGCloudVoiceNotify notify = new Notify();
        engine.SetNotify(notify);
        File recordFile = new File(context.getFilesDir(), "record.dat");
        _recordingPath = recordFile.getAbsolutePath();

        Log.d(tag, _recordingPath);

        //申请下MessageKey
        int ret = engine.ApplyMessageKey(10000);
        // A non-zero return only leaves state at 1; retries are started from OnApplyMessageKey,
        // not here.
        if (ret != 0)
            state = 1;

        fileDir = context.getFilesDir().getAbsolutePath();
    }

    /**
     * Non-static inner class, so its callbacks can update the outer instance's _messageKey and
     * state.
     */
    class Notify implements IGCloudVoiceNotify
    {
        public final String tag = "GVoiceManage";

        @Override
        public void OnJoinRoom(int code, String roomName, int memberID)
        {
            Log.d(tag, "OnJoinRoom CallBack code=" + code
               + " roomname:" + roomName
             + " memberID:" + memberID
            );
        }

        @Override
        public void OnStatusUpdate(int status, String roomName, int memberID)
        {
            Log.d(tag, "OnStatusUpdate CallBack code=" + status
               + " roomname:" + roomName
               + " memberID:" + memberID
            );
        }

        @Override
        public void OnQuitRoom(int code, String roomName)
        {
            Log.d(tag, "OnQuitRoom CallBack code=" + code
               + " roomname:" + roomName
            );
        }

        @Override
        public void OnMemberVoice(int[] members, int count)
        {
            Log.d(tag, "OnMemberVoice CallBack " + "count:" + count);
            String results = "OnMemberVoice Callback " ;
            // members holds pairs of (member id, state), so count entries use 2 * count ints; for
            // example, count 2 reads indices 0 to 3.
            for (int i = 0; i < count; i++)
            {
                results += " memberid:" + members[i * 2];
                results  += " state:" + members[i * 2 + 1];
            }

        }

        @Override
        public void OnUploadFile(int code, String filePath, String fileID) {
            Log.d(tag, "OnUploadFile CallBack code=" + code
            + " filePath:" + filePath
            + " fileID:" + fileID
            );

            // A non-empty fileID counts as a successful upload; jsFunction already posts to the GL
            // thread, so this event takes two hops. A missing ID sends error code 2 instead.
            if(null != fileID && fileID.length() > 0) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        jsFunction("CSEvent.sendEvent('GVOICE_FILE_ID','" + jsEscape(fileID) + "')");
                    }
                });
            }
            else {
                jsFunction("CSEvent.sendEvent('GVOICE_ERROR',2)");
            }
        }

        @Override
        public void OnDownloadFile(int code, String filePath, String fileID) {
            Log.d(tag, "OnDownloadFile CallBack code=" + code
                    + " filePath:" + filePath
                    + " fileID:" + fileID
            );

            // 开始播放
            int ret = engine.PlayRecordedFile(filePath);
            // The download code is not checked; a return of 0 from PlayRecordedFile means playback
            // started, so JavaScript is locked and told which file is playing, and otherwise error
            // 1 is sent.
            if(ret == 0) {
                jsFunction("CSEvent.sendEvent('GVOICE_LOCKED',true)");
                jsFunction("CSEvent.sendEvent('GVOICE_PLAYING_FILEID','" + jsEscape(fileID) + "')"
                );
            }
            else {
                jsFunction("CSEvent.sendEvent('GVOICE_ERROR',1)");
            }
        }

        @Override
        public void OnPlayRecordedFile(int code, String filePath)
        {
            Log.d(tag, "OnPlayRecordedFile CallBack code=" + code
            + " filePath:" + filePath
            );

            // Each download gets a unique file name, so the played file is deleted here once
            // playback ends; then JavaScript is unlocked.
            File file = new File(filePath);
            if(file.exists())
                file.delete();

            jsFunction("CSEvent.sendEvent('GVOICE_LOCKED',false)");
        }

        @Override
        public void OnApplyMessageKey(int code){
            Log.d(tag, "OnApplyMessageKey CallBack code=" + code);
            _messageKey = code;
            // Any code other than 7 retries after 5 s on a new Timer thread, which ends after the
            // retry, and each retry triggers this callback again until it succeeds.
            if (code != 7) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        engine.ApplyMessageKey(10000);
                    }
                }, 5000);
            }
            else {
                state = 0;
            }
            // The state is sent on every callback, so JavaScript sees 1 after each failed attempt
            // and 0 after success.
            jsFunction("CSEvent.sendEvent('GVOICE_STATE'," + state + ")");
        }

        // 语音识别回调
        @Override
        public void OnSpeechToText(int code, String fileID, String result)
        {
            Log.d(tag, "OnSpeechToText CallBack "
                    + " code=" + code
                    + " fileID:" + fileID
                    + " result:" + result
            );
        }

        @Override
        public void OnRecording(char[] pAudioData, int nDataLength)
        {
            Log.d(tag, "OnRecording CallBack "
                            + " nDataLength:" + nDataLength
            );
        }

        // 语音流识别回调
        @Override
        public void OnStreamSpeechToText(int code, int seq, String result)
        {
            Log.d(tag, "OnStreamSpeechToText CallBack "
                            + " result:" + result
            );
        }

    }

    // 获取状态
    public static int getState() {
        // Creates the instance if it does not exist yet, so this returns 1 before init.
        return GVoiceManager.getInstance().state;
    }

    /**
     * Posts the script to the Cocos2d-x GL thread, where the JavaScript bridge evaluates it, so
     * any thread may call this.
     */
    protected static void jsFunction(final String jsfun) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsfun);
            }
        });
    }

    // 转义后放入单引号JS字符串
    private static String jsEscape(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled; for example, a'b\ becomes a\'b\\. A null value comes back as null, and string
        // concatenation turns it into the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // 当前音量
    private int currVolume = 0;

    // 设置
    private void setSpeakerphoneOn(boolean on) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (on) {
            //使用外放
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }

    }

    // 打开扬声器
    private void openSpeaker() {
        try{
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

            // 音效暂停
            jsFunction("CSEvent.sendEvent(\"CloseBGM\")");

            // The in-call mode is set before the call-stream volume is read and the speaker is
            // switched on.
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // Speakerphone is switched on only when it is not already on.
            if(!audioManager.isSpeakerphoneOn()){
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // 关闭扬声器
    public void closeSpeaker() {
        try{
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // getSystemService may return null, in which case neither the event nor the audio
            // change happens.
            if(audioManager != null)
            {
                // 音效恢复播放
                jsFunction("CSEvent.sendEvent(\"OpenBGM\")");
                // Speakerphone is turned off only when it is currently on.
                if (!audioManager.isSpeakerphoneOn()) {
                } else {
                    audioManager.setSpeakerphoneOn(false);
                }
                // Normal mode restores audio after the in-call mode set in openSpeaker.
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // 处理语音引擎消息
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (engine == null) {
                Log.d(tag, "engine is null");
            }
            else {
                String TAG = tag + "[API]";
                switch (msg.what) {
                    case GVOICE_TICK:
                        engine.Poll();
                        break;
                    // Codes 2 to 4 only log the String in msg.obj.
                    case 2: {
                        String roominfo = (String) msg.obj;
                        Log.i(TAG, "Get roominfo from svr , roominfo=" + roominfo);
                        break;
                    }
                    case 3: {
                        String keyData = (String) msg.obj;
                        Log.i(TAG, "Get roominfo from svr, roominfo=  " + keyData);
                        break;
                    }
                    case 4: {
                        String authkey = (String) msg.obj;
                        Log.i(TAG, "Get AuthKey from svr, authkey=  " + authkey);
                        break;
                    }
                    case GVOICE_FILE_ID: {
                        String fileID = (String) msg.obj;
                        // The download target is built from the current time so that each file gets
                        // its own name.
                        File file = new File(fileDir, "download" + System.currentTimeMillis() + ".dat");
                        String filePath = file.getAbsolutePath();
                        //调用下载语音文件播放
                        engine.DownloadRecordedFile(fileID, filePath, 5000);
                        break;
                    }
                    case GVOICE_RECORD: {
                        // Each recording overwrites the same record.dat that _recordingPath points
                        // to.
                        File file = new File(fileDir, "record.dat");
                        String filePath = file.getAbsolutePath();
                        engine.StartRecording(filePath);
                        break;
                    }
                    case GVOICE_STOP_RECORD: {
                        // The upload is queued as a separate message, so it runs after the stop
                        // completes; its result comes back in OnUploadFile.
                        engine.StopRecording();
                        Message uploadMsg = new Message();
                        uploadMsg.what = GVOICE_UPLOAD_RECORD;
                        handler.sendMessage(uploadMsg);
                        break;
                    }
                    case GVOICE_CANCEL_RECORD: {
                        // Cancel stops recording without uploading, and record.dat is overwritten
                        // by the next recording.
                        engine.StopRecording();
                        break;
                    }
                    case GVOICE_UPLOAD_RECORD: {
                        // Uses a 10000 ms timeout.
                        engine.UploadRecordedFile(_recordingPath, 10000);
                        break;
                    }
                    case GVOICE_CLOSE: {
                        // Stops recording and playback and closes the microphone; the engine stays
                        // initialised.
                        engine.StopRecording();
                        engine.StopPlayFile();
                        engine.CloseMic();
                        break;
                    }
                }

                super.handleMessage(msg);
            }
        }
    };
}
