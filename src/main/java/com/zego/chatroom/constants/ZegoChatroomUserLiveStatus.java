/*
 * Connection stage codes for a user's live stream, in the order 0, 1, 2, from waiting to live.
 */
package com.zego.chatroom.constants;

public final class ZegoChatroomUserLiveStatus {

    /**
     * 待连接
     */
    public static final int WAIT_CONNECT = 0;

    /**
     * 正在连接
     */
    public static final int CONNECTING = 1;

    /**
     * 已经连接
     */
    public static final int LIVE = 2;
}
