package com.zego.chatroom.manager.room;

/**
 * 当前房间的登陆状态
 */
public final class ZegoRoomLoginStatus {

    /**
     * 暂未登录 不在房间中
     */
    public static final int LOGOUT = 0;

    /**
     * 开始登陆房间
     */
    public static final int START_LOGIN = 1;

    /**
     * 已经登陆房间
     */
    public static final int LOGIN = 2;

    /**
     * 房间暂时中断
     */
    public static final int TEMP_BROKE = 3;
}
