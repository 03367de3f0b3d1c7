/*
 * Holds one playback path given by the caller and exposes it read-only.
 */
package com.zego.chatroom.manager.musicplay;

/**
 * brief ZegoMusicResource
 * 音乐或音效资源，由业务层创建
 */
public class ZegoMusicResource {

    private String mUrl;

    /**
     * @param url 资源的播放地址（本地文件路径）
     */
    public ZegoMusicResource(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "ZegoMusicResource{" +
                "mUrl='" + mUrl + '\'' +
                '}';
    }
}
