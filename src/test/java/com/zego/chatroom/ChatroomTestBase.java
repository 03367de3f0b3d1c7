package com.zego.chatroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.callback.ZegoChatroomIMCallback;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomSeatBusinessOperation;
import com.zego.chatroom.entity.ZegoChatroomSeatUpdateInfo;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.room.ZegoRoomInfo;
import com.zego.chatroom.manager.room.ZegoRoomManager;
import com.zego.chatroom.manager.state.ZegoStateSyncManager;
import com.zego.zegoliveroom.StandInRoomService;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sets up the shared chatroom for user "alice" with a recording listener, in a room of its own;
 * a second user is a {@link Peer} on its own ZegoLiveRoom, as the program joins its managers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatroomTestBase {
    private static int sRoomCount;

    protected final String mRoomID = "room-" + (++sRoomCount);
    protected final ZegoChatroomUser mUser = user("alice");
    protected final List<Call> mCalls = new ArrayList<>();
    protected ZegoChatroom mChatroom;

    @Before
    public void setUpChatroom() {
        ZegoChatroom.setupContext(RuntimeEnvironment.getApplication(), mUser, 1, new byte[]{1});
        mChatroom = ZegoChatroom.shared();
        mChatroom.addZegoChatroomCallback(recorder(ZegoChatroomCallback.class));
        mChatroom.addIMCallback(recorder(ZegoChatroomIMCallback.class));
    }

    @After
    public void releaseChatroom() {
        ZegoChatroom.releaseShared();
        StandInRoomService.setNetworkConnected(mUser.userID, true);
    }

    /** Creates the room with 4 empty seats and waits until it is ready. */
    protected void createRoom() {
        mChatroom.createChatroom(mRoomID, "name", 4, null);
        idle();
    }

    protected static ZegoChatroomUser user(String userID) {
        ZegoChatroomUser user = new ZegoChatroomUser();
        user.userID = userID;
        user.userName = userID.toUpperCase();
        return user;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A listener of this type whose calls go to {@link #mCalls}. */
    protected <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    mCalls.add(new Call(method.getName(), args == null ? new Object[0] : args));
                    return method.getReturnType() == boolean.class ? true : null;
            }
        }));
    }

    /** The arguments of each recorded call of these names, in order. */
    protected List<List<Object>> argsOf(String... names) {
        List<List<Object>> found = new ArrayList<>();
        for (Call call : mCalls) {
            if (Arrays.asList(names).contains(call.mName)) {
                found.add(Arrays.asList(call.mArgs));
            }
        }
        return found;
    }

    /** The recorded calls that have one of these names, in order. */
    protected List<String> names(String... names) {
        List<String> found = new ArrayList<>();
        for (Call call : mCalls) {
            if (Arrays.asList(names).contains(call.mName)) {
                found.add(call.mName);
            }
        }
        return found;
    }

    /** Recorded login events as "event/status". */
    protected List<String> loginEvents() {
        List<String> events = new ArrayList<>();
        for (List<Object> args : argsOf("onLoginEventOccur")) {
            events.add(args.get(0) + "/" + args.get(1));
        }
        return events;
    }

    /** The code of the ResultCode argument at argIndex of the last call of this name. */
    protected int lastCode(String name, int argIndex) {
        List<List<Object>> found = argsOf(name);
        return ((ResultCode) found.get(found.size() - 1).get(argIndex)).getCode();
    }

    /** The code of the first argument, a ResultCode, of each recorded call of this name. */
    protected List<Integer> codes(String name) {
        List<Integer> codes = new ArrayList<>();
        for (List<Object> args : argsOf(name)) {
            codes.add(((ResultCode) args.get(0)).getCode());
        }
        return codes;
    }

    /** The seats of the last onSeatsUpdate. */
    @SuppressWarnings("unchecked")
    protected List<ZegoChatroomSeat> seats() {
        List<List<Object>> updates = argsOf("onSeatsUpdate");
        return (List<ZegoChatroomSeat>) updates.get(updates.size() - 1).get(0);
    }

    protected static final class Call {
        final String mName;
        final Object[] mArgs;

        Call(String name, Object[] args) {
            mName = name;
            mArgs = args;
        }

        @Override
        public String toString() {
            return mName + Arrays.toString(mArgs);
        }
    }

    /** Another user in the room, on a second ZegoLiveRoom with the project's own managers. */
    protected static final class Peer {
        final ZegoChatroomUser mPeerUser;
        final ZegoLiveRoom mLiveRoom = new ZegoLiveRoom();
        final ZegoRoomManager mRoomManager;
        final ZegoStateSyncManager mStateSyncManager;

        Peer(String userID) {
            mPeerUser = user(userID);
            mLiveRoom.initSDK(1, new byte[]{1}, null);
            mRoomManager = ZegoRoomManager.managerWithLiveRoom(mLiveRoom, mPeerUser.toZegoUser(), true);
            mStateSyncManager = ZegoStateSyncManager.managerWithLiveRoom(mLiveRoom, mRoomManager);
        }

        void join(String roomID) {
            mRoomManager.joinRoom(new ZegoRoomInfo(roomID, "name", null), null);
            idle();
        }

        /** Writes the room's seats as this user's take-seat at index, or as the plain seats. */
        void writeSeats(List<ZegoChatroomSeat> seats, int takeSeatIndex) {
            List<ZegoChatroomSeatBusinessOperation> operations = takeSeatIndex < 0 ? Collections.emptyList()
                    : Collections.singletonList(ZegoChatroomSeatBusinessOperation.takeSeatOperationWithIndex(mPeerUser, takeSeatIndex));
            String state = ZegoChatroomSeatUpdateInfo.infoWithOperationGroup(operations, mPeerUser, seats).jsonString();
            mStateSyncManager.setState("seats", state, null);
            idle();
        }

        /** The seats as this user last got them. */
        List<ZegoChatroomSeat> seats() {
            return ZegoChatroomSeatUpdateInfo.infoFromJsonString(mStateSyncManager.getState("seats")).mSeats;
        }

        /** Sits down at index in the room's current seats and starts publishing. */
        void takeSeat(int index) {
            List<ZegoChatroomSeat> seats = seats();
            seats.set(index, ZegoChatroomSeat.seatForUser(mPeerUser));
            writeSeats(seats, index);
            mRoomManager.startLive();
            idle();
        }
    }
}
