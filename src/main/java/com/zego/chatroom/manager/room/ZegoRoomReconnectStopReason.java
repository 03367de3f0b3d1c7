/*
 * Integer codes that onAutoReconnectStop receives to tell why automatic room reconnection stopped;
 * each of the five constants has its own value, from 0 to 4.
 */
package com.zego.chatroom.manager.room;

/**
 * 房间重连中断的原因定义，见 {@link ZegoRoomManagerCallback#onAutoReconnectStop(int)}
 */
public final class ZegoRoomReconnectStopReason {
    public static final int Param = 0;
    /**
     * 正常退出房间 {@link ZegoRoomReconnectStopReason#LOGOUT}.
     */
    public static final int LOGOUT = 1;

    /**
     * 被踢出
     */
    public static final int KICK_OUT = 2;

    /**
     * 超时
     */
    public static final int TIME_OUT = 3;

    /**
     * 同步信令错误
     */
    public static final int SYNC_ERROR = 4;
}
