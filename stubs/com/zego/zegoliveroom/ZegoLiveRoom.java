/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoliveroom.callback.IZegoAVEngineCallback;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoSoundLevelCallback;
import com.zego.zegoliveroom.callback.im.IZegoBigRoomMessageCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.reliablemessage.IZegoGetReliableMessageCallback;
import com.zego.zegoliveroom.callback.reliablemessage.IZegoReliableMessageCallback;
import com.zego.zegoliveroom.callback.reliablemessage.IZegoSendReliableMessageCallback;
import com.zego.zegoliveroom.constants.ZegoConstants;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;
import com.zego.zegoliveroom.entity.ZegoSoundLevelInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * One client of the {@link StandInRoomService}. Each call decides at once, against the service;
 * every callback is posted to the main looper and goes to the callback set when it runs. Audio
 * device and processing setters keep their value: there is no audio, only the levels and bitrates
 * that are reported.
 */
public class ZegoLiveRoom {

    /** What the host app hands the SDK; initSDK needs it. */
    public interface SDKContext {
        @Nullable
        String getSoFullPath();

        @Nullable
        String getLogPath();

        @NonNull
        Application getAppContext();
    }

    /** How often sound levels and stream quality are reported while a stream is live. */
    private static final long REPORT_INTERVAL_MS = 1000;

    private static SDKContext sSDKContext;
    /** SDK-wide settings, kept by name. */
    private static final Map<String, Object> sSettings = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mInited;
    String mUserID;
    String mUserName;
    /** The room this instance is logged in to, or null. */
    private String mRoomID;
    boolean mUserStateUpdate;
    String mPublishStreamID;
    private String mExtraInfo;
    private final Set<String> mPlayStreamIDs = new LinkedHashSet<>();
    private final Map<String, Integer> mPlayVolumes = new HashMap<>();
    private int mCaptureVolume = 100;
    private boolean mMicEnabled = true;
    private int mAudioBitrate = 64 * 1000;
    private boolean mSoundLevelMonitor;
    /** Settings that change nothing here, kept by name. */
    private final Map<String, Object> mSettings = new HashMap<>();

    IZegoIMCallback mIMCallback;
    IZegoRoomCallback mRoomCallback;
    private IZegoReliableMessageCallback mReliableMessageCallback;
    private IZegoAVEngineCallback mAVEngineCallback;
    private IZegoLivePublisherCallback mPublisherCallback;
    private IZegoLivePlayerCallback mPlayerCallback;
    private IZegoSoundLevelCallback mSoundLevelCallback;

    private final Runnable mReportRunnable = new Runnable() {
        @Override
        public void run() {
            StandInRoomService.Room room = StandInRoomService.room(mRoomID);
            if (room == null) {
                return;
            }
            List<ZegoSoundLevelInfo> soundLevels = new ArrayList<>();
            if (mPublishStreamID != null) {
                soundLevels.add(soundLevelInfo(mPublishStreamID, outgoingSoundLevel()));
                if (mPublisherCallback != null) {
                    mPublisherCallback.onPublishQualityUpdate(mPublishStreamID, quality(mAudioBitrate));
                }
            }
            for (String streamID : new ArrayList<>(mPlayStreamIDs)) {
                ZegoLiveRoom publisher = room.publisherOf(streamID);
                if (publisher == null) {
                    continue;
                }
                Integer volume = mPlayVolumes.get(streamID);
                soundLevels.add(soundLevelInfo(streamID, publisher.outgoingSoundLevel() * (volume == null ? 100 : volume) / 100f));
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayQualityUpdate(streamID, quality(publisher.mAudioBitrate));
                }
            }
            if (mSoundLevelMonitor && mSoundLevelCallback != null) {
                mSoundLevelCallback.onSoundLevelUpdate(soundLevels.toArray(new ZegoSoundLevelInfo[0]));
            }
            mHandler.postDelayed(this, REPORT_INTERVAL_MS);
        }
    };

    // MARK : - SDK setup

    public static void setSDKContext(SDKContext sdkContext) {
        sSDKContext = sdkContext;
    }

    /**
     * Only recorded in this stub; in the real SDK it chooses the test environment the SDK connects
     * to.
     */
    public static void setTestEnv(boolean testEnv) {
        sSettings.put("testEnv", testEnv);
    }

    public static void setVerbose(boolean verbose) {
        sSettings.put("verbose", verbose);
    }

    /** There is no log server to upload to. */
    public static void uploadLog() {
    }

    public static void setAudioDeviceMode(int audioDeviceMode) {
        sSettings.put("audioDeviceMode", audioDeviceMode);
    }

    /** Keeps a "key=value" setting. */
    public static void setConfig(String config) {
        String[] keyValue = config.split("=", 2);
        sSettings.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
    }

    /** False without an SDK context or an app sign; else true, and onInitSDK(0). */
    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        if (sSDKContext == null || appSign == null || appSign.length == 0) {
            return false;
        }
        mInited = true;
        post(() -> callback, completion -> completion.onInitSDK(0));
        return true;
    }

    /** Logs the instance out. */
    public boolean unInitSDK() {
        logoutRoom();
        mInited = false;
        return true;
    }

    /** The user this instance logs in as. */
    public void setUser(String userID, String userName) {
        mUserID = userID;
        mUserName = userName;
    }

    /**
     * Only recorded in this stub, and loginRoom ignores its role, so any login creates a missing
     * room; in the real SDK, with audienceCreateRoom false, an audience login cannot create one.
     */
    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
        mSettings.put("audienceCreateRoom", audienceCreateRoom);
        mUserStateUpdate = userStateUpdate;
    }

    // MARK : - Callbacks

    public void setZegoIMCallback(IZegoIMCallback callback) {
        mIMCallback = callback;
    }

    public void setZegoAVEngineCallback(IZegoAVEngineCallback callback) {
        mAVEngineCallback = callback;
    }

    public void setReliableMessageCallback(IZegoReliableMessageCallback callback) {
        mReliableMessageCallback = callback;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        mRoomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        mPublisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        mPlayerCallback = callback;
    }

    public void setZegoSoundLevelCallback(IZegoSoundLevelCallback callback) {
        mSoundLevelCallback = callback;
    }

    // MARK : - Room

    /**
     * False before initSDK or without a user or room ID. A login while this user's network is cut
     * fails with {@link ZegoError#kNetworkError}.
     */
    public boolean loginRoom(String roomID, String roomName, int role, IZegoLoginCompletionCallback callback) {
        if (!mInited || TextUtils.isEmpty(mUserID) || TextUtils.isEmpty(roomID)) {
            return false;
        }
        logoutRoom();
        if (!StandInRoomService.isNetworkConnected(mUserID)) {
            post(() -> callback, completion -> completion.onLoginCompletion(ZegoError.kNetworkError, null));
            return true;
        }
        StandInRoomService.Room room = StandInRoomService.join(this, roomID);
        mRoomID = roomID;
        ZegoStreamInfo[] streams = room.streamsOfOthers(this);
        post(() -> callback, completion -> completion.onLoginCompletion(0, streams));
        room.announceMember(this, 1);

        List<ZegoReliableMessageInfo> infos = new ArrayList<>();
        for (ZegoReliableMessage message : room.mReliableMessages.values()) {
            ZegoReliableMessageInfo info = new ZegoReliableMessageInfo();
            info.type = message.type;
            info.latestSeq = message.latestSeq;
            infos.add(info);
        }
        if (!infos.isEmpty()) {
            post(() -> mReliableMessageCallback, receiver -> receiver.onUpdateReliableMessageInfo(roomID, infos.toArray(new ZegoReliableMessageInfo[0])));
        }
        return true;
    }

    /** Stops publishing and playing and leaves the room; false when not in one. */
    public boolean logoutRoom() {
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room == null) {
            return false;
        }
        stopPublishing();
        int streamCount = streamCount();
        mPlayStreamIDs.clear();
        onStreamCountChanged(streamCount);
        mRoomID = null;
        StandInRoomService.leave(this, room);
        return true;
    }

    /** Out of the room by the service: kicked out by another login of this user, or cut off. */
    void dropFromRoom(boolean kickedOut) {
        String roomID = mRoomID;
        logoutRoom();
        if (kickedOut) {
            post(() -> mRoomCallback, callback -> callback.onKickOut(ZegoError.kKickOutLoginElsewhere, roomID));
        } else {
            post(() -> mRoomCallback, callback -> callback.onDisconnect(ZegoError.kNetworkError, roomID));
        }
    }

    // MARK : - Streams

    public boolean startPublishing(String streamID, String title, int flag) {
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room == null || mPublishStreamID != null) {
            return false;
        }
        int streamCount = streamCount();
        mPublishStreamID = streamID;
        onStreamCountChanged(streamCount);
        post(() -> mPublisherCallback, callback -> callback.onPublishStateUpdate(0, streamID));
        ZegoStreamInfo[] streams = {streamInfo()};
        room.postToOthers(this, member -> member.mRoomCallback, callback -> callback.onStreamUpdated(ZegoConstants.StreamUpdateType.Added, streams, room.mRoomID));
        return true;
    }

    public boolean stopPublishing() {
        if (mPublishStreamID == null) {
            return false;
        }
        ZegoStreamInfo[] streams = {streamInfo()};
        int streamCount = streamCount();
        mPublishStreamID = null;
        onStreamCountChanged(streamCount);
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room != null) {
            room.postToOthers(this, member -> member.mRoomCallback, callback -> callback.onStreamUpdated(ZegoConstants.StreamUpdateType.Deleted, streams, room.mRoomID));
        }
        return true;
    }

    /** Sent with this instance's stream now and whenever it is published. */
    public boolean setStreamExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room != null && mPublishStreamID != null) {
            ZegoStreamInfo[] streams = {streamInfo()};
            room.postToOthers(this, member -> member.mRoomCallback, callback -> callback.onStreamExtraInfoUpdated(streams, room.mRoomID));
        }
        return true;
    }

    /** False when not in a room or when no one in it publishes this stream. */
    public boolean startPlayingStream(String streamID, Object view) {
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room == null || room.publisherOf(streamID) == null) {
            return false;
        }
        int streamCount = streamCount();
        mPlayStreamIDs.add(streamID);
        onStreamCountChanged(streamCount);
        post(() -> mPlayerCallback, callback -> callback.onPlayStateUpdate(0, streamID));
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        int streamCount = streamCount();
        boolean playing = mPlayStreamIDs.remove(streamID);
        onStreamCountChanged(streamCount);
        return playing;
    }

    /** 0 to 200; what this instance hears of the stream scales with it. */
    public boolean setPlayVolume(int volume, String streamID) {
        mPlayVolumes.put(streamID, volume);
        return true;
    }

    /** 0 to 200; the level of this instance's stream scales with it. */
    public boolean setCaptureVolume(int volume) {
        mCaptureVolume = volume;
        return true;
    }

    /** Starts or stops the sound level reports, sent while a stream is published or played. */
    public boolean enableSoundLevelMonitor(boolean enable) {
        mSoundLevelMonitor = enable;
        return true;
    }

    // MARK : - Messages

    /** False for an empty content. */
    public boolean sendBigRoomMessage(int type, int category, String content, IZegoBigRoomMessageCallback callback) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room == null) {
            post(() -> callback, sent -> sent.onSendBigRoomMessage(ZegoError.kNotLoginError, null, null));
            return true;
        }
        ZegoBigRoomMessage message = new ZegoBigRoomMessage();
        message.fromUserID = mUserID;
        message.fromUserName = mUserName;
        message.messageID = StandInRoomService.nextMessageID();
        message.content = content;
        message.messageType = type;
        room.postToOthers(this, member -> member.mIMCallback, receiver -> receiver.onRecvBigRoomMessage(room.mRoomID, new ZegoBigRoomMessage[]{message}));
        post(() -> callback, sent -> sent.onSendBigRoomMessage(0, room.mRoomID, message.messageID));
        return true;
    }

    /** Reaches only the listed users in the room. */
    public boolean sendCustomCommand(String[] userIDs, String content, IZegoCustomCommandCallback callback) {
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room == null) {
            post(() -> callback, sent -> sent.onSendCustomCommand(ZegoError.kNotLoginError, null));
            return true;
        }
        List<String> receivers = Arrays.asList(userIDs);
        for (ZegoLiveRoom member : room.mMembers) {
            if (receivers.contains(member.mUserID)) {
                member.post(() -> member.mRoomCallback, receiver -> receiver.onRecvCustomCommand(mUserID, mUserName, content, room.mRoomID));
            }
        }
        post(() -> callback, sent -> sent.onSendCustomCommand(0, room.mRoomID));
        return true;
    }

    /**
     * Stored only when latestSeq is the stored seq of the type (0 for none), which then goes up by
     * one; else fails with {@link ZegoError#kLiveRoomAddTransError}.
     */
    public boolean sendReliableMessage(String content, String type, long latestSeq, IZegoSendReliableMessageCallback callback) {
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room == null) {
            post(() -> callback, sent -> sent.onSendReliableMessage(ZegoError.kNotLoginError, null, type, 0));
            return true;
        }
        ZegoReliableMessage stored = room.mReliableMessages.get(type);
        long storedSeq = stored == null ? 0 : stored.latestSeq;
        if (latestSeq != storedSeq) {
            post(() -> callback, sent -> sent.onSendReliableMessage(ZegoError.kLiveRoomAddTransError, room.mRoomID, type, storedSeq));
            return true;
        }
        ZegoReliableMessage message = new ZegoReliableMessage();
        message.type = type;
        message.latestSeq = storedSeq + 1;
        message.content = content;
        message.fromUserId = mUserID;
        message.fromUserName = mUserName;
        message.sendTime = System.currentTimeMillis();
        room.mReliableMessages.put(type, message);
        room.postToOthers(this, member -> member.mReliableMessageCallback, receiver -> receiver.onRecvReliableMessage(room.mRoomID, message));
        post(() -> callback, sent -> sent.onSendReliableMessage(0, room.mRoomID, type, message.latestSeq));
        return true;
    }

    /** Gives the stored messages of the asked types. */
    public boolean getReliableMessage(String[] types, IZegoGetReliableMessageCallback callback) {
        StandInRoomService.Room room = StandInRoomService.room(mRoomID);
        if (room == null) {
            post(() -> callback, got -> got.onGetReliableMessage(ZegoError.kNotLoginError, null, null));
            return true;
        }
        List<ZegoReliableMessage> messages = new ArrayList<>();
        for (String type : types) {
            if (room.mReliableMessages.containsKey(type)) {
                messages.add(room.mReliableMessages.get(type));
            }
        }
        post(() -> callback, got -> got.onGetReliableMessage(0, room.mRoomID, messages.toArray(new ZegoReliableMessage[0])));
        return true;
    }

    // MARK : - Audio settings, kept

    public boolean enableMic(boolean enable) {
        mMicEnabled = enable;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return keep("enableSpeaker", enable);
    }

    public boolean enableLoopback(boolean enable) {
        return keep("enableLoopback", enable);
    }

    /** Reported as the quality of this instance's stream. */
    public boolean setAudioBitrate(int bitrate) {
        mAudioBitrate = bitrate;
        return true;
    }

    public boolean setAudioChannelCount(int count) {
        return keep("setAudioChannelCount", count);
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return keep("enableNoiseSuppress", enable);
    }

    public boolean enableAGC(boolean enable) {
        return keep("enableAGC", enable);
    }

    public boolean enableDTX(boolean enable) {
        return keep("enableDTX", enable);
    }

    public boolean enableVAD(boolean enable) {
        return keep("enableVAD", enable);
    }

    public boolean enableTrafficControl(int properties, boolean enable) {
        return keep("enableTrafficControl", enable ? properties : 0);
    }

    public boolean enableAECWhenHeadsetDetected(boolean enable) {
        return keep("enableAECWhenHeadsetDetected", enable);
    }

    public boolean setLatencyMode(int mode) {
        return keep("setLatencyMode", mode);
    }

    // MARK : - Inner

    private boolean keep(String name, Object value) {
        mSettings.put(name, value);
        return true;
    }

    /** Posts to the main looper a call of the callback that the supplier gives when it runs. */
    <T> void post(Supplier<T> callback, Consumer<T> call) {
        mHandler.post(() -> {
            T target = callback.get();
            if (target != null) {
                call.accept(target);
            }
        });
    }

    ZegoStreamInfo streamInfo() {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = mUserID;
        info.userName = mUserName;
        info.streamID = mPublishStreamID;
        info.extraInfo = mExtraInfo;
        return info;
    }

    /** The level others get of this instance's stream: its mic, unless disabled, at its volume. */
    private float outgoingSoundLevel() {
        return mMicEnabled ? StandInRoomService.micSoundLevel(mUserID) * mCaptureVolume / 100f : 0;
    }

    private int streamCount() {
        return (mPublishStreamID == null ? 0 : 1) + mPlayStreamIDs.size();
    }

    /** The engine runs while a stream is published or played, and the reports with it. */
    private void onStreamCountChanged(int oldCount) {
        int newCount = streamCount();
        if (oldCount == 0 && newCount > 0) {
            post(() -> mAVEngineCallback, IZegoAVEngineCallback::onAVEngineStart);
            mHandler.postDelayed(mReportRunnable, REPORT_INTERVAL_MS);
        } else if (oldCount > 0 && newCount == 0) {
            post(() -> mAVEngineCallback, IZegoAVEngineCallback::onAVEngineStop);
            mHandler.removeCallbacks(mReportRunnable);
        }
    }

    private static ZegoSoundLevelInfo soundLevelInfo(String streamID, float soundLevel) {
        ZegoSoundLevelInfo info = new ZegoSoundLevelInfo();
        info.streamID = streamID;
        info.soundLevel = soundLevel;
        return info;
    }

    private static ZegoStreamQuality quality(int audioBitrate) {
        ZegoStreamQuality quality = new ZegoStreamQuality();
        quality.audioBitrate = audioBitrate;
        return quality;
    }
}
