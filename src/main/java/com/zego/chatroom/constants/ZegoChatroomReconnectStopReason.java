/*
 * Gives the codes passed to onAutoReconnectStop to say why reconnection ended, plus a label lookup
 * for them.
 */
package com.zego.chatroom.constants;

public class ZegoChatroomReconnectStopReason {
    /**
     * 参数错误
     */
    public static final int Param = 0;

    /**
     * 用户手动登出
     */
    public static final int LOGOUT = 1;

    /**
     * 被踢出房间
     */
    public static final int KICK_OUT = 2;

    /**
     * 达到重连超时时间
     */
    public static final int TIME_OUT = 3;

    /**
     * 房间内的同步信令出现问题
     */
    public static final int SYNC_ERROR = 4;

    /**
     * Covers all five codes, 0 through 4. For example, 3 yields "time out", while a value such as
     * 5 or -1 yields "undefined".
     */
    public static String getReconnectStopReasonString(int reason) {
        switch (reason) {
            case Param: {
                return "param invalid";
            }
            case LOGOUT: {
                return "logout";
            }
            case KICK_OUT: {
                return "kick out";
            }
            case TIME_OUT: {
                return "time out";
            }
            case SYNC_ERROR: {
                return "sync error";
            }
        }

        return "undefined";
    }
}
