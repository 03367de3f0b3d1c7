/*
 * Drives two Zego media players: one plays tracks from an in-memory playlist, and the other plays
 * one-off sound effects. Callers change the playlist and send play, pause, seek, next and previous
 * commands. The next or previous track is picked by mPlayMode, and registered callbacks may veto a
 * track before it starts. The music player reports its events back through the
 * IZegoMediaPlayerWithIndexCallback methods, which update mCurrentState and post state, buffering
 * and seek notifications to every callback on the main thread. mCurrentIndex must point at the new
 * track before the player starts, so event handlers can resolve the current resource from it.
 */
package com.zego.chatroom.manager.musicplay;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 音频播放器
 */

public class ZegoMusicPlayer implements IZegoMediaPlayerWithIndexCallback {

    private static final String TAG = ZegoMusicPlayer.class.getSimpleName();

    /**
     * Plays playlist tracks; it is the only player with an event callback, so mCurrentState
     * reflects this player alone.
     */
    private ZegoMediaPlayer mMusicPlayer;

    /**
     * Plays sound effects independently of the playlist; no event callback is registered on it, so
     * its state is never tracked.
     */
    private ZegoMediaPlayer mSoundPlayer;

    /**
     * Owned copy of the playlist; setPlayList copies into it and getPlayList hands out only a
     * read-only view.
     */
    private List<ZegoMusicResource> mPlaylist;

    /**
     * Position in mPlaylist of the selected track, or INDEX_NOT_FOUND when none is selected;
     * removals shift it so it keeps naming the same track.
     */
    private int mCurrentIndex;

    /**
     * Indexes refused by a listener while looking for a track to play.
     */
    private Set<Integer> mRefusedIndexes = new HashSet<>();

    /**
     * Set only by the player event methods and by onPlayStop; before the first event it holds the
     * int default.
     */
    private int mCurrentState;

    /**
     * Mode 0 moves through the list and wraps, 1 picks a random index, and 2 moves like 0 but asks
     * the player to repeat the track; any other value makes next and previous return
     * INDEX_NOT_FOUND, so nothing plays.
     */
    private int mPlayMode;

    private Random mRandom;

    private List<ZegoMusicPlayCallback> mMusicPlayCallbacks;

    /**
     * Every callback notification is posted here, so listeners run on the main thread whichever
     * thread raised the event.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private static final int INDEX_NOT_FOUND = -1;

    /**
     * Remembered so the buffering state is reported only when it changes, and so stop, end and
     * start can close an open buffering period.
     */
    private boolean isBuffering;

    /**
     * Cached in the range 0..100 so an unchanged value is not sent to the player again; the
     * constructor does not push the initial 50 to the player.
     */
    private int mMusicVolume;

    private int mSoundEffectVolume;

    public ZegoMusicPlayer() {
        ZLog.i(TAG, "ZegoMusicPlayer() init");

        mPlaylist = new ArrayList<>();

        mMusicVolume = 50; // 默认值50
        mSoundEffectVolume = 50; // 默认值50

        mPlayMode = 0; // 默认列表循环

        // 回调集
        mMusicPlayCallbacks = new ArrayList<>();

        // 创建伴奏播放器
        mMusicPlayer = new ZegoMediaPlayer();
        mMusicPlayer.init(1, 1);
        // Event callbacks are registered only on the music player, not on the sound player.
        mMusicPlayer.setEventWithIndexCallback(this);

        // 创建音效播放器
        mSoundPlayer = new ZegoMediaPlayer();
        mSoundPlayer.init(1, 2);

        mRandom = new Random();

        mCurrentIndex = INDEX_NOT_FOUND;
    }

    /**
     * 添加播放回调实例
     */
    public void addMusicPlayCallback(ZegoMusicPlayCallback callback) {
        ZLog.i(TAG, "addMusicPlayCallback callback: %1$s", callback);
        mMusicPlayCallbacks.add(callback);
    }

    /**
     * 移除播放回调实例
     */
    public void removeMusicPlayCallback(ZegoMusicPlayCallback callback) {
        boolean ref = mMusicPlayCallbacks.remove(callback);
        ZLog.i(TAG, "removeMusicPlayCallback callback: %1$s, ref: %2$b", callback, ref);
    }

    /**
     * 设置播放列表
     * @param playList 新的待播放列表
     */
    public void setPlayList(@NonNull List<ZegoMusicResource> playList) {
        ZLog.i(TAG, "setPlayList playList.size: %1$d", playList.size());
        // Finds the selected track in the new list by equals, so it survives a reorder: for
        // example, if track X was at index 2 and the new list is [X, Y], mCurrentIndex becomes 0
        // and playback goes on without a restart.
        int newCurrentIndex = playList.indexOf(getCurrentResource());
        // Stops only when a track was selected and the new list no longer contains it; stop runs
        // before the index changes, so its notification still names the old track.
        if (mCurrentIndex != INDEX_NOT_FOUND && newCurrentIndex == INDEX_NOT_FOUND) {
            // 如果原来的在播音频，被顶掉了，需要重置播放器
            stop();
        }
        mCurrentIndex = newCurrentIndex;
        mPlaylist.clear();
        mPlaylist.addAll(playList);
    }

    /**
     * 添加音频到列表
     * @param resource 音频信息实体
     */
    public void addMusicsToCurrentPlaylist(ZegoMusicResource resource) {
        ZLog.i(TAG, "addMusicsToCurrentPlaylist resource: %1$s", resource);
        mPlaylist.add(resource);
    }

    /**
     * 根据列表索引删除音频
     * @param index 列表索引
     * @return 被删除的音频，索引越界时为 null
     */
    public ZegoMusicResource removeMusicFromPlaylistByIndex(int index) {
        if (index >= mPlaylist.size()) {
            ZLog.w(TAG, "removeMusicFromPlaylistByIndex index >= mPlaylist.size()");
            return null;
        }

        ZegoMusicResource musicResource = mPlaylist.get(index);
        ZLog.i(TAG, "removeMusicFromPlaylistByIndex resource: %1$s, index: %2$d", musicResource, index);

        mPlaylist.remove(index);

        // Nothing is selected, so the removal cannot affect playback.
        if (mCurrentIndex == INDEX_NOT_FOUND) {
            // 原本没有在播
            return musicResource;
        }

        // Read the pause state before restarting, because stopInner resets the state to stopped.
        // The new track is then paused on the player itself, as its start is not reported yet.
        boolean isPause = isPaused();

        if (mPlaylist.isEmpty()) {
            // 列表空，停止播放
            stop();
            return musicResource;
        }

        // Removing another track only shifts the index: if the current index is 3 and index 1 is
        // removed, the current index becomes 2, which is the same track.
        if (mCurrentIndex != index) {
            // 不是正在播放的，直接移除即可
            if (mCurrentIndex > index) {
                // 在当前之前, 需要保持当前位置 - 1
                mCurrentIndex -= 1;
            }
            return musicResource;
        }

        // 要删除的 和 正在播放的，相同
        if (mPlayMode == 1) {
            // 随机播放，直接播放下一首
            playNextMusic();
            if (isPause) {
                mMusicPlayer.pause();
            }
            return musicResource;
        }

        // 其他模式，播放当前index也行
        int nextPlayIndex = mCurrentIndex;
        if (nextPlayIndex >= mPlaylist.size()) {
            nextPlayIndex = 0;
        }
        playMusicFromIndex(nextPlayIndex);
        if (isPause) {
            mMusicPlayer.pause();
        }

        return musicResource;
    }

    /**
     * 移除全部音频
     */
    public void removeAllMusic() {
        ZLog.i(TAG, "removeAllMusic");
        if (mCurrentIndex != INDEX_NOT_FOUND) {
            stop();
        }
        mCurrentIndex = INDEX_NOT_FOUND;
        mPlaylist.clear();
    }

    /**
     * 播放
     */
    public void play() {
        ZLog.i(TAG, "play() isPlaying: %1$b, isPaused: %2$b", isPlaying(), isPaused());
        // Repeated play calls are ignored; from pause the track resumes rather than restarts.
        if (isPlaying()) {
            return;
        }
        if (isPaused()) {
            mMusicPlayer.resume();
            return;
        }

        // From a stopped state the index is normally INDEX_NOT_FOUND, so modes 0 and 2 start at
        // index 0 and mode 1 picks at random; an empty list gives INDEX_NOT_FOUND, and nothing
        // happens.
        int nextPlayIndex = getNextPlayIndex();
        playMusicFromIndex(nextPlayIndex);
    }

    /**
     * 暂停
     */
    public void pause() {
        ZLog.i(TAG, "pause() isPlaying: %1$b", isPlaying());
        // Only the player is told; mCurrentState changes later, when onPlayPause arrives.
        if (isPlaying()) {
            mMusicPlayer.pause();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        ZLog.i(TAG, "stop()");
        // The index is reset after stopInner, so the STOPPED notification built in onPlayStop
        // still carries the track being stopped.
        stopInner();
        mCurrentIndex = INDEX_NOT_FOUND;
    }

    /**
     * 设置播放进度
     * @param time 播放进度（毫秒）
     */
    public void seekToTime(long time) {
        ZLog.i(TAG, "seekToTime isStopped: %1$b, time: %2$d", isStopped(), time);
        if (isStopped()) {
            return;
        }

        // Clamps to the current track length: with a duration of 180000 ms, a request for 200000
        // becomes 180000 and -5 becomes 0. The result arrives through onSeekComplete.
        long totalTime = mMusicPlayer.getDuration();

        // 将进度转到 [0, totalTime]
        if (time >= totalTime) {
            time = totalTime;
        }
        if (time < 0) {
            time = 0;
        }

        mMusicPlayer.seekTo(time);
    }

    /**
     * 播放列表下一首
     */
    public void playNextMusic() {
        ZLog.i(TAG, "playNextMusic");
        int nextPlayIndex = getNextPlayIndex();
        playMusicFromIndex(nextPlayIndex);
    }

    /**
     * 播放列表上一首
     */
    public void playPreviousMusic() {
        ZLog.i(TAG, "playPreviousMusic");
        int previousPlayIndex = getPreviousPlayIndex();
        playMusicFromIndex(previousPlayIndex);
    }

    /**
     * 根据列表索引播放
     * @param index 列表索引
     */
    public void playMusicFromIndex(int index) {
        if (index == INDEX_NOT_FOUND) {
            ZLog.w(TAG, "playMusicFromIndex index == INDEX_NOT_FOUND");
            return;
        }
        // The index must lie within the list; every caller passes one from
        // getNext/PreviousPlayIndex, from the list bounds or from its own caller.
        ZegoMusicResource resource = mPlaylist.get(index);

        ZLog.i(TAG, "playMusicFromIndex resource: %1$s", resource);

        boolean shouldPlay = true;

        // Every callback is asked, because &= does not short-circuit; one false refuses the track.
        for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
            shouldPlay &= callback.shouldPlayMusicResource(resource);
        }

        if (!shouldPlay) {
            // 被回调拒绝，跳过该音频: the next index is counted from the refused one. Once every
            // track has been refused in a row, playback stops; the run's first refusal clears the
            // record when the run ends.
            mCurrentIndex = index;
            boolean isFirstRefusal = mRefusedIndexes.isEmpty();
            mRefusedIndexes.add(index);
            // Example with 3 tracks that are all refused: 0 is refused, giving {0}; next is 1,
            // giving {0,1}; then 2, giving {0,1,2}. The size reaches 3, so playback stops, and as
            // the recursion unwinds only the outermost call clears the set.
            if (mRefusedIndexes.size() >= mPlaylist.size()) {
                stop();
            } else {
                playNextMusic();
            }
            if (isFirstRefusal) {
                mRefusedIndexes.clear();
            }
            return;
        }
        // mCurrentIndex still names the previous track here, so the STOPPED notification posted by
        // stopInner refers to it.
        stopInner();

        // Buffering is reported from the start request until onPlayStart ends it.
        onBufferBegin(1);

        boolean repeat = mPlayMode == 2;
        // Set before start, so onPlayStart resolves the new track through getCurrentResource.
        mCurrentIndex = index;
        mMusicPlayer.start(resource.getUrl(), repeat);
    }

    /**
     * 播放音效
     * @param resource 音效信息实体
     */
    public void playSoundEffect(ZegoMusicResource resource) {
        ZLog.i(TAG, "playSoundEffect resource: %1$s", resource);
        // A new effect replaces any effect still sounding.
        mSoundPlayer.stop();
        mSoundPlayer.start(resource.getUrl(), false);

        // The sound player sends no events, so the start is reported as soon as start has been
        // called rather than when audio actually begins.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    callback.onSoundEffectStart(resource);
                }
            }
        });
    }

    /**
     * 停止音效播放
     */
    public void stopSoundEffect() {
        ZLog.i(TAG, "stopSoundEffect");
        mSoundPlayer.stop();
    }

    /**
     * 是否播放中
     */
    public boolean isPlaying() {
        return mCurrentState == ZegoMusicPlayState.PLAYING;
    }

    /**
     * 是否暂停
     */
    public boolean isPaused() {
        return mCurrentState == ZegoMusicPlayState.PAUSED;
    }

    /**
     * 是否是停止状态
     */
    public boolean isStopped() {
        return mCurrentState == ZegoMusicPlayState.STOPPED;
    }

    /**
     * 获取音乐播放列表
     * @return 列表
     */
    @NonNull
    public List<ZegoMusicResource> getPlayList() {
        // A view, not a copy: later playlist changes show through it, while writes through it
        // throw.
        return Collections.unmodifiableList(mPlaylist);
    }

    /**
     * 获取当前在播音乐信息
     * @return 音乐信息实体
     */
    public ZegoMusicResource getCurrentResource() {
        // Guards against an index left out of range after the list shrank.
        if (mCurrentIndex == INDEX_NOT_FOUND || mCurrentIndex >= mPlaylist.size()) {
            return null;
        }
        return mPlaylist.get(mCurrentIndex);
    }

    /**
     * 获取当前播放音乐时长
     * @return 时长（毫秒）
     */
    public long getTotalDuration() {
        return mMusicPlayer.getDuration();
    }

    /**
     * 获取当前播放音乐进度
     * @return 进度（毫秒）
     */
    public long getCurrentTime() {
        return mMusicPlayer.getCurrentDuration();
    }

    /**
     * 获取播放模式
     * @return 播放模式
     */
    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * 设置播放模式
     */
    public void setPlayMode(int playMode) {
        ZLog.i(TAG, "setPlayMode playMode: %1$d", playMode);

        if (mPlayMode == playMode) {
            return;
        }

        mPlayMode = playMode;

        boolean isRepeat = playMode == 2;
        // Applies repeat to the track already playing; playMusicFromIndex passes the same flag for
        // each new start.
        mMusicPlayer.enableRepeatMode(isRepeat);
    }

    /**
     * 设置音乐音量
     */
    public void setMusicVolume(int musicVolume) {
        ZLog.i(TAG, "setMusicVolume musicVolume: %1$d", musicVolume);
        // Clamps to 0..100, so 150 becomes 100 and -3 becomes 0.
        if (musicVolume > 100) {
            musicVolume = 100;
        }
        if (musicVolume < 0) {
            musicVolume = 0;
        }

        if (mMusicVolume == musicVolume) {
            return;
        }

        mMusicVolume = musicVolume;
        mMusicPlayer.setVolume(musicVolume);
    }

    /**
     * 设置音效音量
     */
    public void setSoundEffectVolume(int soundEffectVolume) {
        ZLog.i(TAG, "setSoundEffectVolume soundEffectVolume: %1$d", soundEffectVolume);
        // Same clamping and change check as the music volume, applied to the sound player.
        if (soundEffectVolume > 100) {
            soundEffectVolume = 100;
        }
        if (soundEffectVolume < 0) {
            soundEffectVolume = 0;
        }

        if (mSoundEffectVolume == soundEffectVolume) {
            return;
        }

        mSoundEffectVolume = soundEffectVolume;
        mSoundPlayer.setVolume(soundEffectVolume);
    }

    private void stopInner() {
        ZLog.d(TAG, "stopInner");
        mMusicPlayer.stop();
        // The player's own onPlayStop(int) does nothing, so the stop state and notification are
        // produced here, synchronously.
        onPlayStop();
    }

    /**
     * 获取下一首播放的索引
     */
    private int getNextPlayIndex() {
        if (mPlaylist.isEmpty()) {
            return INDEX_NOT_FOUND;
        }

        // For example, with 3 tracks and mode 0 or 2, index 2 wraps to 0 and index 0 moves to 1;
        // random mode may return the current index again.
        switch (mPlayMode) {
            case 0:
            case 2: {
                // 顺序播放当前 + 1即可，如果超过尾部，从头开始
                if (mCurrentIndex == INDEX_NOT_FOUND) {
                    // 当前没有音频在播放，从头开始
                    return 0;
                }
                else if (mCurrentIndex >= mPlaylist.size() - 1) {
                    // 从头开始
                    return 0;
                }
                else {
                    return mCurrentIndex + 1;
                }
            }

            case 1: {
                // Picks uniformly over the whole list, ignoring the current position.
                return mRandom.nextInt(mPlaylist.size());
            }

            default: {
                break;
            }
        }
        return INDEX_NOT_FOUND;
    }

    /**
     * 获取上一首播放的索引
     */
    private int getPreviousPlayIndex() {
        if (mPlaylist.isEmpty()) {
            return INDEX_NOT_FOUND;
        }

        // Mirrors getNextPlayIndex: for example, with 3 tracks, index 0 or no selection goes to 2
        // and index 2 goes to 1.
        switch (mPlayMode) {
            case 0:
            case 2: {
                // 顺序播放当前 - 1即可，如果超过头部，从尾部开始
                if (mCurrentIndex == INDEX_NOT_FOUND) {
                    // 当前没有音频在播放，从尾部开始
                    return mPlaylist.size() - 1;
                }
                else if (mCurrentIndex == 0) {
                    // 从尾部开始
                    return mPlaylist.size() - 1;
                }
                else {
                    return mCurrentIndex - 1;
                }
            }

            case 1: {
                return mRandom.nextInt(mPlaylist.size());
            }

            default: {
                break;
            }
        }
        return INDEX_NOT_FOUND;
    }

    /**
     * 播放器事件通知回调，详情参照 {@link IZegoMediaPlayerWithIndexCallback}
     */

    @Override
    public void onPlayStart(int index) {
        mCurrentState = ZegoMusicPlayState.PLAYING;
        // Closes the buffering period opened in playMusicFromIndex.
        onBufferEnd(1);
        // The resource is resolved before posting, so listeners get this track even if
        // mCurrentIndex changes before the runnable runs.
        ZegoMusicResource resource = getCurrentResource();
        ZLog.i(TAG, "onPlayStart currentResource: %1$s", resource);

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    callback.onMusicPlayStateChange(resource, ZegoMusicPlayState.PLAYING, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
    }

    @Override
    public void onPlayPause(int index) {
        mCurrentState = ZegoMusicPlayState.PAUSED;

        ZegoMusicResource resource = getCurrentResource();
        ZLog.i(TAG, "onPlayPause currentResource: %1$s", resource);

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    callback.onMusicPlayStateChange(resource, ZegoMusicPlayState.PAUSED, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
    }

    /**
     * Left empty; stopping is reported by the private onPlayStop, which stopInner calls.
     */
    @Override
    public void onPlayStop(int index) {

    }

    /**
     * Called only from stopInner, so each stop request, including the one made before each new
     * track starts, yields one STOPPED notification.
     */
    private void onPlayStop() {
        mCurrentState = ZegoMusicPlayState.STOPPED;

        if (isBuffering) {
            onBufferEnd(1);
        }

        ZegoMusicResource resource = getCurrentResource();
        ZLog.i(TAG, "onPlayStop currentResource: %1$s", resource);

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    callback.onMusicPlayStateChange(resource, ZegoMusicPlayState.STOPPED, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
    }

    @Override
    public void onPlayResume(int index) {
        mCurrentState = ZegoMusicPlayState.PLAYING;

        ZegoMusicResource resource = getCurrentResource();
        ZLog.i(TAG, "onPlayResume currentResource: %1$s", resource);

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    callback.onMusicPlayStateChange(resource, ZegoMusicPlayState.PLAYING, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
    }

    @Override
    public void onPlayEnd(int index) {
        mCurrentState = ZegoMusicPlayState.STOPPED;

        if (isBuffering) {
            onBufferEnd(1);
        }

        ZegoMusicResource resource = getCurrentResource();
        ZLog.i(TAG, "onPlayEnd currentResource: %1$s", resource);

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    callback.onMusicPlayStateChange(resource, ZegoMusicPlayState.STOPPED, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });

        // A selected track advances according to the play mode, and callback refusals apply; with
        // no selection the player is reset through stop.
        if (mCurrentIndex == INDEX_NOT_FOUND) {
            stop();
        }
        else {
            playNextMusic();
        }
    }

    @Override
    public void onPlayError(int errorCode, int index) {
        mCurrentState = ZegoMusicPlayState.STOPPED;
        // The player's error code is turned into a ResultCode, which listeners receive with the
        // STOPPED state.
        final ResultCode resultCode = ZegoMusicPlayErrorHelper.createResultCodeByMediaPlayerReason(errorCode);
        final ZegoMusicResource resource = getCurrentResource();
        ZLog.i(TAG, "onPlayError currentResource: %1$s, resultCode: %2$s", resource, resultCode);

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    callback.onMusicPlayStateChange(resource, ZegoMusicPlayState.STOPPED, resultCode);
                }
            }
        });

        if (mCurrentIndex == INDEX_NOT_FOUND) {
            stop();
        }
        else {
            // After an error the player moves on rather than halting, as it does at the end of a
            // track.
            playNextMusic();
        }
    }

    @Override
    public void onVideoBegin(int index) {

    }

    @Override
    public void onAudioBegin(int index) {

    }

    @Override
    public void onBufferBegin(int index) {
        setIsBuffering(true);
    }

    @Override
    public void onBufferEnd(int index) {
        setIsBuffering(false);
    }

    @Override
    public void onSnapshot(Bitmap bitmap, int index) {

    }

    @Override
    public void onLoadComplete(int index) {

    }

    @Override
    public void onProcessInterval(long interval, int index) {

    }

    @Override
    public void onSeekComplete(int code, long millisecond, int index) {
        ZegoMusicResource resource = getCurrentResource();
        ZLog.i(TAG, "onSeekComplete currentResource: %1$s, code: %2$d, millisecond: %3$d", resource, code, millisecond);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    // Only the reported position is forwarded; the completion code is logged but
                    // not passed to listeners.
                    callback.onMusicSeekTo(millisecond);
                }
            }
        });
    }

    private void setIsBuffering(boolean isBuffering) {
        // Repeated values are dropped, so listeners see only real transitions.
        if (this.isBuffering == isBuffering) {
            return;
        }

        this.isBuffering = isBuffering;

        ZegoMusicResource resource = getCurrentResource();
        ZLog.i(TAG, "setIsBuffering currentResource: %1$s", resource);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback callback : mMusicPlayCallbacks) {
                    // The parameter shadows the field here, so each runnable reports the value
                    // from its own call.
                    callback.onMusicBufferStateChange(isBuffering);
                }
            }
        });
    }
}
