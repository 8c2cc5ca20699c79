/*
 * Drives GVoiceManager through AppActivity.sendVoiceMessage and checks the events it sends to the
 * script, which the JS bridge records as CSEvent.sendEvent lines. Recording and stopping yields a
 * file id, and sending that id back plays it between locked-true and locked-false events. Unknown
 * ids and missing recordings give error events, while cancelling or closing uploads nothing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GVoiceManagerTest {
    /**
     * Prefix of every script event line; its length is used to find the arguments.
     */
    private static final String EV = "CSEvent.sendEvent(";
    private Activity act;

    // Set up as AppActivity does: init with the activity, then ticks drive the engine.
    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        GVoiceManager.getInstance().init(act, act);
        // init alone must produce exactly one state 0 line.
        assertEquals(EV + "'GVOICE_STATE',0)", lines(1).get(0));
    }

    // Ticks (100 ms of device time each) until the script has at least n lines.
    private List<String> lines(int n) {
        List<String> got = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_TICK, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The copy is taken while holding the list's monitor, so an add from another thread
            // isn't seen mid-copy.
            synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
                got = new ArrayList<>(Cocos2dxJavascriptJavaBridge.evaluated);
            }
            if (got.size() >= n) break;
        }
        assertTrue(got.toString(), got.size() >= n);
        return got;
    }

    @Test
    public void recordUploadDownloadPlay() {
        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_RECORD, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_STOP_RECORD, null);
        String line = lines(2).get(1);
        assertTrue(line, line.startsWith(EV + "'GVOICE_FILE_ID','"));
        // 18 is the length of 'GVOICE_FILE_ID',' and the last 2 characters are '), so what remains
        // is the bare id.
        String id = line.substring(EV.length() + 18, line.length() - 2);

        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_FILE_ID, id);
        assertEquals(Arrays.asList(EV + "'GVOICE_STATE',0)", line, EV + "'GVOICE_LOCKED',true)",
                EV + "'GVOICE_PLAYING_FILEID','" + id + "')", EV + "'GVOICE_LOCKED',false)"), lines(5));
        // After playing, no file starting with download is left in the files directory.
        assertArrayEquals(new String[0], act.getFilesDir().list((d, name) -> name.startsWith("download")));
    }

    @Test
    public void unknownIdAndFailedUploadReportErrors() {
        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_FILE_ID, "no-such-id");
        assertEquals(Arrays.asList(EV + "'GVOICE_STATE',0)", EV + "'GVOICE_ERROR',1)"), lines(2));

        // Deleting the recording file before stopping makes the upload fail with error 2.
        new File(act.getFilesDir(), "record.dat").delete();
        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_STOP_RECORD, null);
        assertEquals(EV + "'GVOICE_ERROR',2)", lines(3).get(2));
    }

    @Test
    public void cancelAndCloseUploadNothingAndSpeakerOffReopensMusic() {
        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_RECORD, null);
        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_CANCEL_RECORD, null);
        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_RECORD, null);
        AppActivity.sendVoiceMessage(GVoiceManager.GVOICE_CLOSE, null);
        // closeSpeaker must send OpenBGM to the script.
        GVoiceManager.getInstance().closeSpeaker();
        assertEquals(EV + "\"OpenBGM\")", lines(2).get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Another second adds no event, showing that cancel and close uploaded nothing; the state
        // ends at 0.
        assertEquals(2, lines(2).size());
        assertEquals(0, GVoiceManager.getState());
    }
}
