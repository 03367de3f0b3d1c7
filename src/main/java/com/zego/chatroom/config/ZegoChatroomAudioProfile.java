package com.zego.chatroom.config;

/**
 * 音频码率设置的预设方案
 */
public final class ZegoChatroomAudioProfile {

    /**
     * 游戏语音 标准音质 单声道 16kbps
     */
    public static final int GAME_STANDARD = 0;

    /**
     * 游戏语音 高音质 单声道 32kbps
     */
    public static final int GAME_HIGH_QUALITY = 1;

    /**
     * 音乐 标准音质 双声道 64kbps
     */
    public static final int MUSIC_STANDARD = 2;

    /**
     * 音乐 高音质 双声道 128kbps
     */
    public static final int MUSIC_HIGH_QUALITY = 3;
}
