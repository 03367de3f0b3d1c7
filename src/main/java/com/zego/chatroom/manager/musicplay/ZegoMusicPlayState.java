package com.zego.chatroom.manager.musicplay;

/**
 * brief ZegoMusicPlayState
 * 音乐播放状态
 */
public class ZegoMusicPlayState {

    /** 停止状态 */
    public final static int STOPPED = 0;

    /** 开始播放 */
    public final static int PLAYING = 1;

    /** 播放暂停 */
    public final static int PAUSED = 2;
}
