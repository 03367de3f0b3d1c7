/*
 * Bundles the audio publishing settings (noise suppression, gain control, bitrate, channel count,
 * latency mode, DTX, VAD, traffic control, headset echo cancellation, ultra-low-latency playback
 * and device mode). The constructor fills in defaults, and liveConfigOfProfile overwrites every
 * field from one of the ZegoChatroomAudioProfile codes. Afterwards the getters read the values,
 * and only bitrate, channel count and latency mode have setters.
 */
package com.zego.chatroom.config;

public class ZegoChatroomLiveConfig {

    /**
     * These two flags are public and have no getters, so callers read and write them directly; all
     * other fields are private.
     */
    public boolean mEnableANS = false;
    public boolean mEnableAGC = false;

    // 比特率
    private int mBitrate = 64 * 1000;

    // 音频通道数
    private int mAudioChannelCount = 2;

    // 延迟模式
    private int mLatencyMode;

    // 舒适噪音
    private boolean mEnableDTX;

    // 语音活动检测
    private boolean mEnableVAD;

    // 流量控制
    private boolean mEnableTrafficControl;

    // 耳机回声消除开关
    private boolean mEnableAECWhenHeadsetDetected = false;

    // 首选超低延迟音频流播放
    private boolean mPreferPlayUltraSource;

    // 音频设备模式
    private int mAudioDeviceMode;

    /**
     * Together with the field initializers (64000 bps, 2 channels), these defaults match the
     * MUSIC_STANDARD preset field for field.
     */
    public ZegoChatroomLiveConfig() {
        mEnableANS = false;
        mEnableAGC = false;
        mEnableDTX = true;
        mEnableVAD = false;
        mEnableTrafficControl = false;
        mEnableAECWhenHeadsetDetected = false;
        mLatencyMode = 4;
        mPreferPlayUltraSource = true;
        mAudioDeviceMode = 2;
    }

    /**
     * Starts from the constructor defaults and then sets all eleven fields for a known profile.
     * For example, GAME_STANDARD (0) gives 16000 bps mono with ANS, AGC, VAD and traffic control
     * on and device mode 1.
     */
    public static ZegoChatroomLiveConfig liveConfigOfProfile(int profile) {
        ZegoChatroomLiveConfig instance = new ZegoChatroomLiveConfig();

        switch (profile) {
        case ZegoChatroomAudioProfile.GAME_STANDARD:
            // Bitrate is in bits per second: 16 * 1000 = 16000, which matches the 16kbps in the
            // profile's description.
            instance.mBitrate = 16 * 1000;
            instance.mAudioChannelCount = 1;
            instance.mEnableANS = true;
            instance.mEnableAGC = true;
            instance.mEnableDTX = true;
            instance.mEnableVAD = true;
            instance.mEnableTrafficControl = true;
            instance.mEnableAECWhenHeadsetDetected = false;
            instance.mLatencyMode = 4;
            instance.mPreferPlayUltraSource = true;
            instance.mAudioDeviceMode = 1;
            break;
        // Differs from GAME_STANDARD only in its doubled bitrate, 32000, and in having VAD off.
        case ZegoChatroomAudioProfile.GAME_HIGH_QUALITY:
            instance.mBitrate = 32 * 1000;
            instance.mAudioChannelCount = 1;
            instance.mEnableANS = true;
            instance.mEnableAGC = true;
            instance.mEnableDTX = true;
            instance.mEnableVAD = false;
            instance.mEnableTrafficControl = true;
            instance.mEnableAECWhenHeadsetDetected = false;
            instance.mLatencyMode = 4;
            instance.mPreferPlayUltraSource = true;
            instance.mAudioDeviceMode = 1;
            break;
        case ZegoChatroomAudioProfile.MUSIC_STANDARD:
            instance.mBitrate = 64 * 1000;
            instance.mAudioChannelCount = 2;
            instance.mEnableANS = false;
            instance.mEnableAGC = false;
            instance.mEnableDTX = true;
            instance.mEnableVAD = false;
            instance.mEnableTrafficControl = false;
            instance.mEnableAECWhenHeadsetDetected = false;
            instance.mLatencyMode = 4;
            instance.mPreferPlayUltraSource = true;
            instance.mAudioDeviceMode = 2;
            break;
        // Differs from MUSIC_STANDARD only in bitrate, 128 * 1000 = 128000.
        case ZegoChatroomAudioProfile.MUSIC_HIGH_QUALITY:
            instance.mBitrate = 128 * 1000;
            instance.mAudioChannelCount = 2;
            instance.mEnableANS = false;
            instance.mEnableAGC = false;
            instance.mEnableDTX = true;
            instance.mEnableVAD = false;
            instance.mEnableTrafficControl = false;
            instance.mEnableAECWhenHeadsetDetected = false;
            instance.mLatencyMode = 4;
            instance.mPreferPlayUltraSource = true;
            instance.mAudioDeviceMode = 2;
            break;
        // An unknown code such as 7 leaves the constructor defaults unchanged, so it behaves like
        // MUSIC_STANDARD rather than failing.
        default:
            break;
        }

        return instance;
    }

    /**
     * Prints all eleven fields, including the public ANS and AGC flags.
     */
    @Override
    public String toString() {
        return "ZegoChatroomLiveConfig{" +
            "mEnableANS=" + mEnableANS +
            ", mEnableAGC=" + mEnableAGC +
            ", mBitrate=" + mBitrate +
            ", mAudioChannelCount=" + mAudioChannelCount +
            ", mLatencyMode=" + mLatencyMode +
            ", mEnableDTX=" + mEnableDTX +
            ", mEnableVAD=" + mEnableVAD +
            ", mEnableTrafficControl=" + mEnableTrafficControl +
            ", mEnableAECWhenHeadsetDetected=" + mEnableAECWhenHeadsetDetected +
            ", mPreferPlayUltraSource=" + mPreferPlayUltraSource +
            ", mAudioDeviceMode=" + mAudioDeviceMode +
            '}';
    }

    public int getBitrate() {
        return mBitrate;
    }

    public int getAudioChannelCount() {
        return mAudioChannelCount;
    }

    public int getLatencyMode() {
        return mLatencyMode;
    }

    public boolean isEnableDTX() {
        return mEnableDTX;
    }

    public boolean isEnableVAD() {
        return mEnableVAD;
    }

    public boolean isEnableTrafficControl() {
        return mEnableTrafficControl;
    }

    public boolean isEnableAECWhenHeadsetDetected() {
        return mEnableAECWhenHeadsetDetected;
    }

    public boolean isPreferPlayUltraSource() {
        return mPreferPlayUltraSource;
    }

    public int getAudioDeviceMode() {
        return mAudioDeviceMode;
    }

    /**
     * Stores the value without any range check, so a zero or negative bitrate is kept as given.
     */
    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        this.mAudioChannelCount = audioChannelCount;
    }

    public void setLatencyMode(int latencyMode) {
        this.mLatencyMode = latencyMode;
    }
}
