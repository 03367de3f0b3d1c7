/*
 * Tests messaging between alice, who goes through the chatroom, and peers, who go through their
 * own room managers or live rooms. Calls made before createRoom fail with 10000105. Raw SDK
 * callbacks are recorded into the same mCalls as the chatroom's, so argsOf mixes them by method
 * name.
 */
package com.zego.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zego.chatroom.callback.ZegoChatroomCMDCallback;
import com.zego.chatroom.callback.ZegoChatroomSendCustomCmdCallback;
import com.zego.chatroom.callback.ZegoChatroomSendRoomMessageCallback;
import com.zego.chatroom.entity.ZegoChatroomMessage;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.room.ZegoRoomManagerCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Room messages, custom commands and presence. */
public class RoomMessageTest extends ChatroomTestBase {

    @Test
    public void roomMessageIsReturnedToTheSenderAndReachesTheOthers() {
        createRoom();
        Peer bob = new Peer("bob");
        bob.join(mRoomID);
        // Bob's raw IM callback shows what his live room receives, apart from the chatroom layer.
        bob.mLiveRoom.setZegoIMCallback(recorder(IZegoIMCallback.class));

        mChatroom.sendRoomMessage("hello", 3, recorder(ZegoChatroomSendRoomMessageCallback.class));
        bob.mLiveRoom.sendBigRoomMessage(0, 0, "hi alice", (errorCode, roomID, messageID) -> { });
        idle();

        // Argument 1 of onSendRoomMessage is the sent message, and bob must get the same content
        // and message ID.
        ZegoChatroomMessage sent = (ZegoChatroomMessage) argsOf("onSendRoomMessage").get(0).get(1);
        ZegoBigRoomMessage got = ((ZegoBigRoomMessage[]) argsOf("onRecvBigRoomMessage").get(0).get(1))[0];
        assertEquals(Arrays.asList("hello", 3, mUser, "hello", sent.mMessageID),
                Arrays.asList(sent.mContent, sent.mType, sent.mFromUser, got.content, got.messageID));
        // Bob's message, sent straight through his live room, reaches alice as a room message from
        // bob.
        ZegoChatroomMessage received = ((ZegoChatroomMessage[]) argsOf("onRecvRoomMessage").get(0).get(0))[0];
        assertEquals(Arrays.asList("hi alice", bob.mPeerUser), Arrays.asList(received.mContent, received.mFromUser));
    }

    @Test
    public void roomMessageFailsOutsideARoomOrWhenEmpty() {
        ZegoChatroomSendRoomMessageCallback callback = recorder(ZegoChatroomSendRoomMessageCallback.class);
        mChatroom.sendRoomMessage("hello", 0, callback);
        createRoom();
        mChatroom.sendRoomMessage("", 0, callback);
        idle();

        // Sending outside a room gives 10000105, and empty content inside one gives -69906; the
        // second call's message argument is null.
        assertEquals(Arrays.asList(10000105, -69906), codes("onSendRoomMessage"));
        assertNull(argsOf("onSendRoomMessage").get(1).get(1));
    }

    @Test
    public void customCommandReachesOnlyTheChosenUsers() {
        ZegoChatroomSendCustomCmdCallback callback = recorder(ZegoChatroomSendCustomCmdCallback.class);
        mChatroom.sendCustomCommand("early", new ZegoChatroomUser[]{user("bob")}, callback);
        createRoom();
        mChatroom.addCMDCallback(recorder(ZegoChatroomCMDCallback.class));
        Peer bob = new Peer("bob");
        Peer carol = new Peer("carol");
        bob.join(mRoomID);
        carol.join(mRoomID);
        bob.mRoomManager.addManagerCallback(recorder(ZegoRoomManagerCallback.class));
        carol.mRoomManager.addManagerCallback(recorder(ZegoRoomManagerCallback.class));

        // Carol is in the room but is not addressed, so her recorder must stay silent.
        mChatroom.sendCustomCommand("to bob", new ZegoChatroomUser[]{bob.mPeerUser}, callback);
        carol.mRoomManager.sendCustomCommand("to alice", new ZegoUser[]{mUser.toZegoUser()}, null);
        idle();

        assertEquals(Arrays.asList(10000105, 0), codes("onSendCustomCmd"));
        // Bob's manager callback gives the sender then the content, while alice's chatroom
        // callback gives the content then the sender. Carol records nothing, which leaves exactly
        // two entries.
        assertEquals(Arrays.asList(
                Arrays.asList(mUser.toZegoUser(), "to bob"),
                Arrays.asList("to alice", carol.mPeerUser)), argsOf("onRecvCustomCommand"));
    }

    @Test
    public void presenceFollowsUsersJoiningAndLeaving() {
        mChatroom.setEnableUserStateUpdate(true);
        createRoom();
        Peer bob = new Peer("bob");
        bob.join(mRoomID);
        bob.mRoomManager.leaveRoom();
        idle();

        // Enabled before createRoom, the online count goes to 1, then 2 when bob joins, then back
        // to 1 when he leaves.
        assertEquals(Arrays.asList(Arrays.asList(1), Arrays.asList(2), Arrays.asList(1)), argsOf("onOnlineCountUpdate"));
        ZegoChatroomUser joined = ((ZegoChatroomUser[]) argsOf("onUserJoin").get(0).get(0))[0];
        ZegoChatroomUser left = ((ZegoChatroomUser[]) argsOf("onUserLeave").get(0).get(0))[0];
        // Join and leave each report bob as the first user of their array.
        assertEquals(Arrays.asList(bob.mPeerUser, bob.mPeerUser), Arrays.asList(joined, left));
    }
}
