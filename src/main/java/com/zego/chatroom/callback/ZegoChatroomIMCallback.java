package com.zego.chatroom.callback;

import com.zego.chatroom.entity.ZegoChatroomMessage;
import com.zego.chatroom.entity.ZegoChatroomUser;

/**
 * Callbacks for room messages and presence. Messages and users arrive as arrays, so one call may
 * carry several entries.
 */
public interface ZegoChatroomIMCallback {
    /**
     * 收到房间消息回调
     *
     * @param message 消息内容
     */
    void onRecvRoomMessage(final ZegoChatroomMessage[] message);

    /**
     * IM在线人数更新回调
     *
     * @param onlineCount 在线人数
     */
    void onOnlineCountUpdate(final int onlineCount);

    /**
     * 用户加入回调
     *
     * @param user 用户信息
     */
    void onUserJoin(final ZegoChatroomUser[] user);

    /**
     * 用户离开回调
     *
     * @param user 用户信息
     */
    void onUserLeave(final ZegoChatroomUser[] user);
}
