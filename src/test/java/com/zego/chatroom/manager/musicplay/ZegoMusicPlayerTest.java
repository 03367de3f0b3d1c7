/*
 * Tests the room's music player on generated silent WAV files, whose real lengths set when each
 * track ends on the media player's clock. Each test builds a room and a player with a play mode
 * and a playlist, then moves time with advance or lets queued work run with idle. It reads the
 * recorded state changes through states(). State 1 marks playing and 2 marks paused, and a failure
 * carries its code, such as -2 for a missing file.
 */
package com.zego.chatroom.manager.musicplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zego.chatroom.ChatroomTestBase;
import com.zego.chatroom.manager.entity.ResultCode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The room's music player, on the stand-in media player's clock. */
public class ZegoMusicPlayerTest extends ChatroomTestBase {
    /**
     * Holds the generated WAV files and deletes them after each test.
     */
    @Rule
    public final TemporaryFolder mFolder = new TemporaryFolder();
    private ZegoMusicPlayer mPlayer;

    /**
     * Each test creates its own room here, and the recorder is added before the mode and playlist
     * are set.
     */
    private ZegoMusicPlayer player(int mode, ZegoMusicResource... tracks) {
        createRoom();
        mPlayer = mChatroom.getMusicPlayer();
        mPlayer.addMusicPlayCallback(recorder(ZegoMusicPlayCallback.class));
        mPlayer.setPlayMode(mode);
        mPlayer.setPlayList(Arrays.asList(tracks));
        return mPlayer;
    }

    /** A silent 8 kHz WAV of this many seconds; 0 seconds gives a path with no file. */
    private ZegoMusicResource track(String name, int seconds) throws Exception {
        File file = new File(mFolder.getRoot(), name);
        if (seconds > 0) {
            // At 8000 frames a second of 16-bit mono, one second is 16000 bytes and 8000 frames.
            // The media player reads the length as 8000 × s × 1000 / 8000 = 1000 × s ms, so a
            // two-second track ends at 2000.
            AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(new byte[16000 * seconds]),
                    new AudioFormat(8000, 16, 1, true, false), 8000L * seconds);
            AudioSystem.write(in, AudioFileFormat.Type.WAVE, file);
        }
        // With 0 seconds no file is written, so starting this track fails with -2.
        return new ZegoMusicResource(file.getPath());
    }

    /** State changes as "name:state", with ":code" when it failed; those without a resource are left out. */
    private List<String> states(String onlyState) {
        List<String> states = new ArrayList<>();
        for (List<Object> args : argsOf("onMusicPlayStateChange")) {
            // Each recorded state change carries the resource, the state and a ResultCode, in that
            // order.
            int code = ((ResultCode) args.get(2)).getCode();
            // Changes with a null resource are dropped, and onlyState is matched against the
            // state's text.
            if (args.get(0) != null && (onlyState == null || onlyState.equals(args.get(1).toString()))) {
                // For example, "missing:0:-2" for a failed start, or "a:1" for a successful one.
                states.add(new File(((ZegoMusicResource) args.get(0)).getUrl()).getName() + ":" + args.get(1) + (code == 0 ? "" : ":" + code));
            }
        }
        return states;
    }

    @Test
    public void playlistPlaysInOrderAndLoops() throws Exception {
        player(0, track("a", 1), track("b", 2)).play();
        idle();
        assertTrue(mPlayer.isPlaying());

        // a lasts 1000 ms and b 2000 ms: b starts at 1000, and at 3000 the list wraps around to a.
        advance(3000);

        assertEquals(Arrays.asList("a:1", "b:1", "a:1"), states("1"));
    }

    @Test
    public void pauseFreezesTheTrackUntilResumed() throws Exception {
        player(0, track("a", 2), track("b", 1)).play();
        advance(500);
        mPlayer.pause();
        // The clock keeps moving, but the paused position stays at 500.
        advance(1000);
        assertTrue(mPlayer.isPaused());
        assertEquals(500, mPlayer.getCurrentTime());

        mPlayer.play();
        // a resumes at 500, so after 1499 ms it is at 1999, just short of its 2000 ms end; a
        // resume is recorded as state 1 again.
        advance(1499);

        assertTrue(mPlayer.isPlaying());
        assertEquals(Arrays.asList("a:1", "a:2", "a:1"), states(null));
    }

    @Test
    public void removingThePausedTrackLeavesTheNextOnePaused() throws Exception {
        player(0, track("a", 2), track("b", 2)).play();
        advance(500);
        mPlayer.pause();
        idle();

        mPlayer.removeMusicFromPlaylistByIndex(0);
        // The removed track was current, so b takes its place at 0, still paused, and does not
        // move as time passes.
        advance(1000);

        assertTrue(mPlayer.isPaused());
        assertEquals("b", new File(mPlayer.getCurrentResource().getUrl()).getName());
        assertEquals(0, mPlayer.getCurrentTime());
    }

    @Test
    public void seekMovesTheClockAndClampsToTheTrack() throws Exception {
        player(0, track("a", 2), track("b", 1)).play();
        idle();
        mPlayer.seekToTime(1500);
        idle();
        assertEquals(1500, mPlayer.getCurrentTime());

        // Past the end of a, so the seek is reported as 2000, a's length; a then ends at once and
        // b starts.
        mPlayer.seekToTime(9000);
        idle();

        assertEquals(Arrays.asList(Arrays.asList(1500L), Arrays.asList(2000L)), argsOf("onMusicSeekTo"));
        assertEquals(Arrays.asList("a:1", "b:1"), states("1"));
    }

    @Test
    public void repeatModeStartsTheSameTrackOver() throws Exception {
        player(2, track("a", 1), track("b", 1)).play();
        // Mode 2 restarts a at 1000, and the restart adds no state change, so after 1500 ms a is
        // at 500.
        advance(1500);

        assertEquals(Arrays.asList("a:1"), states(null));
        assertEquals(500, mPlayer.getCurrentTime());
    }

    @Test
    public void missingFileReportsMinusTwoAndMovesOn() throws Exception {
        player(0, track("missing", 0), track("a", 1)).play();
        idle();

        // The missing file fails first with -2, and the player moves on to a.
        assertEquals("missing:0:-2", states(null).get(0));
        assertEquals(Arrays.asList("a:1"), states("1"));
    }

    @Test
    public void vetoedTrackIsSkippedForTheNextOne() throws Exception {
        ZegoMusicResource b = track("b", 1);
        player(0, track("a", 1), b, track("c", 1)).addMusicPlayCallback(refusing(b));
        mPlayer.play();
        // When a ends at 1000 the listener refuses b, so c starts instead.
        advance(1000);

        assertEquals(Arrays.asList("a:1", "c:1"), states("1"));
    }

    @Test
    public void playlistRefusedWhollyStopsInsteadOfLooping() throws Exception {
        ZegoMusicResource a = track("a", 1);
        ZegoMusicResource b = track("b", 1);
        player(1, a, b).addMusicPlayCallback(refusing(a, b));
        mPlayer.play();
        idle();

        // With every track refused the player stops, and no track is left current.
        assertTrue(mPlayer.isStopped());
        assertNull(mPlayer.getCurrentResource());
        assertEquals(Collections.emptyList(), states("1"));
    }

    /** A listener that refuses the given tracks and lets the others play. */
    private static ZegoMusicPlayCallback refusing(ZegoMusicResource... refused) {
        List<ZegoMusicResource> refusedTracks = Arrays.asList(refused);
        return (ZegoMusicPlayCallback) Proxy.newProxyInstance(ZegoMusicPlayerTest.class.getClassLoader(), new Class<?>[]{ZegoMusicPlayCallback.class},
                (proxy, method, args) -> method.getName().equals("shouldPlayMusicResource") ? !refusedTracks.contains(args[0]) : null);
    }
}
