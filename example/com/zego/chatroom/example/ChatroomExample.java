package com.zego.chatroom.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zego.chatroom.ZegoChatroom;
import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.callback.ZegoChatroomIMCallback;
import com.zego.chatroom.callback.ZegoChatroomSendRoomMessageCallback;
import com.zego.chatroom.callback.ZegoSeatUpdateCallback;
import com.zego.chatroom.entity.ZegoChatroomUser;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app's part, run under Robolectric by {@code mvn -Pexample test}: it sets up a user, creates a
 * 4-seat room, takes seat 2, sends a message, mutes the seat, leaves the seat and the room, and
 * prints every listener call it gets. Under it runs the stand-in live-room SDK of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatroomExample {

    @Test
    public void run() {
        ZegoChatroomUser user = new ZegoChatroomUser();
        user.userID = "alice";
        user.userName = "Alice";
        ZegoChatroom.setupContext(RuntimeEnvironment.getApplication(), user, 1, new byte[]{1});
        ZegoChatroom chatroom = ZegoChatroom.shared();
        chatroom.addZegoChatroomCallback(printer(ZegoChatroomCallback.class));
        chatroom.addIMCallback(printer(ZegoChatroomIMCallback.class));

        step("createChatroom", () -> chatroom.createChatroom("example-room", "Example", 4, null));
        step("takeSeatAtIndex 2", () -> chatroom.takeSeatAtIndex(2, printer(ZegoSeatUpdateCallback.class)));
        step("sendRoomMessage", () -> chatroom.sendRoomMessage("hello", 0, printer(ZegoChatroomSendRoomMessageCallback.class)));
        step("muteSeat 2", () -> chatroom.muteSeat(true, 2, printer(ZegoSeatUpdateCallback.class)));
        step("leaveSeat", () -> chatroom.leaveSeat(printer(ZegoSeatUpdateCallback.class)));
        step("leaveRoom", chatroom::leaveRoom);
        ZegoChatroom.releaseShared();
    }

    /** Makes one call, then lets the main looper deliver what it brings. */
    private static void step(String name, Runnable call) {
        System.out.println("== " + name);
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener that prints each call it gets. */
    private static <T> T printer(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    System.out.println("   " + type.getSimpleName() + "." + method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    return null;
            }
        }));
    }
}
