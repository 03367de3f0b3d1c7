/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    /** The same user logged in elsewhere; this instance is out of the room. */
    void onKickOut(int reason, String roomID);

    /** The connection was lost; this instance is out of the room. */
    void onDisconnect(int errorCode, String roomID);

    /** type is a {@link com.zego.zegoliveroom.constants.ZegoConstants.StreamUpdateType}. */
    void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] listStream, String roomID);

    void onRecvCustomCommand(String userID, String userName, String content, String roomID);
}
