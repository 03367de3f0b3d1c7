/*
 * Tests the state sync manager on its own, with two clients, Bob and Carol, each holding a manager
 * and joining one room. A state is written by key, and the assertions check what the other client
 * reads and what each setter's callback reports. Plain sets and generator sets differ when two
 * writes of one key race: 0 is success, 3 a plain set that lost the race, 1 a duplicate task, and
 * 10000105 a set made while not logged in.
 */
package com.zego.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zego.chatroom.manager.state.ZegoSetStateCallback;
import com.zego.chatroom.manager.state.ZegoStateUpdateCallback;
import com.zego.chatroom.manager.state.ZegoSyncStateCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** ZegoStateSyncManager on its own, kept in step between two clients in one room. */
public class ZegoStateSyncManagerTest extends ChatroomTestBase {
    /**
     * Collects result codes from both clients in the order they arrive.
     */
    private final List<Integer> mCodes = new ArrayList<>();
    private Peer mBob;
    private Peer mCarol;

    /** After the base's setup, which gives the SDK its context. */
    @Before
    public void setUpPeers() {
        // Neither client has joined yet, so each test decides who joins and when.
        mBob = new Peer("bob");
        mCarol = new Peer("carol");
    }

    /**
     * Appends each result code to the list given, so a test can keep one task's answers apart.
     */
    private ZegoSetStateCallback codes(List<Integer> codes) {
        return result -> codes.add(result.getCode());
    }

    @Test
    public void stateSetByOneReachesTheOther() {
        mBob.join(mRoomID);
        mBob.mStateSyncManager.setState("mode", "on", codes(mCodes));
        idle();
        // Registered before joining, so the "on" already stored is reported to Carol as her first
        // onStateUpdate.
        mCarol.mStateSyncManager.addStatesUpdateCallback(recorder(ZegoStateUpdateCallback.class));
        mCarol.join(mRoomID);
        assertEquals("on", mCarol.mStateSyncManager.getState("mode"));

        mBob.mStateSyncManager.setState("mode", "off", codes(mCodes));
        idle();

        assertEquals("off", mCarol.mStateSyncManager.getState("mode"));
        assertEquals(Arrays.asList(Arrays.asList("mode", "on"), Arrays.asList("mode", "off")), argsOf("onStateUpdate"));
        assertEquals(Arrays.asList(0, 0), mCodes);
    }

    @Test
    public void seqConflictFailsFromNothingAndRetriesTheGeneratorOnNewerState() {
        mBob.join(mRoomID);
        mCarol.join(mRoomID);
        mBob.mStateSyncManager.setState("list", "a", codes(mCodes));
        mCarol.mStateSyncManager.setState("list", "x", codes(mCodes));
        // Both clients sent against the same empty state: Bob's write is stored first, and Carol's
        // plain set, with no generator to recompute from, fails with 3.
        idle();
        assertEquals(Arrays.asList(0, 3), mCodes);

        List<String> carolSaw = new ArrayList<>();
        mBob.mStateSyncManager.setStateWithStateGenerator("list", state -> state + "b", codes(mCodes));
        // Bob's generator turns "a" into "ab" first. Carol's runs on "a", conflicts, and runs
        // again on "ab", so it ends at "abc".
        mCarol.mStateSyncManager.setStateWithStateGenerator("list", state -> {
            carolSaw.add(state);
            return state + "c";
        }, codes(mCodes));
        idle();

        assertEquals(Arrays.asList("a", "ab"), carolSaw);
        assertEquals("abc", mBob.mStateSyncManager.getState("list"));
        assertEquals("abc", mCarol.mStateSyncManager.getState("list"));
        assertEquals(Arrays.asList(0, 3, 0, 0), mCodes);
    }

    @Test
    public void setWhileLoggedOutAndSyncOfUnknownTypeFail() {
        // Carol never joined; the assertion runs before idle, so this failure is reported without
        // waiting for queued work.
        mCarol.mStateSyncManager.setState("mode", "on", codes(mCodes));
        assertEquals(Collections.singletonList(10000105), mCodes);

        mBob.join(mRoomID);
        // No client ever set "nothing", and the sync reports code 2.
        mBob.mStateSyncManager.syncStates(new String[]{"nothing"}, recorder(ZegoSyncStateCallback.class));
        idle();
        assertEquals(2, lastCode("onSyncState", 0));
    }

    @Test
    public void cancelledTaskIsNeverAnsweredAndFreesItsType() {
        mBob.join(mRoomID);
        List<Integer> cancelled = new ArrayList<>();
        mBob.mStateSyncManager.setState("mode", "on", codes(cancelled));
        // The first cancel finds the pending task; the second finds none and gives false.
        assertTrue(mBob.mStateSyncManager.cancelSetStateTask("mode"));
        assertFalse(mBob.mStateSyncManager.cancelSetStateTask("mode"));
        idle();

        // After the cancel this key takes a new task, which runs and succeeds.
        mBob.mStateSyncManager.setState("mode", "off", codes(mCodes));
        idle();

        // A cancelled task's callback is never called, even after idle.
        assertEquals(Collections.emptyList(), cancelled);
        assertEquals(Collections.singletonList(0), mCodes);
        assertEquals("off", mBob.mStateSyncManager.getState("mode"));
    }

    @Test
    public void secondTaskForAPendingTypeIsToldDuplicateOnceAndDoesNotRun() {
        mBob.join(mRoomID);
        List<Integer> second = new ArrayList<>();
        List<String> secondRan = new ArrayList<>();
        mBob.mStateSyncManager.setStateWithStateGenerator("mode", state -> "first", codes(mCodes));
        // Sent while the first task for "mode" is pending: it is answered 1 once, and its
        // generator never runs.
        mBob.mStateSyncManager.setStateWithStateGenerator("mode", state -> {
            secondRan.add(state);
            return "second";
        }, codes(second));
        idle();

        assertEquals(Collections.singletonList(1), second);
        assertEquals(Collections.emptyList(), secondRan);
        assertEquals(Collections.singletonList(0), mCodes);
        // Only the first task's value is stored.
        assertEquals("first", mBob.mStateSyncManager.getState("mode"));
    }
}
