package com.zego.chatroom.manager.room;

/**
 * 用户直播状态
 *
 */
public final class ZegoUserLiveStatus {
    /**
     * 等待连接
     */
    public static final int WAIT_CONNECT = 0;
    /**
     * 正在连接流
     */
    public static final int CONNECTING = 1;
    /**
     * 正在直播
     */
    public static final int LIVE = 2;
}
