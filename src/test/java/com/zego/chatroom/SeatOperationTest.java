/*
 * Drives seat operations from the room's own client and checks them as a second client, Bob, sees
 * them. Setup creates a room and has Bob join it. Each test calls operations on mChatroom, lets
 * queued work run with idle(), and then compares the recorded callbacks and Bob's seat list. From
 * the assertions, a seat's businessCase reads 1 for an open empty seat, 2 for a closed one and 3
 * for a taken one. Result code 1003 marks a rejected operation and 1 marks a duplicate.
 */
package com.zego.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zego.chatroom.callback.ZegoSeatUpdateCallback;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomSeatUpdateInfo;
import com.zego.chatroom.manager.entity.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Seat operations and operation groups, seen by both clients in the room. */
public class SeatOperationTest extends ChatroomTestBase {
    /**
     * Assertions read seats through Bob, so every change is checked as it reached another client,
     * not as the acting client holds it.
     */
    private Peer mBob;

    @Before
    public void createRoomWithBob() {
        createRoom();
        mBob = new Peer("bob");
        // Bob joins the same room as mChatroom, so the seat state mChatroom writes is shared with
        // him.
        mBob.join(mRoomID);
    }

    @Test
    public void eachSeatOperationIsAppliedAndAnnouncedToEveryClient() {
        // One recorder serves all seven operations, so argsOf and codes read their callbacks in
        // call order.
        ZegoSeatUpdateCallback callback = recorder(ZegoSeatUpdateCallback.class);
        mChatroom.takeSeatAtIndex(0, callback);
        // Each operation waits for the previous one to finish; a second operation sent while one
        // is pending is answered 1 and not applied, as the duplicate test shows.
        idle();
        mChatroom.changeSeatTo(1, callback);
        idle();
        mChatroom.pickUp(mBob.mPeerUser, 2, callback);
        idle();
        // Checked here because the kickOut that follows empties seat 2 again.
        assertEquals(mBob.mPeerUser, mBob.seats().get(2).mZegoUser);
        mChatroom.kickOut(mBob.mPeerUser, callback);
        idle();
        mChatroom.muteSeat(true, 1, callback);
        idle();
        mChatroom.closeSeat(true, 3, callback);
        idle();
        mChatroom.leaveSeat(callback);
        idle();

        // Each announcement starts with the acting user. changeSeat gives its from and to seats, 0
        // and 1. kickOut names seat 2, where Bob sat. leaveSeat names seat 1, where changeSeat had
        // moved mUser.
        assertEquals(Arrays.asList(
                Arrays.asList(mUser, 0),
                Arrays.asList(mUser, 0, 1),
                Arrays.asList(mUser, mBob.mPeerUser, 2),
                Arrays.asList(mUser, mBob.mPeerUser, 2),
                Arrays.asList(mUser, true, 1),
                Arrays.asList(mUser, true, 3),
                Arrays.asList(mUser, 1)),
                argsOf("onUserTakeSeat", "onUserChangeSeat", "onUserPickUp", "onUserKickOut", "onSeatMute", "onSeatClose", "onUserLeaveSeat"));
        assertEquals(Collections.nCopies(7, 0), codes("onCompletion"));
        List<ZegoChatroomSeat> bobSeats = mBob.seats();
        // Seats 0, 1 and 2 were emptied by changeSeat, leaveSeat and kickOut, so each reads 1;
        // seat 3 was closed and reads 2. Muting seat 1 left its businessCase at 1.
        assertEquals(Arrays.asList(1, 1, 1, 2), Arrays.asList(bobSeats.get(0).businessCase(), bobSeats.get(1).businessCase(),
                bobSeats.get(2).businessCase(), bobSeats.get(3).businessCase()));
        // The mute stays on the seat after its user leaves it.
        assertEquals(true, bobSeats.get(1).isMute);
    }

    @Test
    public void rejectedOperationGives1003AndChangesNothing() {
        mBob.takeSeat(1);
        // A null callback is accepted when no result is needed.
        mChatroom.closeSeat(true, 0, null);
        idle();
        // Taken after idle, so the snapshot holds both Bob's seat and the closed seat 0.
        List<ZegoChatroomSeat> before = mBob.seats();

        ZegoSeatUpdateCallback callback = recorder(ZegoSeatUpdateCallback.class);
        mChatroom.takeSeatAtIndex(0, callback);
        idle();
        // Seat 0 is closed and seat 1 is Bob's, so both attempts are rejected.
        mChatroom.takeSeatAtIndex(1, callback);
        idle();

        assertEquals(Arrays.asList(1003, 1003), codes("onCompletion"));
        // A rejected operation leaves the shared seat list as it was before the two attempts.
        assertEquals(before, mBob.seats());
    }

    @Test
    public void openingASeatChangesOnlyAClosedOne() {
        mChatroom.takeSeatAtIndex(0, null);
        mChatroom.closeSeat(true, 2, null);
        idle();

        ZegoSeatUpdateCallback callback = recorder(ZegoSeatUpdateCallback.class);
        // Passing false opens the seat; seat 0 holds mUser and is not closed.
        mChatroom.closeSeat(false, 0, callback);
        idle();
        mChatroom.closeSeat(false, 2, callback);
        idle();

        assertEquals(Arrays.asList(0, 0), codes("onCompletion"));
        // Opening a taken seat still completes with 0, but mUser stays on it and it keeps
        // businessCase 3.
        assertEquals(mUser, mBob.seats().get(0).mZegoUser);
        assertEquals(3, mBob.seats().get(0).businessCase());
        assertEquals(1, mBob.seats().get(2).businessCase());
    }

    @Test
    public void operationGroupIsAppliedWholeOrNotAtAll() {
        ZegoSeatUpdateCallback callback = recorder(ZegoSeatUpdateCallback.class);
        mChatroom.runSeatOperationGroup(() -> {
            mChatroom.takeSeatAtIndex(0, callback);
            mChatroom.muteSeat(true, 0, callback);
        }, callback);
        idle();
        // Three completions: one for each operation in the group and one for the group itself.
        assertEquals(Collections.nCopies(3, 0), codes("onCompletion"));
        assertEquals(2, argsOf("onSeatsUpdate").size());
        assertEquals(true, mBob.seats().get(0).isMute);

        // Clears the recorded calls so that the next assertions count only the second group.
        mCalls.clear();
        mChatroom.runSeatOperationGroup(() -> {
            mChatroom.closeSeat(true, 2, callback);
            // mUser already sits on seat 0; this pickUp is rejected, and by the next assertions
            // the whole group fails with it.
            mChatroom.pickUp(mUser, 3, callback);
        }, callback);
        idle();
        assertEquals(Collections.nCopies(3, 1003), codes("onCompletion"));
        // The closeSeat in the failed group was not applied either: seat 2 is still open.
        assertEquals(1, mBob.seats().get(2).businessCase());
    }

    @Test
    public void secondOperationWhileOneIsPendingIsToldDuplicateOnly() {
        // Bob writes first, so Alice's first write meets a seq conflict and is retried.
        List<ZegoChatroomSeat> seats = new ArrayList<>(mBob.seats());
        seats.set(3, ZegoChatroomSeat.seatForUser(mBob.mPeerUser));
        // Bob writes the "seats" state directly, with an empty operation list, to move the stored
        // state ahead of Alice's next write.
        mBob.mStateSyncManager.setState("seats", ZegoChatroomSeatUpdateInfo.infoWithOperationGroup(
                Collections.emptyList(), mBob.mPeerUser, seats).jsonString(), null);

        List<ResultCode> first = new ArrayList<>();
        List<ResultCode> second = new ArrayList<>();
        // The first operation meets the conflict caused by Bob's write and is retried.
        mChatroom.takeSeatAtIndex(0, first::add);
        // Sent while the first operation is still pending, so it is answered 1 and never applied.
        mChatroom.muteSeat(true, 1, second::add);
        idle();

        assertEquals("[0]", codesOf(first));
        assertEquals("[1]", codesOf(second));
        assertEquals(mUser, mBob.seats().get(0).mZegoUser);
        // Bob's seat 3 survives, so the retry applied takeSeat to his newer state instead of
        // overwriting it.
        assertEquals(mBob.mPeerUser, mBob.seats().get(3).mZegoUser);
        assertFalse(mBob.seats().get(1).isMute);
    }

    @Test
    public void inconsistentSeatPrintsAndPartialUpdateInfoSurvivesAJsonRoundTrip() {
        ZegoChatroomSeat takenWithoutUser = new ZegoChatroomSeat();
        takenWithoutUser.mStatus = 1;
        // A seat marked taken with no user has businessCase 0, and toString shows it.
        assertTrue(takenWithoutUser.toString().contains("mBusinessCase=0"));

        // Neither operations ("o") nor a sender ("f"), as infoWithOperationGroup allows.
        ZegoChatroomSeatUpdateInfo parsed = ZegoChatroomSeatUpdateInfo.infoFromJsonString("{\"s\":[{\"s\":2}]}");
        ZegoChatroomSeatUpdateInfo again = ZegoChatroomSeatUpdateInfo.infoFromJsonString(parsed.jsonString());

        // An absent "f" stays null through a second parse.
        assertNull(again.mFromUser);
        // The inner "s" of 2 gives businessCase 2, a closed seat.
        assertEquals(2, again.mSeats.get(0).businessCase());
    }

    /**
     * Joins the codes into one string such as "[0]", so a whole list is checked in one assertion.
     */
    private static String codesOf(List<ResultCode> results) {
        List<Integer> codes = new ArrayList<>();
        for (ResultCode result : results) {
            codes.add(result.getCode());
        }
        return codes.toString();
    }
}
