/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.callback;

/** Told when an instance starts its first publish or play, and when its last one stops. */
public interface IZegoAVEngineCallback {
    void onAVEngineStart();

    void onAVEngineStop();
}
