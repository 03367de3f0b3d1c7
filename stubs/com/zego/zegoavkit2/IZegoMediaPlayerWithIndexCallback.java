/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

/** Media player events; index is the one the player was given in init. */
public interface IZegoMediaPlayerWithIndexCallback {
    void onPlayStart(int index);

    void onPlayPause(int index);

    void onPlayStop(int index);

    void onPlayResume(int index);

    void onPlayEnd(int index);

    /** -1 a file that cannot be read as audio, -2 a path that does not exist. */
    void onPlayError(int errorCode, int index);

    void onVideoBegin(int index);

    void onAudioBegin(int index);

    void onBufferBegin(int index);

    void onBufferEnd(int index);

    void onSnapshot(Bitmap bitmap, int index);

    void onLoadComplete(int index);

    void onProcessInterval(long interval, int index);

    void onSeekComplete(int code, long millisecond, int index);
}
