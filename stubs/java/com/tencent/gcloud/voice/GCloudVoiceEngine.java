// Stand-in for the GVoice SDK's engine: mic and speaker replaced by files, the voice server by a folder; results arrive through Poll().
package com.tencent.gcloud.voice;

import static com.tencent.gcloud.voice.GCloudVoiceErrno.*;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * SetAppInfo and SetMode ignore their arguments here, while in GVoice they identify the app and
 * player to its servers and choose the voice mode.
 */
public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();
    private static final String HEADER = "GVOICE";
    private final ConcurrentLinkedQueue<Runnable> results = new ConcurrentLinkedQueue<>();
    private File server;
    private boolean inited;
    private IGCloudVoiceNotify notify;
    private String recordPath, playPath;
    private long recordStart, playEnd;

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        server = new File(context.getCacheDir(), "gvoice_server");
        server.mkdirs();
        return GCLOUD_VOICE_SUCC;
    }

    public int SetAppInfo(String appID, String appKey, String openID) {
        return GCLOUD_VOICE_SUCC;
    }

    // A new Init drops what an earlier one left pending.
    public int Init() {
        results.clear();
        recordPath = playPath = null;
        inited = true;
        return GCLOUD_VOICE_SUCC;
    }

    public int SetMode(int mode) {
        return inited ? GCLOUD_VOICE_SUCC : GCLOUD_VOICE_INIT;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return GCLOUD_VOICE_SUCC;
    }

    private int later(Runnable r) {
        if (!inited) return GCLOUD_VOICE_INIT;
        results.add(r);
        return GCLOUD_VOICE_SUCC;
    }

    public int ApplyMessageKey(int msTimeout) {
        return later(() -> notify.OnApplyMessageKey(7));
    }

    // Playing ends on a Poll after the one that started it, once the recording's length has passed.
    public int Poll() {
        if (!inited) return GCLOUD_VOICE_INIT;
        if (playPath != null && SystemClock.elapsedRealtime() >= playEnd) {
            String path = playPath;
            playPath = null;
            notify.OnPlayRecordedFile(GCLOUD_VOICE_SUCC, path);
        }
        for (Runnable r; (r = results.poll()) != null; ) r.run();
        return GCLOUD_VOICE_SUCC;
    }

    public int StartRecording(String path) {
        if (!inited) return GCLOUD_VOICE_INIT;
        if (recordPath != null) return GCLOUD_VOICE_RECORDING;
        recordPath = path;
        recordStart = SystemClock.elapsedRealtime();
        return GCLOUD_VOICE_SUCC;
    }

    // The recorded file: a header and the recording's length in ms.
    public int StopRecording() {
        if (!inited) return GCLOUD_VOICE_INIT;
        if (recordPath == null) return GCLOUD_VOICE_STATE_ERR;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(recordPath))) {
            out.writeUTF(HEADER);
            out.writeLong(SystemClock.elapsedRealtime() - recordStart);
        } catch (IOException e) {
            return GCLOUD_VOICE_PATH_ACCESS;
        } finally {
            recordPath = null;
        }
        return GCLOUD_VOICE_SUCC;
    }

    public int UploadRecordedFile(String path, int msTimeout) {
        return later(() -> {
            String id = UUID.randomUUID().toString();
            if (copy(new File(path), new File(server, id))) notify.OnUploadFile(GCLOUD_VOICE_SUCC, path, id);
            else notify.OnUploadFile(GCLOUD_VOICE_UPLOAD, path, "");
        });
    }

    public int DownloadRecordedFile(String fileID, String path, int msTimeout) {
        return later(() -> notify.OnDownloadFile(
                copy(new File(server, String.valueOf(fileID)), new File(path)) ? GCLOUD_VOICE_SUCC : GCLOUD_VOICE_DOWNLOAD,
                path, fileID));
    }

    private static boolean copy(File from, File to) {
        try {
            if (!from.isFile()) return false;
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int PlayRecordedFile(String path) {
        if (!inited) return GCLOUD_VOICE_INIT;
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (!HEADER.equals(in.readUTF())) return GCLOUD_VOICE_PARSE_FILEPATH;
            playEnd = SystemClock.elapsedRealtime() + in.readLong();
        } catch (IOException e) {
            return GCLOUD_VOICE_PARSE_FILEPATH;
        }
        playPath = path;
        return GCLOUD_VOICE_SUCC;
    }

    public int StopPlayFile() {
        if (!inited) return GCLOUD_VOICE_INIT;
        playPath = null;
        return GCLOUD_VOICE_SUCC;
    }

    public int CloseMic() {
        return inited ? GCLOUD_VOICE_SUCC : GCLOUD_VOICE_INIT;
    }
}
