/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoavkit2.audioprocessing;

/** Audio effects: each setter keeps its value, as there is no audio path to apply it to. */
public final class ZegoAudioProcessing {
    private static boolean sVirtualStereo;
    private static int sVirtualStereoAngle = 90;
    private static boolean sReverb;
    private static ZegoAudioReverbMode sReverbMode;
    private static ZegoAudioReverbParam sReverbParam;
    private static float sVoiceChangerParam;

    public static boolean enableVirtualStereo(boolean enable, int angle) {
        sVirtualStereo = enable;
        sVirtualStereoAngle = angle;
        return true;
    }

    public static boolean enableReverb(boolean enable, ZegoAudioReverbMode mode) {
        sReverb = enable;
        sReverbMode = mode;
        return true;
    }

    public static boolean setReverbParam(ZegoAudioReverbParam param) {
        sReverb = true;
        sReverbParam = param;
        return true;
    }

    public static boolean setVoiceChangerParam(float param) {
        sVoiceChangerParam = param;
        return true;
    }
}
