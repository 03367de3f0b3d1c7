/*
 * Carries one stream's quality figure, its audio bitrate, and prints it in toString.
 */
package com.zego.chatroom.manager.room;

/**
 * 直播流质量
 */
public final class ZegoUserLiveQuality {

    /**
     * 音频码率，单位 bps
     */
    public int mAudioBitrate;

    @Override
    public String toString() {
        return "ZegoUserLiveQuality{" +
                "mAudioBitrate=" + mAudioBitrate +
                '}';
    }
}
