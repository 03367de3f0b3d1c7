package com.zego.chatroom.manager.musicplay;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * brief ZegoMusicPlayCallback
 * 音乐播放器回调
 */
public interface ZegoMusicPlayCallback {

    /**
     * 播放音乐或音效前回调
     * 当该方法返回false时，播放操作无效
     * @param resource 音乐或音效资源
     * @return 是否播放音乐资源
     */
    boolean shouldPlayMusicResource(ZegoMusicResource resource);

    /**
     * 音乐播放状态变化
     * @param resource 音乐资源
     * @param playState 播放状态 参见{@link ZegoMusicPlayState}
     * @param code 播放结果状态码，code.isSuccess为true的情况下，才为播放成功
     */
    void onMusicPlayStateChange(ZegoMusicResource resource, int playState, ResultCode code);

    /**
     * 音乐缓冲状态变化
     * @param isBuffering true为正在缓冲 false为缓冲结束
     */
    void onMusicBufferStateChange(boolean isBuffering);

    /**
     * 音乐调整进度变化通知
     * @param ms 调整的进度 单位毫秒
     */
    void onMusicSeekTo(long ms);

    /**
     * 音效播放开始
     * resource中的播放位置，是由逻辑层播放的位置（从timeStamp=0开始播放的，理论上应该以后台时间为基准播放，这里不做要求）
     * @param resource 音效资源
     */
    void onSoundEffectStart(ZegoMusicResource resource);
}
