/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * Plays a local audio file on the main looper's clock: nothing is heard, but the file is read for
 * its real duration, and start, pause, resume, seek, end and repeat follow that clock.
 */
public class ZegoMediaPlayer {
    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback mCallback;
    private int mIndex;
    private int mState = STOPPED;
    private boolean mRepeat;
    private int mVolume = 50;
    private long mDuration;
    /** Position at mStartUptime while playing, or the frozen position otherwise. */
    private long mPosition;
    private long mStartUptime;

    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRepeat) {
                seekInner(0);
                return;
            }
            mState = STOPPED;
            mPosition = 0;
            report(callback -> callback.onPlayEnd(mIndex));
        }
    };

    /**
     * This stub ignores type; in the real SDK it chooses whether the player's audio is only heard
     * locally or also mixed into the published stream.
     */
    public void init(int type, int index) {
        mIndex = index;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        mCallback = callback;
    }

    public void start(String path, boolean repeat) {
        stopInner();
        mRepeat = repeat;
        File file = new File(path);
        if (!file.exists()) {
            report(callback -> callback.onPlayError(-2, mIndex));
            return;
        }
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            mDuration = (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (Exception e) {
            report(callback -> callback.onPlayError(-1, mIndex));
            return;
        }
        mState = PLAYING;
        seekInner(0);
        report(callback -> callback.onPlayStart(mIndex));
    }

    public void stop() {
        if (stopInner()) {
            report(callback -> callback.onPlayStop(mIndex));
        }
    }

    public void pause() {
        if (mState == PLAYING) {
            mPosition = getCurrentDuration();
            mHandler.removeCallbacks(mEndRunnable);
            mState = PAUSED;
            report(callback -> callback.onPlayPause(mIndex));
        }
    }

    public void resume() {
        if (mState == PAUSED) {
            mState = PLAYING;
            seekInner(mPosition);
            report(callback -> callback.onPlayResume(mIndex));
        }
    }

    public void seekTo(long millisecond) {
        if (mState != STOPPED) {
            seekInner(millisecond);
            report(callback -> callback.onSeekComplete(0, millisecond, mIndex));
        }
    }

    public long getDuration() {
        return mState == STOPPED ? 0 : mDuration;
    }

    public long getCurrentDuration() {
        if (mState != PLAYING) {
            return mPosition;
        }
        return Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mStartUptime);
    }

    public void enableRepeatMode(boolean enable) {
        mRepeat = enable;
    }

    public void setVolume(int volume) {
        mVolume = volume;
    }

    private void seekInner(long millisecond) {
        mPosition = Math.max(0, Math.min(mDuration, millisecond));
        mStartUptime = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mEndRunnable);
        if (mState == PLAYING) {
            mHandler.postDelayed(mEndRunnable, mDuration - mPosition);
        }
    }

    private boolean stopInner() {
        mHandler.removeCallbacks(mEndRunnable);
        boolean wasStarted = mState != STOPPED;
        mState = STOPPED;
        mPosition = 0;
        return wasStarted;
    }

    private void report(Event event) {
        mHandler.post(() -> {
            if (mCallback != null) {
                event.call(mCallback);
            }
        });
    }

    private interface Event {
        void call(IZegoMediaPlayerWithIndexCallback callback);
    }
}
