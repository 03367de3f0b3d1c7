/*
 * Tests connection loss for alice while bob is in the room. A cut marks alice's network as
 * disconnected and idles the looper, and the login events show each stage. Restoring the network
 * and advancing 3000 ms brings the reconnect, after which seats and streams match what changed in
 * the meantime.
 */
package com.zego.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zego.zegoliveroom.StandInRoomService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A lost network and its return (seats re-synced, streams resumed), the reconnect timeout,
 * a kick-out by the same user logging in elsewhere, and a cut with auto reconnect off.
 */
public class ConnectionTest extends ChatroomTestBase {
    /**
     * Set by bobInRoom; settings such as setAutoReconnectRoom must be made before that call.
     */
    private Peer mBob;

    private void bobInRoom() {
        createRoom();
        mBob = new Peer("bob");
        mBob.join(mRoomID);
    }

    private void cut() {
        StandInRoomService.setNetworkConnected(mUser.userID, false);
        idle();
    }

    @Test
    public void lostNetworkReconnectsAndResyncsSeats() {
        bobInRoom();
        cut();
        // 4/3 follows the cut at once, with no failure event.
        assertEquals(Arrays.asList("0/1", "1/2", "4/3"), loginEvents());

        // Bob sits down while alice is cut off, so only the resync after 5/2 can show him on seat
        // 2.
        mBob.takeSeat(2);
        StandInRoomService.setNetworkConnected(mUser.userID, true);
        advance(3000);

        assertEquals(Arrays.asList("0/1", "1/2", "4/3", "5/2"), loginEvents());
        assertEquals(mBob.mPeerUser, seats().get(2).mZegoUser);
    }

    @Test
    public void reconnectResumesPublishingAndPlaying() {
        bobInRoom();
        mBob.takeSeat(2);
        mChatroom.takeSeatAtIndex(0, null);
        idle();
        cut();
        // While alice is cut off, her stream is gone from bob's live infos; after the reconnect it
        // is back, and both users report status 2.
        assertFalse(mBob.mRoomManager.getLiveInfos().containsKey(mUser.toZegoUser()));

        mCalls.clear();
        StandInRoomService.setNetworkConnected(mUser.userID, true);
        advance(3000);

        assertTrue(mBob.mRoomManager.getLiveInfos().containsKey(mUser.toZegoUser()));
        assertTrue(argsOf("onLiveStatusUpdate").contains(Arrays.asList(mBob.mPeerUser, 2)));
        assertTrue(argsOf("onLiveStatusUpdate").contains(Arrays.asList(mUser, 2)));
    }

    @Test
    public void cutPastTheTimeoutDisconnects() {
        bobInRoom();
        mChatroom.setReconnectTimeoutSec(5);
        cut();
        advance(3000);
        // With a 5 s timeout, 3000 ms is not yet enough; the next 3000 ms go past 5 s and bring
        // 6/0 and onAutoReconnectStop with 3.
        assertEquals(Arrays.asList("0/1", "1/2", "4/3"), loginEvents());

        advance(3000);
        assertEquals(Arrays.asList("0/1", "1/2", "4/3", "6/0"), loginEvents());
        assertEquals(List.of(List.of(3)), argsOf("onAutoReconnectStop"));
    }

    @Test
    public void sameUserElsewhereKicksOut() {
        bobInRoom();

        new Peer(mUser.userID).join(mRoomID);

        // A second login with alice's own userID kicks this one out with 7/0 and
        // onAutoReconnectStop 2.
        assertEquals(Arrays.asList("0/1", "1/2", "7/0"), loginEvents());
        assertEquals(List.of(List.of(2)), argsOf("onAutoReconnectStop"));

        // Joining again, the user gets the room's seats afresh.
        mCalls.clear();
        // After the kick, a fresh join logs in again and reports the four seats.
        mChatroom.joinChatroom(mRoomID, null);
        idle();
        assertEquals(Arrays.asList("0/1", "1/2"), loginEvents());
        assertEquals(4, seats().size());
    }

    @Test
    public void withoutAutoReconnectACutDisconnectsAtOnce() {
        mChatroom.setAutoReconnectRoom(false);
        bobInRoom();
        cut();
        // With auto reconnect off, the cut ends the login at once with 6/0, and restoring the
        // network later brings nothing more.
        assertEquals(Arrays.asList("0/1", "1/2", "6/0"), loginEvents());

        StandInRoomService.setNetworkConnected(mUser.userID, true);
        advance(6000);
        assertEquals(Arrays.asList("0/1", "1/2", "6/0"), loginEvents());
        assertTrue(argsOf("onAutoReconnectStop").isEmpty());
    }
}
