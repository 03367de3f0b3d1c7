/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    /** On success, streamList holds the streams other users already publish in the room. */
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
