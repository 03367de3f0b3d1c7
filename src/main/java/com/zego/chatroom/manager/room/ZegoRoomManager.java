/*
 * Runs one room session over a ZegoLiveRoom: it registers itself for room, publisher, player and
 * sound-level events, keeps a login status, and passes events on to two listener lists. joinRoom
 * stores the room and a retry deadline, then loginRoomInner asks for a login. Success leads to
 * onLoginSuccess, which publishes any pending stream of this user and plays other users' streams.
 * Failure leads to onLoginFailed, which retries every 3 s on a main-looper Handler until the
 * deadline and then gives up. A disconnect drops other users' live info, keeps this user's, and
 * starts the same retry loop. resetRoom clears the room, the pending retry and the live-info map,
 * which every stream callback searches by stream ID.
 */
package com.zego.chatroom.manager.room;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoSoundLevelCallback;
import com.zego.zegoliveroom.constants.ZegoConstants;
import com.zego.zegoliveroom.entity.ZegoSoundLevelInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *
 * 此类作用
 *      管理一个 ZegoLiveRoom 上的房间：登录、退出、断线自动重连，
 *      本人推流、拉房间内其他用户的流并维护每个用户的直播信息，收发自定义信令
 *
 * 使用
 *      1. 创建一个管理者，managerWithLiveRoom
 *      2. 添加监听者，addManagerCallback、addLiveStatusCallback
 *      3. joinRoom 登录房间，startLive / stopLive 开始或停止推流，leaveRoom 退出房间
 * </pre>
 * Callbacks are called on the thread the SDK calls this manager on, the main looper.
 */
public class ZegoRoomManager implements IZegoRoomCallback, IZegoLivePublisherCallback,
        IZegoLivePlayerCallback, IZegoSoundLevelCallback {

    private static final String TAG = ZegoRoomManager.class.getSimpleName();

    /**
     * 登录失败或断开后，再次登录的间隔
     */
    private static final long RELOGIN_INTERVAL_MS = 3000;

    /**
     * SDK 拒绝登录请求（如未初始化）时使用的错误码
     */
    private static final int ERROR_CODE_LOGIN_REFUSED = -1;

    /**
     * 登录房间的角色：可推流的主播
     */
    private static final int ROLE_ANCHOR = 1;

    /**
     * Set once in managerWithLiveRoom; every login, publish and play call goes through it.
     */
    private ZegoLiveRoom mZegoLiveRoom;

    /**
     * Compared with equals, meaning ID and name, to tell this user's live info apart from other
     * users'.
     */
    private ZegoUser mUser;

    /**
     * Whether other users' streams are played as they appear. Streams that are not played get no
     * live info.
     */
    private boolean isAutoPlayStream;

    /**
     * The notify loops iterate this list directly, so a listener should not add or remove
     * listeners from inside a callback.
     */
    private List<ZegoRoomManagerCallback> mManagerCallbacks = new ArrayList<>();

    private List<ZegoRoomManagerLiveStatusCallback> mLiveStatusCallbacks = new ArrayList<>();

    /**
     * Retries posted here run on the main thread, the same thread the callbacks arrive on, so the
     * status fields need no locking.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One of ZegoRoomLoginStatus: LOGOUT, START_LOGIN until the first success, LOGIN, or
     * TEMP_BROKE while reconnecting.
     */
    private int mLoginStatus = ZegoRoomLoginStatus.LOGOUT;

    /**
     * Set from joinRoom until the room is left or lost, so it is kept while reconnecting.
     */
    private ZegoRoomInfo mRoomInfo;

    /**
     * The joinRoom callback, until the first login succeeds or finally fails.
     */
    private ZegoLoginRoomCallback mLoginRoomCallback;

    /**
     * While true, failed logins and disconnects are retried until mReconnectDeadline.
     */
    private boolean isAutoReconnectRoom = true;

    /**
     * 600 s means 10 minutes of retrying; joinRoom and onDisconnect turn this into
     * mReconnectDeadline.
     */
    private int mReconnectTimeoutSec = 600;

    /**
     * Uptime after which a failed login or reconnection is no longer retried.
     */
    private long mReconnectDeadline;

    /**
     * This user's entry exists from startLive until stopLive; other users' while their stream is
     * in the room and played.
     */
    private Map<ZegoUser, ZegoUserLiveInfo> mLiveInfos = new HashMap<>();

    /**
     * A single Runnable instance lets resetRoom cancel a pending retry with removeCallbacks; a new
     * object for each post could not be cancelled that way.
     */
    private final Runnable mLoginRunnable = new Runnable() {
        @Override
        public void run() {
            loginRoomInner();
        }
    };

    /**
     * Instances come only from managerWithLiveRoom, which wires up the listeners.
     */
    private ZegoRoomManager() {
    }

    /**
     * 通过 SDK 的 LiveRoom 初始化房间管理者
     *
     * @param zegoLiveRoom     SDK 的 room 实例
     * @param user             登录房间的用户
     * @param isAutoPlayStream 是否自动拉房间内其他用户的流
     * @return 房间管理者
     */
    public static ZegoRoomManager managerWithLiveRoom(ZegoLiveRoom zegoLiveRoom, ZegoUser user, boolean isAutoPlayStream) {
        ZLog.i(TAG, "managerWithLiveRoom user: %1$s, isAutoPlayStream: %2$b", user, isAutoPlayStream);
        ZegoRoomManager instance = new ZegoRoomManager();
        instance.mZegoLiveRoom = zegoLiveRoom;
        instance.mUser = user;
        instance.isAutoPlayStream = isAutoPlayStream;

        // Sets the identity before any login and registers this instance for all four event kinds,
        // which is how login, stream and sound events reach it.
        zegoLiveRoom.setUser(user.userID, user.userName);
        zegoLiveRoom.setZegoRoomCallback(instance);
        zegoLiveRoom.setZegoLivePublisherCallback(instance);
        zegoLiveRoom.setZegoLivePlayerCallback(instance);
        zegoLiveRoom.setZegoSoundLevelCallback(instance);
        return instance;
    }

    public void addManagerCallback(ZegoRoomManagerCallback callback) {
        // Duplicates are kept, so a listener added twice is called twice; remove takes out one
        // occurrence.
        mManagerCallbacks.add(callback);
    }

    public void removeManagerCallback(ZegoRoomManagerCallback callback) {
        mManagerCallbacks.remove(callback);
    }

    public void addLiveStatusCallback(ZegoRoomManagerLiveStatusCallback callback) {
        mLiveStatusCallbacks.add(callback);
    }

    public void removeLiveStatusCallback(ZegoRoomManagerLiveStatusCallback callback) {
        mLiveStatusCallbacks.remove(callback);
    }

    /**
     * 是否回调声音大小
     */
    public void setSoundLevelMonitor(boolean enable) {
        mZegoLiveRoom.enableSoundLevelMonitor(enable);
    }

    /**
     * 设置是否自动重连，登录失败也会在超时前重试
     */
    public void setAutoReconnectRoom(boolean isAutoReconnectRoom) {
        this.isAutoReconnectRoom = isAutoReconnectRoom;
    }

    /**
     * 设置重连超时时间，单位：秒
     */
    public void setReconnectTimeoutSec(int reconnectTimeoutSec) {
        // Takes effect at the next joinRoom or disconnect, where the deadline is computed.
        mReconnectTimeoutSec = reconnectTimeoutSec;
    }

    /**
     * 登录房间
     *
     * @param roomInfo 房间信息
     * @param callback 登录结果回调，可以为 null；开启自动重连时，失败在重连超时后才回调
     */
    public void joinRoom(ZegoRoomInfo roomInfo, ZegoLoginRoomCallback callback) {
        ZLog.i(TAG, "joinRoom roomInfo: %1$s, isAutoReconnectRoom: %2$b", roomInfo, isAutoReconnectRoom);
        mRoomInfo = roomInfo;
        mLoginRoomCallback = callback;
        // The long multiply avoids int overflow for large timeouts. Example: uptime 50,000 ms with
        // 600 s gives a deadline of 650,000 ms.
        mReconnectDeadline = SystemClock.uptimeMillis() + mReconnectTimeoutSec * 1000L;

        // The status is set before the LOGIN event, so listeners receive START_LOGIN as the
        // status.
        mLoginStatus = ZegoRoomLoginStatus.START_LOGIN;
        notifyLoginEvent(ZegoRoomLoginEvent.LOGIN, ResultCode.RESULT_CODE_SUCCESS);
        // The login can fail at once; with auto reconnect that only posts a retry.
        loginRoomInner();
    }

    /**
     * 退出房间，停止推拉流
     * <p>
     * LOGOUT and, with auto reconnect on, onAutoReconnectStop(LOGOUT) are reported before this
     * returns.
     */
    public void leaveRoom() {
        ZLog.i(TAG, "leaveRoom mLoginStatus: %1$d, mRoomInfo: %2$s", mLoginStatus, mRoomInfo);
        // Leaving while logged out does nothing and sends no second LOGOUT event.
        if (mLoginStatus == ZegoRoomLoginStatus.LOGOUT) {
            return;
        }

        mZegoLiveRoom.stopPublishing();
        for (ZegoUserLiveInfo liveInfo : mLiveInfos.values()) {
            mZegoLiveRoom.stopPlayingStream(liveInfo.mStreamID);
        }
        mZegoLiveRoom.logoutRoom();
        // Reset comes before the events, so listeners see LOGOUT, no room and no pending retry. A
        // login reply still on its way is dropped because mRoomInfo no longer matches.
        resetRoom();

        notifyLoginEvent(ZegoRoomLoginEvent.LOGOUT, ResultCode.RESULT_CODE_SUCCESS);
        if (isAutoReconnectRoom) {
            notifyAutoReconnectStop(ZegoRoomReconnectStopReason.LOGOUT);
        }
    }

    /**
     * 开始推流，流 ID 由房间 ID 和用户 ID 组成
     * <p>
     * 未登录成功时先记录直播信息，登录或重连成功后推流
     */
    public void startLive() {
        ZLog.i(TAG, "startLive mRoomInfo: %1$s, isLive: %2$b", mRoomInfo, mLiveInfos.containsKey(mUser));
        // Requires joinRoom first; a second call is ignored while this user's entry exists.
        if (mRoomInfo == null || mLiveInfos.containsKey(mUser)) {
            return;
        }

        // Example: room "r1" and user "alice" give stream "r1_alice".
        ZegoUserLiveInfo liveInfo = new ZegoUserLiveInfo(mRoomInfo.mRoomID + "_" + mUser.userID);
        mLiveInfos.put(mUser, liveInfo);
        notifyLiveStatus(mUser, liveInfo, ResultCode.RESULT_CODE_SUCCESS);
        // Before login the entry only waits; onLoginSuccess publishes it.
        if (isLogin()) {
            mZegoLiveRoom.startPublishing(liveInfo.mStreamID, mUser.userName, 0);
        }
    }

    /**
     * 停止推流
     */
    public void stopLive() {
        // Removing first makes a second stopLive a no-op.
        ZegoUserLiveInfo liveInfo = mLiveInfos.remove(mUser);
        ZLog.i(TAG, "stopLive liveInfo: %1$s", liveInfo);
        if (liveInfo == null) {
            return;
        }

        mZegoLiveRoom.stopPublishing();
        liveInfo.mStatus = ZegoUserLiveStatus.WAIT_CONNECT;
        notifyLiveStatus(mUser, liveInfo, ResultCode.RESULT_CODE_SUCCESS);
    }

    /**
     * 设置本人直播流的额外信息，房间内其他用户会收到
     */
    public void setLiveExtraInfo(String extraInfo) {
        ZLog.i(TAG, "setLiveExtraInfo extraInfo: %1$s", extraInfo);
        // The extra info is sent even when not live; the local copy is updated only when this user
        // has an entry.
        mZegoLiveRoom.setStreamExtraInfo(extraInfo);
        ZegoUserLiveInfo liveInfo = mLiveInfos.get(mUser);
        if (liveInfo != null) {
            liveInfo.mExtraInfo = extraInfo;
        }
    }

    /**
     * 发送自定义信令，未登录时 SDK 返回 10000105
     *
     * @param content  信令内容
     * @param members  收件人
     * @param callback 发送结果回调，可以为 null
     */
    public void sendCustomCommand(String content, ZegoUser[] members, final ZegoSendCustomCmdCallback callback) {
        // Only user IDs are sent; names in members are not used.
        String[] userIDs = new String[members.length];
        for (int i = 0; i < members.length; i++) {
            userIDs[i] = members[i].userID;
        }

        mZegoLiveRoom.sendCustomCommand(userIDs, content, new IZegoCustomCommandCallback() {
            @Override
            public void onSendCustomCommand(int errorCode, String roomID) {
                ZLog.d(TAG, "onSendCustomCommand errorCode: %1$d, roomID: %2$s", errorCode, roomID);
                if (callback != null) {
                    // The numeric error is mapped to a ResultCode; a null callback means the
                    // result is only logged.
                    callback.onSendCustomCmd(ZegoRoomManagerErrorHelper.createResultCodeBySendCmdErrorCode(errorCode));
                }
            }
        });
    }

    /**
     * 设置用户的音量：本人为采集音量，其他用户为其流的播放音量
     */
    public void setVolumeForUser(int volume, ZegoUser user) {
        // This user is matched by ID and name; other users without live info, such as unplayed
        // streams, are ignored.
        if (mUser.equals(user)) {
            mZegoLiveRoom.setCaptureVolume(volume);
            return;
        }

        ZegoUserLiveInfo liveInfo = mLiveInfos.get(user);
        if (liveInfo != null) {
            mZegoLiveRoom.setPlayVolume(volume, liveInfo.mStreamID);
        }
    }

    public boolean isLogin() {
        return mLoginStatus == ZegoRoomLoginStatus.LOGIN;
    }

    /**
     * @return 登录状态，见 {@link ZegoRoomLoginStatus}
     */
    public int getLoginStatus() {
        return mLoginStatus;
    }

    public ZegoRoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    public boolean isCurrentRoom(String roomID) {
        return mRoomInfo != null && mRoomInfo.mRoomID.equals(roomID);
    }

    /**
     * Returns the live map, keyed by user.
     */
    public Map<ZegoUser, ZegoUserLiveInfo> getLiveInfos() {
        // Returns the manager's own map, so changes by the caller change the manager's state.
        return mLiveInfos;
    }

    // MARK : - Login

    private void loginRoomInner() {
        // Captured so the reply can be checked by identity against the room current at reply time;
        // a newer joinRoom or a reset makes the check fail.
        final ZegoRoomInfo roomInfo = mRoomInfo;
        boolean isRequested = mZegoLiveRoom.loginRoom(roomInfo.mRoomID, roomInfo.mRoomName, ROLE_ANCHOR, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                ZLog.d(TAG, "onLoginCompletion errorCode: %1$d, roomID: %2$s", errorCode, roomInfo.mRoomID);
                // A reply for a room that was left meanwhile is dropped.
                if (roomInfo != mRoomInfo) {
                    return;
                }
                // Error code 0 means success; any other value takes the failure path.
                if (errorCode == 0) {
                    onLoginSuccess(streamList);
                } else {
                    onLoginFailed(errorCode);
                }
            }
        });

        // false means no request was made, so -1 is used and the same retry or give-up path runs.
        if (!isRequested) {
            onLoginFailed(ERROR_CODE_LOGIN_REFUSED);
        }
    }

    private void onLoginSuccess(ZegoStreamInfo[] streamList) {
        // Failed first-login retries leave the status at START_LOGIN, so a late success still
        // counts as the first login and not a reconnect.
        boolean isReconnect = mLoginStatus == ZegoRoomLoginStatus.TEMP_BROKE;
        // Status is set first, so isLogin() holds when the callbacks below run.
        mLoginStatus = ZegoRoomLoginStatus.LOGIN;

        if (isReconnect) {
            notifyLoginEvent(ZegoRoomLoginEvent.RECONNECT, ResultCode.RESULT_CODE_SUCCESS);
        } else {
            notifyLoginEvent(ZegoRoomLoginEvent.LOGIN_SUCCESS, ResultCode.RESULT_CODE_SUCCESS);
            // Cleared before the call so the callback fires once and a joinRoom made inside it
            // keeps its own callback.
            ZegoLoginRoomCallback callback = mLoginRoomCallback;
            mLoginRoomCallback = null;
            if (callback != null) {
                callback.onLoginRoom(ResultCode.RESULT_CODE_SUCCESS);
            }
        }

        // The callbacks above may have left the room.
        if (!isLogin()) {
            return;
        }

        // 恢复或开始在登录前请求的推流
        ZegoUserLiveInfo liveInfo = mLiveInfos.get(mUser);
        if (liveInfo != null) {
            // Runs after every login, so this user's stream, kept through a disconnect, is
            // published again after reconnecting.
            mZegoLiveRoom.startPublishing(liveInfo.mStreamID, mUser.userName, 0);
        }
        // Streams already listed in the reply are played the same way as later additions.
        onStreamsAdded(streamList);
    }

    private void onLoginFailed(int errorCode) {
        ResultCode resultCode = ZegoRoomManagerErrorHelper.createResultCodeByLoginErrorCode(errorCode);
        ZLog.w(TAG, "onLoginFailed resultCode: %1$s, mLoginStatus: %2$d", resultCode, mLoginStatus);
        // Retries quietly, with no status change or event. Example: with a deadline of 650,000, a
        // failure at 640,000 retries at 643,000, while a failure at 651,000 gives up.
        if (isAutoReconnectRoom && SystemClock.uptimeMillis() < mReconnectDeadline) {
            mHandler.postDelayed(mLoginRunnable, RELOGIN_INTERVAL_MS);
            return;
        }

        // Read before resetRoom sets LOGOUT.
        boolean isReconnect = mLoginStatus == ZegoRoomLoginStatus.TEMP_BROKE;
        ZegoLoginRoomCallback callback = mLoginRoomCallback;
        // The callback is captured first because resetRoom clears it. After a reconnect it is
        // already null, because onLoginSuccess cleared it.
        resetRoom();

        if (callback != null) {
            callback.onLoginRoom(resultCode);
        }
        // DISCONNECT when a reconnection ran out of time, LOGIN_FAILED when the first login did.
        notifyLoginEvent(isReconnect ? ZegoRoomLoginEvent.DISCONNECT : ZegoRoomLoginEvent.LOGIN_FAILED, resultCode);
        if (isAutoReconnectRoom) {
            notifyAutoReconnectStop(ZegoRoomReconnectStopReason.TIME_OUT);
        }
    }

    /**
     * Back to LOGOUT: no room, no pending login, no live infos.
     */
    private void resetRoom() {
        // Cancelling first keeps a posted loginRoomInner from running after mRoomInfo is cleared.
        mHandler.removeCallbacks(mLoginRunnable);
        mLoginStatus = ZegoRoomLoginStatus.LOGOUT;
        mRoomInfo = null;
        mLoginRoomCallback = null;
        // Streams are not stopped here; leaveRoom stops them before calling this.
        mLiveInfos.clear();
    }

    // MARK : - IZegoRoomCallback

    @Override
    public void onKickOut(int reason, String roomID) {
        ZLog.w(TAG, "onKickOut reason: %1$d, roomID: %2$s", reason, roomID);
        // Events for any other room ID are ignored.
        if (!isCurrentRoom(roomID)) {
            return;
        }

        // A kick-out ends the session without retrying.
        resetRoom();
        notifyLoginEvent(ZegoRoomLoginEvent.KICK_OUT, ZegoRoomManagerErrorHelper.createResultCodeByKickOutReason(reason));
        if (isAutoReconnectRoom) {
            notifyAutoReconnectStop(ZegoRoomReconnectStopReason.KICK_OUT);
        }
    }

    @Override
    public void onDisconnect(int errorCode, String roomID) {
        ZLog.w(TAG, "onDisconnect errorCode: %1$d, roomID: %2$s", errorCode, roomID);
        if (!isCurrentRoom(roomID)) {
            return;
        }

        ResultCode resultCode = ZegoRoomManagerErrorHelper.createResultCodeByRoomTempBrokenReason(errorCode);
        // Without auto reconnect a disconnect ends the session at once.
        if (!isAutoReconnectRoom) {
            resetRoom();
            notifyLoginEvent(ZegoRoomLoginEvent.DISCONNECT, resultCode);
            return;
        }

        // Other users' streams went with the connection; this user's live info stays, so its
        // stream is published again after the reconnection.
        for (ZegoUser user : new ArrayList<>(mLiveInfos.keySet())) {
            if (!mUser.equals(user)) {
                removeLiveUser(user);
            }
        }

        mLoginStatus = ZegoRoomLoginStatus.TEMP_BROKE;
        // Each disconnect gets a fresh full timeout.
        mReconnectDeadline = SystemClock.uptimeMillis() + mReconnectTimeoutSec * 1000L;
        notifyLoginEvent(ZegoRoomLoginEvent.TEMP_BROKE, resultCode);
        mHandler.postDelayed(mLoginRunnable, RELOGIN_INTERVAL_MS);
    }

    @Override
    public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID) {
        ZLog.d(TAG, "onStreamUpdated type: %1$d, roomID: %2$s", type, roomID);
        if (!isCurrentRoom(roomID)) {
            return;
        }

        // Update types other than Added and Deleted are ignored.
        if (type == ZegoConstants.StreamUpdateType.Added) {
            onStreamsAdded(listStream);
        } else if (type == ZegoConstants.StreamUpdateType.Deleted) {
            onStreamsDeleted(listStream);
        }
    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] listStream, String roomID) {
        if (!isCurrentRoom(roomID)) {
            return;
        }

        for (ZegoStreamInfo stream : listStream) {
            ZegoUser user = findUserByStreamID(stream.streamID);
            if (user == null) {
                continue;
            }
            // get cannot return null here, because the user came from this map.
            mLiveInfos.get(user).mExtraInfo = stream.extraInfo;
            for (ZegoRoomManagerLiveStatusCallback callback : mLiveStatusCallbacks) {
                callback.onExtraInfoUpdate(user, stream.extraInfo);
            }
        }
    }

    @Override
    public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
        ZLog.d(TAG, "onRecvCustomCommand userID: %1$s, content: %2$s, roomID: %3$s", userID, content, roomID);
        if (!isCurrentRoom(roomID)) {
            return;
        }

        // The sender is built from the raw fields and need not have live info.
        ZegoUser fromUser = new ZegoUser(userID, userName);
        for (ZegoRoomManagerCallback callback : mManagerCallbacks) {
            callback.onRecvCustomCommand(fromUser, content);
        }
    }

    // MARK : - Publisher, player and sound level callbacks

    @Override
    public void onPublishStateUpdate(int stateCode, String streamID) {
        // Publish and play events share handling, because both look the stream up in the same map.
        onStreamStateUpdate(stateCode, streamID);
    }

    @Override
    public void onPublishQualityUpdate(String streamID, ZegoStreamQuality quality) {
        onStreamQualityUpdate(streamID, quality);
    }

    @Override
    public void onPlayStateUpdate(int stateCode, String streamID) {
        onStreamStateUpdate(stateCode, streamID);
    }

    @Override
    public void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality) {
        onStreamQualityUpdate(streamID, quality);
    }

    @Override
    public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {
        // Levels for streams without live info are dropped.
        for (ZegoSoundLevelInfo soundLevelInfo : soundLevelInfos) {
            ZegoUser user = findUserByStreamID(soundLevelInfo.streamID);
            if (user == null) {
                continue;
            }
            mLiveInfos.get(user).mSoundLevel = soundLevelInfo.soundLevel;
            for (ZegoRoomManagerLiveStatusCallback callback : mLiveStatusCallbacks) {
                callback.onGetSoundLevel(user, soundLevelInfo.soundLevel);
            }
        }
    }

    // MARK : - Streams

    /**
     * Other users' new streams: live info CONNECTING and played, when streams are auto played.
     */
    private void onStreamsAdded(ZegoStreamInfo[] streams) {
        // With auto play off, no entries are ever made for other users.
        if (streams == null || !isAutoPlayStream) {
            return;
        }

        for (ZegoStreamInfo stream : streams) {
            ZegoUser user = new ZegoUser(stream.userID, stream.userName);
            // This user's streams are skipped by ID alone. A user already mapped keeps the first
            // stream.
            if (mUser.userID.equals(stream.userID) || mLiveInfos.containsKey(user)) {
                continue;
            }

            ZegoUserLiveInfo liveInfo = new ZegoUserLiveInfo(stream.streamID);
            liveInfo.mExtraInfo = stream.extraInfo;
            mLiveInfos.put(user, liveInfo);
            // Listeners hear of the join, then the status and any extra info, before playing
            // starts.
            for (ZegoRoomManagerCallback callback : mManagerCallbacks) {
                callback.onLiveUserJoin(user);
            }
            notifyLiveStatus(user, liveInfo, ResultCode.RESULT_CODE_SUCCESS);
            if (!TextUtils.isEmpty(stream.extraInfo)) {
                for (ZegoRoomManagerLiveStatusCallback callback : mLiveStatusCallbacks) {
                    callback.onExtraInfoUpdate(user, stream.extraInfo);
                }
            }
            mZegoLiveRoom.startPlayingStream(stream.streamID, null);
        }
    }

    private void onStreamsDeleted(ZegoStreamInfo[] streams) {
        for (ZegoStreamInfo stream : streams) {
            ZegoUser user = findUserByStreamID(stream.streamID);
            // This user's entry is never removed here, only by stopLive or resetRoom.
            if (user != null && !mUser.equals(user)) {
                removeLiveUser(user);
            }
        }
    }

    /**
     * Another user's stream is gone: it is no longer played and its live info goes.
     */
    private void removeLiveUser(ZegoUser user) {
        // Callers pass only users present in the map, so liveInfo is not null.
        ZegoUserLiveInfo liveInfo = mLiveInfos.remove(user);
        mZegoLiveRoom.stopPlayingStream(liveInfo.mStreamID);
        liveInfo.mStatus = ZegoUserLiveStatus.WAIT_CONNECT;
        notifyLiveStatus(user, liveInfo, ResultCode.RESULT_CODE_SUCCESS);
        for (ZegoRoomManagerCallback callback : mManagerCallbacks) {
            callback.onLiveUserLeave(user);
        }
    }

    /**
     * State 0 means the stream is published or played: LIVE. Any other state is a failure.
     */
    private void onStreamStateUpdate(int stateCode, String streamID) {
        ZegoUser user = findUserByStreamID(streamID);
        ZLog.d(TAG, "onStreamStateUpdate stateCode: %1$d, streamID: %2$s, user: %3$s", stateCode, streamID, user);
        if (user == null) {
            return;
        }

        ZegoUserLiveInfo liveInfo = mLiveInfos.get(user);
        // Example: state 0 gives LIVE with the mapped result; state 5 gives WAIT_CONNECT with the
        // result the helper maps from 5.
        liveInfo.mStatus = stateCode == 0 ? ZegoUserLiveStatus.LIVE : ZegoUserLiveStatus.WAIT_CONNECT;
        notifyLiveStatus(user, liveInfo, ZegoRoomManagerErrorHelper.createResultCodeByLiveStateCode(stateCode));
    }

    private void onStreamQualityUpdate(String streamID, ZegoStreamQuality quality) {
        ZegoUser user = findUserByStreamID(streamID);
        if (user == null) {
            return;
        }

        // Only the audio bitrate is copied. Each update makes a new object, so earlier ones handed
        // to listeners stay unchanged.
        ZegoUserLiveQuality liveQuality = new ZegoUserLiveQuality();
        liveQuality.mAudioBitrate = quality.audioBitrate;
        mLiveInfos.get(user).mLiveQuality = liveQuality;
        for (ZegoRoomManagerLiveStatusCallback callback : mLiveStatusCallbacks) {
            callback.onLiveQualityUpdate(user, liveQuality);
        }
    }

    /**
     * Linear scan that returns the first entry with a matching stream ID, or null.
     */
    private ZegoUser findUserByStreamID(String streamID) {
        for (Map.Entry<ZegoUser, ZegoUserLiveInfo> entry : mLiveInfos.entrySet()) {
            if (entry.getValue().mStreamID.equals(streamID)) {
                return entry.getKey();
            }
        }
        return null;
    }

    // MARK : - Notify

    private void notifyLoginEvent(int event, ResultCode resultCode) {
        ZLog.i(TAG, "notifyLoginEvent event: %1$d, status: %2$d, resultCode: %3$s", event, mLoginStatus, resultCode);
        for (ZegoRoomManagerCallback callback : mManagerCallbacks) {
            // Passes the status as it is at call time, so callers set mLoginStatus before
            // notifying.
            callback.onLoginEventOccur(event, mLoginStatus, resultCode);
        }
    }

    private void notifyAutoReconnectStop(int reason) {
        for (ZegoRoomManagerCallback callback : mManagerCallbacks) {
            callback.onAutoReconnectStop(reason);
        }
    }

    private void notifyLiveStatus(ZegoUser user, ZegoUserLiveInfo liveInfo, ResultCode resultCode) {
        for (ZegoRoomManagerLiveStatusCallback callback : mLiveStatusCallbacks) {
            callback.onLiveStatusChange(user, liveInfo.mStatus, resultCode);
        }
    }
}
