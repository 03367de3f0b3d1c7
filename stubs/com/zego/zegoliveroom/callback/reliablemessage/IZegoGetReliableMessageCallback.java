/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.callback.reliablemessage;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;

public interface IZegoGetReliableMessageCallback {
    /** messageList holds only the asked types that are stored. */
    void onGetReliableMessage(int errorCode, String roomID, ZegoReliableMessage[] messageList);
}
