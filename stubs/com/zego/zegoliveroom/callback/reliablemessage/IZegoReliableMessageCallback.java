/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.callback.reliablemessage;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;

public interface IZegoReliableMessageCallback {
    /** Another instance in the room stored a new message of this type. */
    void onRecvReliableMessage(String roomID, ZegoReliableMessage message);

    /** After a login: the seq of each type stored in the room. */
    void onUpdateReliableMessageInfo(String roomID, ZegoReliableMessageInfo[] messageInfos);
}
