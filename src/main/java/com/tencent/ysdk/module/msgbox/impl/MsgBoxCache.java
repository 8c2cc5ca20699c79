/*
 * Stores one Java-serialized object per key, in a file named msgbox_ plus the encoded key inside
 * the app's files dir. read returns null both when the file is absent and when deserializing
 * fails. write overwrites any existing file and only logs failures, so callers never see an
 * exception.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.net.Uri;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.libware.file.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** One serialized object per key, in a file under the app's files dir, so it survives restarts. */
public class MsgBoxCache {
    private static File file(String key) {
        // Uri.encode keeps a key such as a/b to a single file name, msgbox_a%2Fb.
        return new File(SdkContext.getInstance().getApplicationContext().getFilesDir(), "msgbox_" + Uri.encode(key));
    }

    public static Object read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.warn(MsgBoxModule.TAG, "cache not read: " + e);
            return null;
        }
    }

    public static void write(String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logger.warn(MsgBoxModule.TAG, "cache not written: " + e);
        }
    }
}
