package com.zego.chatroom.manager.room;

/**
 * 登陆事件具体信息，见 {@link ZegoRoomManagerCallback#onLoginEventOccur} 的 event
 */
public final class ZegoRoomLoginEvent {
    /**
     * 登陆房间
     */
    public static final int LOGIN = 0;

    /**
     * 登陆房间成功
     */
    public static final int LOGIN_SUCCESS = 1;

    /**
     * 登陆房间失败
     */
    public static final int LOGIN_FAILED = 2;

    /**
     * 退出房间
     */
    public static final int LOGOUT = 3;

    /**
     * 房间暂时中断 {@link ZegoRoomLoginStatus#TEMP_BROKE}
     */
    public static final int TEMP_BROKE = 4;

    /**
     * 房间重连 {@link ZegoRoomLoginEvent#RECONNECT}. 暂时中断之后的重连
     */
    public static final int RECONNECT = 5;

    /**
     * 房间断开 {@link ZegoRoomLoginEvent#DISCONNECT}.
     */
    public static final int DISCONNECT = 6;

    /**
     * 同一个用户登录同一个房间，旧用户被踢 {@link ZegoRoomLoginEvent#KICK_OUT}.
     */
    public static final int KICK_OUT = 7;
}
