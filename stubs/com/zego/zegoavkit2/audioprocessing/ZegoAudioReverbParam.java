/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoavkit2.audioprocessing;

public class ZegoAudioReverbParam {
    public float roomSize;
    public float reverberance;
    public float damping;
    public float dryWetRatio;
}
