/*
 * Tests what alice's listener gets of bob's stream as his seat changes, and that alice's own seat
 * drives her publishing. bobInRoom sets bob's mic level to 40, so 40 means heard, 0 means muted
 * and -1 means nothing was reported.
 */
package com.zego.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zego.zegoliveroom.StandInRoomService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Stream events of seated users reach the listener, off-seat users' do not, and the volume
 * follows the seat; the user's own seat starts and stops its stream (onAVEngineStop).
 */
public class LiveStreamTest extends ChatroomTestBase {
    private Peer mBob;

    private void bobInRoom() {
        createRoom();
        mBob = new Peer("bob");
        mBob.join(mRoomID);
        StandInRoomService.setMicSoundLevel("bob", 40);
    }

    /** The level of the next sound level report for bob, or -1 when none comes. */
    private float nextBobLevel() {
        // Clearing first means only reports from this one second count, so any assertion on
        // earlier calls must run before this.
        mCalls.clear();
        advance(1000);
        float level = -1;
        for (List<Object> args : argsOf("onSoundLevelUpdate")) {
            if (mBob.mPeerUser.equals(args.get(0))) {
                // The last report for bob wins, and reports for other users are skipped.
                level = (Float) args.get(1);
            }
        }
        return level;
    }

    @Test
    public void seatedPeerStreamReachesTheListener() {
        bobInRoom();
        mBob.takeSeat(1);
        mBob.mRoomManager.setLiveExtraInfo("hi");
        idle();

        assertTrue(argsOf("onLiveStatusUpdate").contains(Arrays.asList(mBob.mPeerUser, 2)));
        assertEquals(List.of(Arrays.asList(mBob.mPeerUser, "hi")), argsOf("onLiveExtraInfoUpdate"));
        assertEquals(40f, nextBobLevel(), 0);
        // This checks calls from the second that nextBobLevel just ran, because it cleared the
        // earlier calls.
        assertTrue(argsOf("onLiveQualityUpdate").stream().anyMatch(args -> mBob.mPeerUser.equals(args.get(0))));
    }

    @Test
    public void mutedSeatSilencesThePeerUntilUnmuted() {
        bobInRoom();
        mBob.takeSeat(1);

        mChatroom.muteSeat(true, 1, null);
        idle();
        // Muting seat 1 turns bob's reported level to 0 instead of stopping the reports; unmuting
        // brings back 40.
        assertEquals(0f, nextBobLevel(), 0);

        mChatroom.muteSeat(false, 1, null);
        idle();
        assertEquals(40f, nextBobLevel(), 0);
    }

    @Test
    public void offSeatPeerIsSilentUntilSeatedThenReplayed() {
        bobInRoom();
        mBob.mRoomManager.setLiveExtraInfo("early");
        mBob.mRoomManager.startLive();
        idle();

        assertEquals(-1f, nextBobLevel(), 0);
        // Bob publishes without a seat, so alice gets no level report and no status, extra info or
        // quality callback.
        assertTrue(names("onLiveStatusUpdate", "onLiveExtraInfoUpdate", "onLiveQualityUpdate").isEmpty());

        mBob.takeSeat(2);
        assertTrue(argsOf("onLiveStatusUpdate").contains(Arrays.asList(mBob.mPeerUser, 2)));
        // Once bob sits down, the extra info he set earlier is reported as well.
        assertTrue(argsOf("onLiveExtraInfoUpdate").contains(Arrays.asList(mBob.mPeerUser, "early")));
        assertEquals(40f, nextBobLevel(), 0);
    }

    @Test
    public void ownSeatStartsAndStopsPublishing() {
        createRoom();

        mChatroom.takeSeatAtIndex(0, null);
        idle();
        assertTrue(argsOf("onLiveStatusUpdate").contains(Arrays.asList(mUser, 2)));
        assertTrue(names("onAVEngineStop").isEmpty());

        mChatroom.leaveSeat(null);
        idle();
        // Leaving the seat stops the engine exactly once; sitting down did not stop it.
        assertEquals(List.of("onAVEngineStop"), names("onAVEngineStop"));
    }
}
