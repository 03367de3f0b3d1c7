/*
 * Tests setup and the room lifecycle through the recorded onLoginEventOccur calls, read as
 * event/status strings. Creating a room logs in and then reports the seats. Bad create input and a
 * join into a room with no stored seats both fail. Create and join take up seats a peer already
 * wrote, and leaving adds one more event.
 */
package com.zego.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.config.ZegoChatroomAudioProfile;
import com.zego.chatroom.config.ZegoChatroomLiveConfig;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;

import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Set up, create, join and leave a room. */
public class ChatroomRoomTest extends ChatroomTestBase {

    @Test
    public void setupContextGuardsTheSharedInstance() {
        byte[] sign = {1};
        assertSame(mChatroom, ZegoChatroom.shared());
        // While the shared instance exists, a second setupContext returns false and keeps
        // mChatroom.
        assertFalse(ZegoChatroom.setupContext(RuntimeEnvironment.getApplication(), user("bob"), 1, sign));

        ZegoChatroom.releaseShared();
        // After release, a user whose userID was never set is refused; appID 0 is accepted, but
        // shared then throws.
        assertThrows(IllegalArgumentException.class,
                () -> ZegoChatroom.setupContext(RuntimeEnvironment.getApplication(), new ZegoChatroomUser(), 1, sign));
        assertTrue(ZegoChatroom.setupContext(RuntimeEnvironment.getApplication(), mUser, 0, sign));
        assertThrows(RuntimeException.class, ZegoChatroom::shared);

        // A valid appID gives a new instance in place of the released one.
        ZegoChatroom.setupContext(RuntimeEnvironment.getApplication(), mUser, 1, sign);
        assertNotSame(mChatroom, ZegoChatroom.shared());
    }

    @Test
    public void createChatroomLogsInThenGivesTheSeats() {
        createRoom();

        // Login goes 0/1 then 1/2, and the seats are reported between those two events.
        assertEquals(Arrays.asList("0/1", "1/2"), loginEvents());
        assertEquals(Arrays.asList("onLoginEventOccur", "onSeatsUpdate", "onLoginEventOccur"), names("onLoginEventOccur", "onSeatsUpdate"));
        assertEquals(4, seats().size());
        // A count of 4 gives four seats; only the business case of the last seat is checked, and
        // it must be 1.
        assertEquals(1, seats().get(3).businessCase());
    }

    @Test
    public void createChatroomWithBadInputFailsWithCodeOne() {
        ZegoChatroomSeat alice = ZegoChatroomSeat.seatForUser(mUser);
        mChatroom.createChatroom("", "name", 4, null);
        mChatroom.createChatroom(mRoomID, "name", 13, null);
        mChatroom.createChatroom(mRoomID, "name", 0, null);
        mChatroom.createChatroom(mRoomID, "name", Arrays.asList(alice, alice.clone()), null);
        idle();

        // Each of the four bad calls (empty room ID, 13 seats, 0 seats, the same user on two
        // seats) adds its own 0/1 then 2/0 pair. The last pair carries code 1, and no seats are
        // ever reported.
        assertEquals(Arrays.asList("0/1", "2/0", "0/1", "2/0", "0/1", "2/0", "0/1", "2/0"), loginEvents());
        assertEquals(1, lastCode("onLoginEventOccur", 2));
        assertTrue(argsOf("onSeatsUpdate").isEmpty());
    }

    @Test
    public void createChatroomWithSeatListSeatsTheUserAtItsIndex() {
        List<ZegoChatroomSeat> seats = Arrays.asList(ZegoChatroomSeat.emptySeat(), ZegoChatroomSeat.seatForUser(mUser));
        mChatroom.createChatroom(mRoomID, "name", seats, ZegoChatroomLiveConfig.liveConfigOfProfile(ZegoChatroomAudioProfile.GAME_STANDARD));
        idle();

        assertEquals(Arrays.asList("0/1", "1/2"), loginEvents());
        // The user's seat at index 1 of the given list becomes its seat, and one onUserTakeSeat
        // reports that index.
        assertEquals(mUser, seats().get(1).mZegoUser);
        assertEquals(Collections.singletonList(Arrays.asList(mUser, 1)), argsOf("onUserTakeSeat"));
    }

    @Test
    public void createChatroomAdoptsTheSeatsAlreadyStored() {
        Peer bob = new Peer("bob");
        bob.join(mRoomID);
        // Index -1 writes the plain seats with no take-seat operation.
        bob.writeSeats(Arrays.asList(ZegoChatroomSeat.seatForUser(bob.mPeerUser), ZegoChatroomSeat.emptySeat()), -1);

        createRoom();

        assertEquals(Arrays.asList("0/1", "1/2"), loginEvents());
        // The two stored seats win over the count 4 that createRoom passes.
        assertEquals(2, seats().size());
        assertEquals(bob.mPeerUser, seats().get(0).mZegoUser);
    }

    @Test
    public void joinChatroomSyncsTheSeatsOfTheRoom() {
        Peer bob = new Peer("bob");
        bob.join(mRoomID);
        bob.writeSeats(Arrays.asList(ZegoChatroomSeat.emptySeat(), ZegoChatroomSeat.seatForUser(bob.mPeerUser)), -1);

        mChatroom.joinChatroom(mRoomID, null);
        idle();

        assertEquals(Arrays.asList("0/1", "1/2"), loginEvents());
        assertEquals(bob.mPeerUser, seats().get(1).mZegoUser);
    }

    @Test
    public void joinChatroomWithoutSeatsFailsWithSyncError() {
        new Peer("bob").join(mRoomID);

        mChatroom.joinChatroom(mRoomID, null);
        idle();

        // With a peer in the room but no seats written, login fails with 2/0 and
        // onAutoReconnectStop gets 4.
        assertEquals(Arrays.asList("0/1", "2/0"), loginEvents());
        assertEquals(Collections.singletonList(Collections.singletonList(4)), argsOf("onAutoReconnectStop"));
    }

    @Test
    public void loginListenerNamesItsParametersEventAndStatus() throws Exception {
        Parameter[] parameters = ZegoChatroomCallback.class.getMethod("onLoginEventOccur", int.class, int.class, ResultCode.class).getParameters();
        // getName returns these source names only when the class files keep parameter names;
        // otherwise it returns arg0 and arg1.
        assertEquals(Arrays.asList("event", "status"), Arrays.asList(parameters[0].getName(), parameters[1].getName()));
    }

    @Test
    public void leaveRoomLogsOut() {
        createRoom();

        mChatroom.leaveRoom();
        idle();

        // Leaving adds 3/0 after the successful login.
        assertEquals(Arrays.asList("0/1", "1/2", "3/0"), loginEvents());
    }
}
