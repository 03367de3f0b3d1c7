/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoavkit2.error;

public final class ZegoError {
    /** A room call made while not logged in. */
    public static final int kNotLoginError = 10000105;
    /** The network is down; its decimal text starts with 512. */
    public static final int kNetworkError = 51200001;
    /** A reliable message sent with a seq that is not the stored one. */
    public static final int kLiveRoomAddTransError = 52001009;
    /** The same user logged in to the room from another instance. */
    public static final int kKickOutLoginElsewhere = 63000001;

    public static boolean isNotLoginError(int errorCode) {
        return errorCode == kNotLoginError;
    }
}
