/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.callback.reliablemessage;

public interface IZegoSendReliableMessageCallback {
    /** seq is the stored seq of the type: the new one on success. */
    void onSendReliableMessage(int errorCode, String roomID, String type, long seq);
}
