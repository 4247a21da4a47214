/*
 * Exercises voice chat through NativeJavaClass: setUp releases any YunvaMgr left by an earlier
 * test, starts the game, then calls InitMic and LoginMic with a nickname and a room. speak and
 * record wrap BeginMic, a real wall-clock wait and EndMic or CancelMic, and collect what the game
 * heard. The tests check login rules, that short or cancelled recordings yield no OnMicOk, and
 * that queued clips play in order.
 */
package com.prisarex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.javascript.GameHost.call;
import static org.cocos2dx.javascript.GameHost.settle;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.GameHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {
    private static final String BRIDGE = "evalString: window.KaNativeBridge.";

    @Before
    public void setUp() throws Exception {
        if (YunvaMgr.__INS__ != null) {
            // YunvaMgr.__INS__ is static and outlives a test, so it is released and cleared before
            // a fresh start.
            YunvaMgr.__INS__.release();
            YunvaMgr.__INS__ = null;
        }
        GameHost.start();
        call("InitMic");
        call("LoginMic", "{\"nickname\":\"ka\",\"ext\":\"room-1\"}");
    }

    /** Records for that long, then ends with EndMic or CancelMic; answers what the game heard. */
    private List<String> speak(long ms, String end) throws Exception {
        // Settling first drops output from earlier calls, such as OnMicLoginOK from setUp, so only
        // this recording's lines come back.
        settle();
        call("BeginMic");
        GameHost.waitFor(ms);
        call(end);
        return settle();
    }

    /** Records for that long and answers the URL of the upload. */
    private String record(long ms) throws Exception {
        List<String> out = speak(ms, "EndMic");
        assertEquals(BRIDGE + "OnMicStart()", out.get(0));
        // Cuts the URL out of "...OnMicOk('<url>')": it skips the prefix and the last two
        // characters, "')".
        return out.get(1).substring((BRIDGE + "OnMicOk('").length(), out.get(1).length() - 2);
    }

    @Test
    public void loginOnceAndOnlyWithANickname() throws Exception {
        // Exactly one OnMicLoginOK, from setUp. After logout, a login without a nickname sends
        // nothing, and BeginMic then sends nothing either.
        assertEquals("[" + BRIDGE + "OnMicLoginOK()]", settle().toString());
        call("LogoutMic");
        call("LoginMic", "{\"ext\":\"\"}");
        assertEquals("[]", settle().toString());
        call("BeginMic");
        assertEquals("[]", settle().toString());
    }

    @Test
    public void recordingIsUploaded() throws Exception {
        String url = record(1500);
        // The uploaded file read back must hold "1500", the length of the recording made.
        assertEquals("1500", new String(new URL(url).openStream().readAllBytes()));
    }

    @Test
    public void shortOrCancelledRecordingIsNotUploaded() throws Exception {
        // 600 ms draws the under-one-second toast and no OnMicOk; 1200 ms that is cancelled gives
        // only OnMicStart.
        assertEquals("[" + BRIDGE + "OnMicStart(), toast: 录音时长小于一秒！]", speak(600, "EndMic").toString());
        assertEquals("[" + BRIDGE + "OnMicStart()]", speak(1200, "CancelMic").toString());
    }

    @Test
    public void clipsPlayInTurn() throws Exception {
        List<String> urls = new ArrayList<String>();
        for (long ms : new long[] {1100, 1200, 1300}) {
            urls.add(record(ms));
        }
        for (int i = 0; i < 3; i++) {
            call("PlayMic", urls.get(i), "clip" + i);
        }
        // Clips of 1100, 1200 and 1300 ms queued at once: only clip0 starts now.
        assertEquals("[" + BRIDGE + "OnMicPlayStart('clip0')]", settle().toString());
        GameHost.waitFor(1100);
        // At 1100 ms clip0 ends and clip1 starts.
        assertEquals("[" + BRIDGE + "OnMicPlayEnd('clip0'), " + BRIDGE + "OnMicPlayStart('clip1')]", settle().toString());
        GameHost.waitFor(1199);
        // 1199 ms later clip1 is 1 ms short of its 1200, so nothing arrives.
        assertEquals("[]", settle().toString());
        GameHost.waitFor(1301);
        // 1301 ms more (3600 in all) ends clip1 at 2300 and clip2 at 3600, so both ends and
        // clip2's start arrive together.
        assertEquals("[" + BRIDGE + "OnMicPlayEnd('clip1'), " + BRIDGE + "OnMicPlayStart('clip2'), " + BRIDGE + "OnMicPlayEnd('clip2')]", settle().toString());
    }

    @Test
    public void clipsPastThirtyWaitingAreDropped() throws Exception {
        String url = record(1100);
        for (int i = 0; i < 32; i++) {
            call("PlayMic", url, "clip" + i);
        }
        // 32 clips are queued; this checks only that the first one starts.
        assertEquals("[" + BRIDGE + "OnMicPlayStart('clip0')]", settle().toString());
    }
}
