/*
 * Provides a singleton voice chatroom built on a ZegoLiveRoom engine, a room manager and a
 * state-sync manager, and keeps one shared seat list in step across members. Callers must run
 * setupContext before shared(), then create or join a room. Both paths validate input, rebuild the
 * engine if the audio device mode changed, initialise the SDK, build the managers, reapply cached
 * audio settings and only then log in. Every seat change, single or grouped, is split into meta
 * operations that are checked and applied in order inside a state generator, then written as the
 * "seats" state. Incoming seat states replace mSeats and drive publishing, per-user volume and
 * listener events, while updateLoginStatusWithLoginEvent folds room login and seat sync into the
 * status that callers see.
 */
package com.zego.chatroom;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zego.chatroom.block.ZegoOperationGroupBlock;
import com.zego.chatroom.callback.CompletionCallback;
import com.zego.chatroom.callback.ZegoChatroomCMDCallback;
import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.callback.ZegoChatroomIMCallback;
import com.zego.chatroom.callback.ZegoChatroomSendCustomCmdCallback;
import com.zego.chatroom.callback.ZegoChatroomSendRoomMessageCallback;
import com.zego.chatroom.callback.ZegoSeatUpdateCallback;
import com.zego.chatroom.config.ZegoChatroomAudioReverbConfig;
import com.zego.chatroom.config.ZegoChatroomLiveConfig;
import com.zego.chatroom.constants.ZegoChatroomLoginEvent;
import com.zego.chatroom.constants.ZegoChatroomLoginStatus;
import com.zego.chatroom.constants.ZegoChatroomReconnectStopReason;
import com.zego.chatroom.constants.ZegoChatroomSeatBusinessCase;
import com.zego.chatroom.constants.ZegoChatroomSeatStatus;
import com.zego.chatroom.entity.ZegoChatroomMessage;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomSeatBusinessOperation;
import com.zego.chatroom.entity.ZegoChatroomSeatUpdateInfo;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.log.ZegoLogManager;
import com.zego.chatroom.manager.musicplay.ZegoMusicPlayer;
import com.zego.chatroom.manager.room.ZegoLoginRoomCallback;
import com.zego.chatroom.manager.room.ZegoRoomInfo;
import com.zego.chatroom.manager.room.ZegoRoomLoginStatus;
import com.zego.chatroom.manager.room.ZegoRoomManager;
import com.zego.chatroom.manager.room.ZegoRoomManagerCallback;
import com.zego.chatroom.manager.room.ZegoRoomManagerErrorHelper;
import com.zego.chatroom.manager.room.ZegoRoomManagerLiveStatusCallback;
import com.zego.chatroom.manager.room.ZegoSendCustomCmdCallback;
import com.zego.chatroom.manager.room.ZegoUserLiveInfo;
import com.zego.chatroom.manager.room.ZegoUserLiveQuality;
import com.zego.chatroom.manager.room.ZegoUserLiveStatus;
import com.zego.chatroom.manager.state.StateGenerator;
import com.zego.chatroom.manager.state.StateGeneratorException;
import com.zego.chatroom.manager.state.ZegoSetStateCallback;
import com.zego.chatroom.manager.state.ZegoStateSyncErrorHelper;
import com.zego.chatroom.manager.state.ZegoStateSyncManager;
import com.zego.chatroom.manager.state.ZegoStateUpdateCallback;
import com.zego.chatroom.manager.state.ZegoSyncStateCallback;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatBlankMetaOperation;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatCloseMetaOperation;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatMetaOperation;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatMuteMetaOperation;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatPublishMetaOperation;
import com.zego.chatroom.metaoperation.constants.ZegoChatroomSeatMetaOperationType;
import com.zego.chatroom.utils.ZegoChatroomErrorHelper;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode;
import com.zego.zegoavkit2.error.ZegoError;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAVEngineCallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.im.IZegoBigRoomMessageCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 即构语音聊天室核心类
 */
public class ZegoChatroom implements ZegoRoomManagerCallback,
        ZegoRoomManagerLiveStatusCallback,
        ZegoStateUpdateCallback,
        IZegoAVEngineCallback, IZegoIMCallback {

    private static final String TAG = ZegoChatroom.class.getSimpleName();

    /**
     * State type under which the whole seat list is stored; initSeatsInfo,
     * updateSeatsWithOperations and syncSeatUpdateInfo all use it, and onStateUpdate parses only
     * states of this type.
     */
    private static final String SEATS_RELIABLE_MESSAGE_TYPE = "seats";

    /**
     * 最大推流数量
     */
    private static final int ZEGO_MAX_PUBLISH_COUNT = 12;

    /**
     * Handler on the main looper. Seat results, login events, seat events and most stream events
     * are posted through it, so those listeners run on the UI thread whatever thread the SDK or
     * managers call back on.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    // 本地的登录成员
    private static ZegoChatroomUser sUser;

    /**
     * setupContext writes these once and shared() checks them; releaseShared clears only
     * sInstance, so they stay set after a release.
     */
    private static long sAppID;
    private static byte[] sAppSign;
    /**
     * Built lazily by shared() and cleared by releaseShared; while it is non-null, setupContext
     * refuses to change the stored user or credentials.
     */
    private static ZegoChatroom sInstance;
    private static Application sApplication;

    // 即构RoomManager类
    private ZegoRoomManager mZegoRoomManager;

    // ZegoLiveRoom
    private ZegoLiveRoom mZegoLiveRoom;

    // 麦位状态同步类
    private ZegoStateSyncManager mZegoStateSyncManager;

    /**
     * Created by initializeManagerIfNeeded on the first create or join, so getMusicPlayer returns
     * null before that; releaseZegoLiveRoom stops music and sound effects before dropping it.
     */
    private ZegoMusicPlayer mMusicPlayer;

    // 当前麦位信息
    private List<ZegoChatroomSeat> mSeats;

    // 是否调用过 ZegoLiveRoom.initSDK() 方法了
    private boolean isHaveInitSDK;

    // 上麦操作是否在等待麦位同步结果
    private boolean isWaitSeatsSyncForTakeSeat;

    // 创建房间时默认上麦座位是否有本人信息
    private boolean isDefaultSeatsOnMic;

    // 是否是创建房间标识
    private boolean isCreateChatroom;

    // 判断麦位同步是否出现错误
    private boolean isSeatSyncError;

    // 当前使用的音频设备模式
    private int mAudioDeviceMode;
    /**
     * Cached so they outlive engine recreation: applyLocalConfig pushes them into the current
     * engine on every create or join. mLocalVolume applies to the local user and mRemoteVolume to
     * every other live user, each only while that user sits on an unmuted seat.
     */
    private int mLocalVolume;
    private int mRemoteVolume;
    private boolean isMuteMic;
    private boolean isMuteSpeaker;

    /**
     * Cached audio-processing values. An angle of 90 means virtual stereo is off and a null reverb
     * config means reverb is off; both are reapplied on each login by applyLocalConfig.
     */
    private int mVirtualStereoAngle;
    private ZegoChatroomAudioReverbConfig mAudioReverbConfig;
    private float mVoiceChangeValue;

    // 是否开启耳返
    private boolean mEnableLoopback;
    // 是否开启房间成员状态更新回调
    private boolean mEnableUserStateUpdate;

    /**
     * Kept here so they can be set before a room manager exists; initializeManagerIfNeeded copies
     * them into a new manager, and the setters forward them to an existing one.
     */
    private boolean isAutoReconnectRoom;
    private int mReconnectTimeoutSec;

    /**
     * 标记是否执行多种业务操作组
     * <p>
     * 主要用于执行 runSeatOperationGroup 方法，也可以参考该方法
     */
    private boolean isRunGroupOperation = false;
    /**
     * Exist only while runSeatOperationGroup runs its block: the seat methods append operations
     * and callbacks here instead of sending them, and both lists are set to null after the group
     * is submitted or on reset.
     */
    private List<ZegoChatroomSeatBusinessOperation> mBusinessOperations;
    private List<ZegoSeatUpdateCallback> mGroupCallbacks;

    // 当前聊天室的登录状态，0 为未登录
    private int mChatroomLoginStatus = ZegoChatroomLoginStatus.LOGOUT;

    /**
     * 通用回调
     */
    private List<ZegoChatroomCallback> mZegoChatroomCallbacks;

    /**
     * {@link ZegoChatroomIMCallback} 回调
     */
    private List<ZegoChatroomIMCallback> mZegoChatroomIMCallbacks;

    /**
     * {@link ZegoChatroomCMDCallback} 回调
     */
    private List<ZegoChatroomCMDCallback> mZegoChatroomCMDCallbacks;

    /**
     * Only shared() calls this. It creates the engine object but does not initialise the SDK,
     * which happens lazily in initLiveRoomSDKIfNeed. Defaults: volume 100 both ways, stereo angle
     * 90 (off), no reverb, voice change 0, loopback and user-state updates off, auto reconnect on
     * with a 600-second timeout.
     */
    private ZegoChatroom() {
        ZLog.d(TAG, "ZegoChatroom() init");

        mZegoLiveRoom = new ZegoLiveRoom();

        mLocalVolume = 100;
        mRemoteVolume = 100;

        isMuteMic = false;
        isMuteSpeaker = false;

        mVirtualStereoAngle = 90;
        mAudioReverbConfig = null;
        mVoiceChangeValue = 0;

        mEnableLoopback = false;
        mEnableUserStateUpdate = false;

        isAutoReconnectRoom = true;
        mReconnectTimeoutSec = 600;

        mZegoChatroomCallbacks = new ArrayList<>();
        mZegoChatroomIMCallbacks = new ArrayList<>();
        mZegoChatroomCMDCallbacks = new ArrayList<>();
    }

    /**
     * 初始化即构 SDK 上下文，如果需要获取 ZegoChatroom 实例，就必须先调用该方法
     *
     * @param context 上下文环境
     * @param user    当前使用的用户，userID 和 userName 不能是 null 或 空字符串
     * @param appID   Zego AppID
     * @param appSign Zego AppSign
     * @return sInstance == null 时初始化并返回 true，否则返回 false
     * @throws IllegalArgumentException 当 user 为 null 或 user.isValid() 为 false 会抛出该异常
     */
    public static boolean setupContext(Context context, ZegoChatroomUser user, long appID, byte[] appSign) {
        ZLog.i(TAG, "setupContext context: %1$s, user: %2$s, appID: %3$d, appSign.length: %4$d", context, user, appID, appSign.length);

        // A second setup while an instance exists is ignored and reported as false; releaseShared
        // must run first to switch the user, AppID or AppSign.
        if (sInstance != null) {
            ZLog.w(TAG, "ZegoChatroom setupContext sInstance != null，请先执行setupContext()方法后，再尝试获取sInstance");
            return false;
        }

        // The user is checked before any static field changes, so a rejected call leaves earlier
        // values in place.
        if (user == null || !user.isValid()) {
            throw new IllegalArgumentException("用户无效，user不能为null，并且user.userID和user.userName 不能是null或者\"\"");
        }

        sAppID = appID;
        sAppSign = appSign;
        sUser = user;
        // Only the application context is stored, and the cast expects getApplicationContext to
        // return an Application.
        sApplication = (Application) context.getApplicationContext();

        // The SDK context returns null for the native library path and the log path and hands out
        // the stored Application.
        ZegoLiveRoom.SDKContext sdkContext = new ZegoLiveRoom.SDKContext() {
            @Nullable
            @Override
            public String getSoFullPath() {
                return null;
            }

            @Nullable
            @Override
            public String getLogPath() {
                return null;
            }

            @NonNull
            @Override
            public Application getAppContext() {
                return sApplication;
            }
        };
        // Registered statically, before any engine is initialised by initLiveRoomSDKIfNeed.
        ZegoLiveRoom.setSDKContext(sdkContext);

        // Starts this module's own log trace at verbose level for the given context.
        ZegoLogManager.getInstance().startTrace(context, Log.VERBOSE);
        return true;
    }

    /**
     * 获取单例 ZEGO 语音聊天室实例
     * <p>
     * 该方法必须先调用 setupContext(Context, ZegoChatroomUser, long, byte[]) 方法
     *
     * @return ZegoChatroom 实例
     * @throws RuntimeException 如果没有调用 setupContext(Context, ZegoChatroomUser, long, byte[]) 方法，会抛出该异常
     */
    public static ZegoChatroom shared() {
        // The instance is built on the first call after setup. The check reads the static values
        // again, so a zero or negative AppID, a null or empty AppSign or an invalid user makes the
        // call throw rather than return.
        if (sInstance == null) {
            if (sApplication == null || sAppID <= 0 || sAppSign == null || sAppSign.length == 0 || !sUser.isValid()) {
                ZLog.w(TAG, "get ZegoChatroom shared() invalid params, return null");
                throw new RuntimeException("must call setupContext(Context, ZegoUser, long, byte[]) before any other methods");
            }

            sInstance = new ZegoChatroom();
        }

        ZLog.v(TAG, "get ZegoChatroom shared sInstance: " + sInstance);
        return sInstance;
    }

    /**
     * 释放单例 ZegoChatroom 对象，之后如果需要使用，就需要重新 setupContext(Context, ZegoChatroomUser, long, byte[])
     */
    public static void releaseShared() {
        ZLog.i(TAG, "ZegoChatroom release shared sInstance: " + sInstance + " mZegoLiveRoom: " + (sInstance == null ? null : sInstance.mZegoLiveRoom));
        // Tears down the engine and managers, then clears the general callbacks; the IM and CMD
        // listener lists go away with the instance, because the next shared() builds a new object
        // with empty lists.
        if (sInstance != null) {
            sInstance.releaseZegoLiveRoom();
            sInstance.mZegoChatroomCallbacks.clear();
            sInstance = null;
        }
    }

    /**
     * 释放即构 ZegoLiveRoom SDK 相关对象
     */
    private void releaseZegoLiveRoom() {
        // Operates on the singleton's fields. Each manager is detached from this object before
        // being dropped, then the SDK is uninitialised and isHaveInitSDK is cleared so the next
        // create or join initialises it again.
        ZLog.d(TAG, "releaseZegoLiveRoom sInstance.mZegoLiveRoom = " + sInstance.mZegoLiveRoom);
        if (sInstance.mZegoStateSyncManager != null) {
            sInstance.mZegoStateSyncManager.removeStatesUpdateCallback(sInstance);
            sInstance.mZegoStateSyncManager = null;
        }

        if (sInstance.mZegoRoomManager != null) {
            sInstance.mZegoRoomManager.removeManagerCallback(sInstance);
            sInstance.mZegoRoomManager.removeLiveStatusCallback(sInstance);
            // Sound-level monitoring is switched off, matching the true set when
            // initializeManagerIfNeeded created the manager.
            sInstance.mZegoRoomManager.setSoundLevelMonitor(false);
            sInstance.mZegoRoomManager = null;
        }

        if (sInstance.mMusicPlayer != null) {
            sInstance.mMusicPlayer.stop();
            sInstance.mMusicPlayer.stopSoundEffect();
            sInstance.mMusicPlayer = null;
        }

        if (sInstance.mZegoLiveRoom != null) {
            sInstance.mZegoLiveRoom.setZegoIMCallback(null);
            sInstance.mZegoLiveRoom.unInitSDK();
            sInstance.isHaveInitSDK = false;
            sInstance.mZegoLiveRoom = null;
        }
    }

    /**
     * 添加 {@link ZegoChatroomCallback} 通用回调事件
     *
     * @param chatroomCallback {@link ZegoChatroomCallback}
     * @see ZegoChatroomCallback
     */
    public void addZegoChatroomCallback(ZegoChatroomCallback chatroomCallback) {
        ZLog.i(TAG, "addZegoChatroomCallback chatroomCallback: " + chatroomCallback);
        // No duplicate check: adding the same listener twice makes it receive each event twice,
        // and one remove call drops only the first occurrence.
        mZegoChatroomCallbacks.add(chatroomCallback);
    }

    /**
     * 移除已添加的 {@link ZegoChatroomCallback}
     *
     * @param chatroomCallback {@link ZegoChatroomCallback}
     */
    public void removeZegoChatroomCallback(ZegoChatroomCallback chatroomCallback) {
        ZLog.i(TAG, "removeZegoChatroomCallback chatroomCallback: " + chatroomCallback);
        mZegoChatroomCallbacks.remove(chatroomCallback);
    }

    /**
     * 添加 {@link ZegoChatroomIMCallback} 回调事件
     *
     * @param callback {@link ZegoChatroomIMCallback}
     */
    public void addIMCallback(ZegoChatroomIMCallback callback) {
        ZLog.i(TAG, "addIMCallback callback: " + callback);
        // Same list rules as the general callbacks; these listeners are called on the thread that
        // delivers IM events, not through mUiHandler.
        this.mZegoChatroomIMCallbacks.add(callback);
    }

    /**
     * 移除已添加的 {@link ZegoChatroomIMCallback}
     *
     * @param callback {@link ZegoChatroomIMCallback}
     */
    public void removeIMCallback(ZegoChatroomIMCallback callback) {
        ZLog.i(TAG, "removeIMCallback callback: " + callback);
        this.mZegoChatroomIMCallbacks.remove(callback);
    }

    /**
     * 添加 {@link ZegoChatroomCMDCallback} 回调事件
     *
     * @param callback {@link ZegoChatroomCMDCallback}
     */
    public void addCMDCallback(ZegoChatroomCMDCallback callback) {
        ZLog.i(TAG, "addCMDCallback callback: " + callback);
        // Same list rules; onRecvCustomCommand calls these listeners directly on the delivering
        // thread.
        this.mZegoChatroomCMDCallbacks.add(callback);
    }

    /**
     * 移除已添加的 {@link ZegoChatroomCMDCallback}
     *
     * @param callback {@link ZegoChatroomCMDCallback}
     */
    public void removeCMDCallback(ZegoChatroomCMDCallback callback) {
        ZLog.i(TAG, "removeCMDCallback callback: " + callback);
        this.mZegoChatroomCMDCallbacks.remove(callback);
    }

    /**
     * 得到音乐播放器
     *
     * @return {@link ZegoMusicPlayer}
     */
    public ZegoMusicPlayer getMusicPlayer() {
        // Null before the first create or join, and again after releaseShared or an
        // audio-device-mode change until the next create or join builds a new player.
        ZLog.v(TAG, "getMusicPlayer mMusicPlayer: " + mMusicPlayer);
        return mMusicPlayer;
    }

    /**
     * 创建语音聊天室
     * <p>
     * 聊天室中所有座位将以 {@code seatCount} 个空座位进行初始化
     *
     * @param roomID    聊天室 ID
     * @param roomName  聊天室名称
     * @param seatCount 聊天室中座位总数，最多支持 {@value ZEGO_MAX_PUBLISH_COUNT} 个
     * @param config    聊天室的业务配置，传 null 则使用默认配置
     * @see ZegoChatroomSeat
     */
    public void createChatroom(String roomID, String roomName, int seatCount, ZegoChatroomLiveConfig config) {
        // Builds seatCount fresh empty seats, e.g. 3 gives three empty seats. A count of 0 or
        // above 12 is not rejected here; the list overload reports it as a login failure.
        List<ZegoChatroomSeat> seats = new ArrayList<>();
        for (int i = 0; i < seatCount; i++) {
            seats.add(ZegoChatroomSeat.emptySeat());
        }

        createChatroom(roomID, roomName, seats, config);
    }

    /**
     * 创建语音聊天室
     * <p>
     * 聊天室中所有座位将以指定的 {@code seats} 座位信息进行初始化
     *
     * @param roomID   聊天室 ID
     * @param roomName 聊天室名称
     * @param seats    {@link ZegoChatroomSeat} 聊天室中指定座位信息，最多支持 {@value ZEGO_MAX_PUBLISH_COUNT} 个，且不能有两个 seat 中是相同用户
     * @param config   聊天室的业务配置，传 null 则使用默认配置
     * @see ZegoChatroomLoginEvent
     * @see ZegoChatroomSeat
     */
    public void createChatroom(String roomID, String roomName, List<ZegoChatroomSeat> seats, ZegoChatroomLiveConfig config) {
        ZLog.i(TAG, "createChatroom roomID: %1$s, roomName: %2$s, seats.size(): %3$d, config: %4$s", roomID, roomName, seats == null ? null : seats.size(), config);

        // Create and join start only from the logged-out status; a call while logging in, fetching
        // seats, connected or temporarily broken returns without any callback.
        if (mChatroomLoginStatus != ZegoChatroomLoginStatus.LOGOUT) {
            ZLog.w(TAG, "createChatroom current status not logout");
            return;
        }
        // LOGIN is raised before validation, so a bad argument moves START_LOGIN back to LOGOUT
        // and listeners see both the start event and the failure event.
        updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.LOGIN, ResultCode.RESULT_CODE_SUCCESS);

        // 登录参数验证，roomID 不能为空，seats 必须有且有效
        if (TextUtils.isEmpty(roomID) || !isSeatsValid(seats) || seats.size() == 0 || seats.size() > ZEGO_MAX_PUBLISH_COUNT) {
            ResultCode resultCode = ZegoChatroomErrorHelper.createResultCodeByChatroomReason(ZegoChatroomErrorHelper.kZegoChatroomErrorLoginParamInvalid);

            ZLog.w(TAG, "createChatroom login param invalid!");
            // The per-seat dump is logged only when the seat list itself failed validation, not
            // when only the room ID or the size was wrong.
            if (!isSeatsValid(seats)) {
                if (seats == null) {
                    ZLog.w(TAG, "createChatroom login param invalid! seats == null");
                } else {
                    for (ZegoChatroomSeat seat : seats) {
                        ZLog.w(TAG, "createChatroom login param invalid! seat:" + seat.toString());
                    }
                }
            }

            updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.LOGIN_FAILED, resultCode);
            return;
        }

        // A null config falls back to a default-constructed ZegoChatroomLiveConfig; the caller's
        // object is never changed.
        if (config == null) {
            config = new ZegoChatroomLiveConfig();
        }

        // Order matters: the device mode may recreate the engine, so it precedes SDK init, and
        // configBeforeLogin then builds managers around the engine that was actually initialised.
        setupAudioDeviceModeIfNeeded(config.getAudioDeviceMode());
        initLiveRoomSDKIfNeed();
        configBeforeLogin(config);

        createChatroomInner(roomID, roomName, seats);
    }

    /**
     * 加入语音聊天室
     *
     * @param roomID 聊天室 ID
     * @param config 聊天室的业务配置，传 null 则使用默认配置
     * @see ZegoChatroomLoginEvent
     */
    public void joinChatroom(String roomID, ZegoChatroomLiveConfig config) {
        ZLog.i(TAG, "joinChatroom roomID: %1$s, config: %2$s", roomID, config);

        if (mChatroomLoginStatus != ZegoChatroomLoginStatus.LOGOUT) {
            ZLog.w(TAG, "joinChatroom current status not logout");
            return;
        }
        // Same start-then-fail pattern as createChatroom; only the room ID is checked, because a
        // joiner takes its seats from the room's existing state.
        updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.LOGIN, ResultCode.RESULT_CODE_SUCCESS);

        if (TextUtils.isEmpty(roomID)) {
            ResultCode resultCode = ZegoChatroomErrorHelper.createResultCodeByChatroomReason(ZegoChatroomErrorHelper.kZegoChatroomErrorLoginParamInvalid);
            ZLog.w(TAG, "joinChatroom login param invalid");
            updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.LOGIN_FAILED, resultCode);
            return;
        }

        if (config == null) {
            config = new ZegoChatroomLiveConfig();
        }

        // Same preparation order as createChatroom, for the same reasons.
        setupAudioDeviceModeIfNeeded(config.getAudioDeviceMode());
        initLiveRoomSDKIfNeed();
        configBeforeLogin(config);

        joinChatroomInner(roomID);
    }

    /**
     * 退出房间
     * <p>
     * 如果还没有收到麦位信息，会直接以退出事件更新登录状态，之后重置聊天室状态
     */
    public void leaveRoom() {
        ZLog.i(TAG, "leaveRoom mZegoRoomManager: %1$s, mSeats: %2$s", mZegoRoomManager, mSeats);

        // The room manager is null only before the first create or join or after a release; local
        // state is reset either way.
        if (mZegoRoomManager != null) {
            mZegoRoomManager.leaveRoom();
        }

        // LOGOUT is reported here only while no seat list has arrived, e.g. during START_LOGIN or
        // GET_SEAT; once seats exist, the status is left to events that reach onLoginEventOccur.
        if (mSeats == null) {
            updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.LOGOUT, ResultCode.RESULT_CODE_SUCCESS);
        }
        // reset clears per-room state only; managers, engine, listeners, login status and cached
        // audio settings stay for the next create or join.
        reset();
    }

    /**
     * 根据麦位座位号进行上麦，同时开始推流
     *
     * @param index    麦位下标，从 0 开始
     * @param callback {@link ZegoSeatUpdateCallback} 上麦结果回调
     * @see #leaveSeat(ZegoSeatUpdateCallback)
     * @see #pickUp(ZegoChatroomUser, int, ZegoSeatUpdateCallback)
     */
    public void takeSeatAtIndex(int index, @Nullable ZegoSeatUpdateCallback callback) {
        ZLog.i(TAG, "takeSeatAtIndex index: %1$d, callback: %2$s, isRunGroupOperation: %3$b", index, callback, isRunGroupOperation);
        // Set before the operation is sent, so analyzeLiveStatus does not stop the stream started
        // below while incoming seat states do not yet list this user.
        isWaitSeatsSyncForTakeSeat = true;

        // 上麦结果返回后结束等待，失败时停止推流
        ZegoSeatUpdateCallback wrapperCallback = new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                ZLog.d(TAG, "takeSeatAtIndex wrapperCallback onCompletion resultCode: " + resultCode);
                // Cleared before the caller's callback runs, so the next seat state lets
                // analyzeLiveStatus line publishing up with the seats again.
                isWaitSeatsSyncForTakeSeat = false;

                if (!resultCode.isSuccess()) {
                    mZegoRoomManager.stopLive();
                }

                if (callback != null) {
                    callback.onCompletion(resultCode);
                }
            }
        };
        // Uses the local user as the subject; pickUp is the variant that places another user.
        ZegoChatroomSeatBusinessOperation operation = ZegoChatroomSeatBusinessOperation.takeSeatOperationWithIndex(sUser, index);

        // In a group the operation is only queued, but the wrapper joins the group's callbacks
        // too, so the wait flag is still cleared when the group result arrives.
        if (isRunGroupOperation) {
            addBusinessOperation(operation, wrapperCallback);
        } else {
            updateSeatsWithOperation(operation, wrapperCallback);
        }
        // Publishing starts at once, before the seat result, both for single and grouped calls;
        // the wrapper stops it again if the seat change fails.
        mZegoRoomManager.startLive();
    }

    /**
     * 下麦
     *
     * @param callback {@link ZegoSeatUpdateCallback} 下麦结果回调
     * @see #takeSeatAtIndex(int, ZegoSeatUpdateCallback)
     * @see #kickOut(ZegoChatroomUser, ZegoSeatUpdateCallback)
     */
    public void leaveSeat(@Nullable ZegoSeatUpdateCallback callback) {
        ZLog.i(TAG, "leaveSeat callback: %1$s, isRunGroupOperation: %2$b", callback, isRunGroupOperation);

        // No seat index is passed (-1). When the resulting Blank step carries a valid user,
        // transformSeatStatusWithBlankOperation finds that user's seat and writes its index back,
        // which becomes the from-index of the leave event.
        ZegoChatroomSeatBusinessOperation operation = ZegoChatroomSeatBusinessOperation.leaveSeatOperationWithIndex(sUser, -1);

        // Publishing is not stopped here; analyzeLiveStatus stops it once a seat state without
        // this user arrives.
        if (isRunGroupOperation) {
            addBusinessOperation(operation, callback);
        } else {
            updateSeatsWithOperation(operation, callback);
        }
    }

    /**
     * 切换到 {@code index} 麦位
     *
     * @param index    麦位下标，从 0 开始
     * @param callback {@link ZegoSeatUpdateCallback} 切换麦位结果回调
     * @see #takeSeatAtIndex(int, ZegoSeatUpdateCallback)
     * @see #leaveSeat(ZegoSeatUpdateCallback)
     */
    public void changeSeatTo(int index, @Nullable ZegoSeatUpdateCallback callback) {
        ZLog.i(TAG, "changeSeatTo index: %1$d, callback: %2$s, isRunGroupOperation: %3$b", index, callback, isRunGroupOperation);

        // The source index is -1 again and is resolved from the user's current seat during the
        // Blank step, while index is the destination; the destination must be empty or already
        // this user's seat to pass validation.
        ZegoChatroomSeatBusinessOperation operation = ZegoChatroomSeatBusinessOperation.changeSeatOperationWithIndex(sUser, -1, index);

        if (isRunGroupOperation) {
            addBusinessOperation(operation, callback);
        } else {
            updateSeatsWithOperation(operation, callback);
        }
    }

    /**
     * 抱人上麦，即把 {@code user} 用户带到 {@code index} 的麦位上
     *
     * @param user     {@link ZegoChatroomUser} 用户信息
     * @param index    麦位下标，从 0 开始
     * @param callback {@link ZegoSeatUpdateCallback} 抱人上麦结果回调
     * @see #kickOut(ZegoChatroomUser, ZegoSeatUpdateCallback)
     */
    public void pickUp(ZegoChatroomUser user, int index, @Nullable ZegoSeatUpdateCallback callback) {
        ZLog.i(TAG, "pickUp user: %1$s, index: %2$d, callback: %3$s, isRunGroupOperation: %4$b", user, index, callback, isRunGroupOperation);

        // Places another user; unlike takeSeatAtIndex nothing starts publishing locally, and the
        // local wait flag is not touched.
        ZegoChatroomSeatBusinessOperation operation = ZegoChatroomSeatBusinessOperation.pickUpOperationWithUser(user, index);

        if (isRunGroupOperation) {
            addBusinessOperation(operation, callback);
        } else {
            updateSeatsWithOperation(operation, callback);
        }
    }

    /**
     * 踢 {@code user} 下麦
     *
     * @param user     {@link ZegoChatroomUser} 用户信息
     * @param callback {@link ZegoSeatUpdateCallback} 踢人下麦结果回调
     * @see #pickUp(ZegoChatroomUser, int, ZegoSeatUpdateCallback)
     */
    public void kickOut(ZegoChatroomUser user, @Nullable ZegoSeatUpdateCallback callback) {
        ZLog.i(TAG, "kickOut user: %1$s, callback: %2$s, isRunGroupOperation: %3$b", user, callback, isRunGroupOperation);

        // The target's seat is found by user with index -1 and resolved during the Blank step, as
        // for leaveSeat.
        ZegoChatroomSeatBusinessOperation operation = ZegoChatroomSeatBusinessOperation.kickOutOperationWithUser(user, -1);

        if (isRunGroupOperation) {
            addBusinessOperation(operation, callback);
        } else {
            updateSeatsWithOperation(operation, callback);
        }
    }

    /**
     * 根据麦位座位号来禁麦或者解禁麦
     *
     * @param isMute   是否禁麦
     * @param index    麦位下标，从 0 开始
     * @param callback {@link ZegoSeatUpdateCallback} 禁麦结果回调
     * @see #closeSeat(boolean, int, ZegoSeatUpdateCallback)
     */
    public void muteSeat(boolean isMute, int index, @Nullable ZegoSeatUpdateCallback callback) {
        ZLog.i(TAG, "muteSeat isMute: %1$b, index: %2$d, callback: %3$s, isRunGroupOperation: %4$b", isMute, index, callback, isRunGroupOperation);

        // A muted seat keeps its user, but judgeShouldMuteUserLive plays that user at volume 0
        // once the new seat state arrives; muting empty and closed seats is also accepted.
        ZegoChatroomSeatBusinessOperation operation = ZegoChatroomSeatBusinessOperation.muteSeatOperationWithUser(isMute, index);

        if (isRunGroupOperation) {
            addBusinessOperation(operation, callback);
        } else {
            updateSeatsWithOperation(operation, callback);
        }
    }

    /**
     * 根据麦位座位号来锁麦或者解锁麦
     *
     * @param isClose  是否锁麦
     * @param index    麦位下标，从 0 开始
     * @param callback {@link ZegoSeatUpdateCallback} 锁麦结果回调
     * @see #muteSeat(boolean, int, ZegoSeatUpdateCallback)
     */
    public void closeSeat(boolean isClose, int index, @Nullable ZegoSeatUpdateCallback callback) {
        ZLog.i(TAG, "closeSeat isClose: %1$b, index: %2$d, callback: %3$s, isRunGroupOperation: %4$b", isClose, index, callback, isRunGroupOperation);

        // Closing a seat with a user on it fails validation, so the user must be removed first,
        // e.g. kickOut then closeSeat inside one runSeatOperationGroup passes because the kick
        // empties the seat before the close is checked.
        ZegoChatroomSeatBusinessOperation operation = ZegoChatroomSeatBusinessOperation.closeSeatOperationWithUser(isClose, index);

        if (isRunGroupOperation) {
            addBusinessOperation(operation, callback);
        } else {
            updateSeatsWithOperation(operation, callback);
        }
    }

    /**
     * 执行多种业务操作组，即同时执行多种麦位改变动作
     * <p>
     * 在 groupBlock 中调用的麦位操作会被收集起来，按调用顺序一起执行，所有回调都会收到同一个结果
     *
     * @param groupBlock         {@link ZegoOperationGroupBlock} 需要同时执行的操作
     * @param seatUpdateCallback {@link ZegoSeatUpdateCallback} 同时执行结果回调
     */
    public void runSeatOperationGroup(@NonNull ZegoOperationGroupBlock groupBlock, ZegoSeatUpdateCallback seatUpdateCallback) {
        ZLog.i(TAG, "runSeatOperationGroup groupBlock: %1$s, seatUpdateCallback %2$s", groupBlock, seatUpdateCallback);

        // While this flag is set, every seat method called from the block queues into the fresh
        // lists instead of sending its own state change.
        isRunGroupOperation = true;
        mBusinessOperations = new ArrayList<>();
        mGroupCallbacks = new ArrayList<>();

        // The block runs synchronously here; seat methods called after it returns find the flag
        // cleared and are sent on their own.
        groupBlock.execute();
        // The group callback is appended last, so per-operation callbacks such as the take-seat
        // wrapper run before it, all with the same result.
        addBusinessOperation(null, seatUpdateCallback);

        // The unmodifiable view keeps a reference to the callback list for the asynchronous
        // completion even though mGroupCallbacks is set to null below.
        final List<ZegoSeatUpdateCallback> callbacks = Collections.unmodifiableList(mGroupCallbacks);

        // All queued operations are sent as one state change, so one invalid operation fails the
        // whole group and none of them takes effect.
        updateSeatsWithOperations(mBusinessOperations, new ZegoSeatUpdateCallback() {
            @Override
            public void onCompletion(ResultCode resultCode) {
                for (ZegoSeatUpdateCallback callback : callbacks) {
                    callback.onCompletion(resultCode);
                }
            }
        });

        // Cleared right after submission rather than on completion, so a new group can start
        // before the previous result arrives.
        isRunGroupOperation = false;
        mBusinessOperations = null;
        mGroupCallbacks = null;
    }

    /**
     * 设置直播的扩展额外数据
     *
     * @param liveExtraInfo 直播的扩展额外数据
     */
    public void setLiveExtraInfo(String liveExtraInfo) {
        // Ignored before the room manager exists; the value is not cached for a later login.
        ZLog.i(TAG, "setLiveExtraInfo liveExtraInfo: %1$s, mZegoRoomManager: %2$s", liveExtraInfo, mZegoRoomManager);
        if (mZegoRoomManager != null) {
            mZegoRoomManager.setLiveExtraInfo(liveExtraInfo);
        }
    }

    /**
     * 静音或解除静音（mic）自己
     *
     * @param isMute 是否静音自己
     */
    public void muteMic(boolean isMute) {
        ZLog.i(TAG, "muteMic isMute: " + isMute);
        // The flag is stored so applyLocalConfig can reapply it to a rebuilt engine on the next
        // create or join.
        isMuteMic = isMute;
        mZegoLiveRoom.enableMic(!isMute);
    }

    /**
     * 静音或解除静音（speaker）别人
     *
     * @param isMute 是否静音别人
     */
    public void muteSpeaker(boolean isMute) {
        ZLog.i(TAG, "muteSpeaker isMute: " + isMute);
        isMuteSpeaker = isMute;
        mZegoLiveRoom.enableSpeaker(!isMute);
    }

    /**
     * 设置推流音量，只有在麦上且麦位未禁麦时才会生效
     *
     * @param volume 音量大小，默认为 100
     */
    public void setPublishVolume(int volume) {
        ZLog.i(TAG, "setPublishVolume volume: " + volume);
        // Applied at once through judgeShouldMuteUserLive: the local user gets this volume only on
        // an unmuted seat; e.g. 60 while not seated or on a muted seat still sets 0, and 60 takes
        // effect when the user sits on an unmuted seat.
        mLocalVolume = volume;
        judgeShouldMuteUserLive(sUser);
    }

    /**
     * 设置所有在麦人的拉流音量，麦位被禁麦的用户仍为静音
     *
     * @param volume 音量大小，默认为 100
     */
    public void setPlayVolume(int volume) {
        ZLog.i(TAG, "setPlayVolume volume: " + volume);
        // Reapplied to every user whose stream is live; if the local user is among them, muteUser
        // picks mLocalVolume for that entry instead.
        mRemoteVolume = volume;
        judgeShouldMuteUserLiveFromLiveInfos();
    }

    /**
     * 判断自己是否被静音
     *
     * @return 如果自己静音，就返回 true，否则返回 false
     */
    public boolean isMuteMic() {
        ZLog.i(TAG, "isMuteMic() " + isMuteMic);
        return isMuteMic;
    }

    /**
     * 判断别人是否被静音
     *
     * @return 如果别人是静音的，就返回 true，否则返回 false
     */
    public boolean isMuteSpeaker() {
        ZLog.i(TAG, "isMuteSpeaker() " + isMuteSpeaker);
        return isMuteSpeaker;
    }

    /**
     * 获取推流音量
     *
     * @return 推流音量，默认为 100
     */
    public int getPublishVolume() {
        ZLog.i(TAG, "getPublishVolume() " + mLocalVolume);
        return mLocalVolume;
    }

    /**
     * 获取拉流音量
     *
     * @return 拉流音量，默认为 100
     */
    public int getPlayVolume() {
        ZLog.i(TAG, "getPlayVolume() " + mRemoteVolume);
        return mRemoteVolume;
    }

    /**
     * 设置虚拟立体声角度
     * <p>
     * 当为 90 时，表示立体声效果不开启，其他值则开启
     *
     * @param virtualStereoAngle 虚拟立体声角度
     */
    public void setVirtualStereoAngle(int virtualStereoAngle) {
        // E.g. 90 turns the effect off and 45 turns it on with angle 45; the value is cached so
        // applyLocalConfig reapplies it on the next login.
        mVirtualStereoAngle = virtualStereoAngle;
        boolean enable = mVirtualStereoAngle != 90;
        ZegoAudioProcessing.enableVirtualStereo(enable, mVirtualStereoAngle);
    }

    /**
     * 设置混响配置
     * <p>
     * 当 config 为 null 时，表示关闭混响效果，否则就开启混响效果
     *
     * @param config 以 {@link ZegoChatroomAudioReverbConfig} 为配置指定混响的参数，传入 null 会关闭混响效果
     */
    public void setAudioReverbConfig(ZegoChatroomAudioReverbConfig config) {
        // A config only writes reverb parameters; null switches reverb off through
        // enableReverb(false) with SOFT_ROOM as the mode. Either way the choice is cached for
        // applyLocalConfig.
        mAudioReverbConfig = config;
        boolean enable = mAudioReverbConfig != null;
        if (enable) {
            ZegoAudioProcessing.setReverbParam(mAudioReverbConfig.convertToAudioReverbParam());
        } else {
            ZegoAudioProcessing.enableReverb(false, ZegoAudioReverbMode.SOFT_ROOM);
        }
    }

    /**
     * 设置变声值大小
     *
     * @param voiceChangeValue 变声值大小
     */
    public void setVoiceChangeValue(float voiceChangeValue) {
        // Written to audio processing at once and cached, so applyLocalConfig restores it on the
        // next create or join.
        mVoiceChangeValue = voiceChangeValue;
        ZegoAudioProcessing.setVoiceChangerParam(mVoiceChangeValue);
    }

    /**
     * 设置是否开启耳返
     *
     * @param enable 传入 true 就会开启耳返，否则就会关闭耳返
     */
    public void setEnableLoopback(boolean enable) {
        // Also cached, so applyLocalConfig applies it to a recreated engine.
        mEnableLoopback = enable;
        mZegoLiveRoom.enableLoopback(enable);
    }

    /**
     * 设置是否开启房间成员状态更新，在登录房间时生效
     *
     * @param enable 传入 true 为开启，传入 false 为关闭，默认为 false
     */
    public void setEnableUserStateUpdate(boolean enable) {
        // Only stored; applyLocalConfig hands it to setRoomConfig, so a change takes effect at the
        // next create or join, not in the current room.
        mEnableUserStateUpdate = enable;
    }

    /**
     * 设置是否自动重连（默认是开启）
     *
     * @param isAutoReconnectRoom 传入 true 就会开启自动重连，否则就不会自动重连
     */
    public void setAutoReconnectRoom(boolean isAutoReconnectRoom) {
        ZLog.i(TAG, "setAutoReconnectRoom: " + isAutoReconnectRoom);
        // Stored for a manager built later and forwarded at once to an existing one.
        this.isAutoReconnectRoom = isAutoReconnectRoom;
        if (mZegoRoomManager != null) {
            mZegoRoomManager.setAutoReconnectRoom(isAutoReconnectRoom);
        }
    }

    /**
     * 设置自动重连超时时间
     * <p>
     * 默认为 600 秒
     *
     * @param reconnectTimeoutSec 重连超时时间，单位：秒
     */
    public void setReconnectTimeoutSec(int reconnectTimeoutSec) {
        ZLog.i(TAG, "setReconnectTimeoutSec: " + reconnectTimeoutSec);
        mReconnectTimeoutSec = reconnectTimeoutSec;
        if (mZegoRoomManager != null) {
            mZegoRoomManager.setReconnectTimeoutSec(reconnectTimeoutSec);
        }
    }

    /**
     * 设置是否使用测试环境，同时设置是否输出详细日志
     *
     * @param useTestEnv true 测试环境，false 正式环境。
     */
    public static void setUseTestEnv(boolean useTestEnv) {
        // Static and process-wide; verbose SDK logging is switched with the same flag.
        ZegoLiveRoom.setTestEnv(useTestEnv);
        ZegoLiveRoom.setVerbose(useTestEnv);
    }

    /**
     * 上传日志文件。
     */
    public static void uploadLog() {
        ZegoLiveRoom.uploadLog();
    }

    /**
     * 发送自定义消息
     * <p>
     * 收件人为 null 或空时不发送
     *
     * @param content    自定义消息内容
     * @param memberList 收件人用户信息数组
     * @param callback   消息发送回调 {@link ZegoChatroomSendCustomCmdCallback}
     * @see ZegoChatroomCMDCallback#onRecvCustomCommand(String, ZegoChatroomUser)
     */
    public void sendCustomCommand(String content, ZegoChatroomUser[] memberList, final ZegoChatroomSendCustomCmdCallback callback) {
        ZLog.i(TAG, "sendCustomCommand content: %1$s, member: %2$s, callback: %3$s, mZegoRoomManager: %4$s", content, memberList, callback, mZegoRoomManager);

        // Only the manager's existence is checked here, unlike sendRoomMessage, which also
        // requires isLogin; without a manager the callback gets a not-logged-in result.
        if (mZegoRoomManager == null) {
            if (callback != null) {
                ResultCode resultCode = ZegoRoomManagerErrorHelper.createResultCodeBySendCmdErrorCode(ZegoError.kNotLoginError);
                callback.onSendCustomCmd(resultCode);
            }
            return;
        }

        // A null or empty recipient list returns without calling the callback at all.
        if (memberList == null || memberList.length == 0) {
            return;
        }

        // Recipients are converted to the room manager's user type in the same order.
        ZegoUser[] zegoUserMemberList = new ZegoUser[memberList.length];
        for (int i = 0; i < memberList.length; i++) {
            zegoUserMemberList[i] = memberList[i].toZegoUser();
        }

        // The wrapper only forwards the result, because callback may be null.
        mZegoRoomManager.sendCustomCommand(content, zegoUserMemberList, new ZegoSendCustomCmdCallback() {
            @Override
            public void onSendCustomCmd(ResultCode resultCode) {
                if (callback != null) {
                    callback.onSendCustomCmd(resultCode);
                }
            }
        });
    }

    /**
     * 发送房间消息，结果通过 {@link ZegoChatroomSendRoomMessageCallback} 回调
     *
     * @param content  消息内容
     * @param type     消息类型
     * @param callback 消息发送回调 {@link ZegoChatroomSendRoomMessageCallback}
     * @see #addIMCallback(ZegoChatroomIMCallback)
     * @see ZegoChatroomIMCallback#onRecvRoomMessage(ZegoChatroomMessage[])
     */
    public void sendRoomMessage(final String content, final int type, final ZegoChatroomSendRoomMessageCallback callback) {
        ZLog.i(TAG, "sendRoomMessage content: %1$s, type: %2$d, callback: %3$s, mZegoRoomManager: %4$s, isLogin: %5$b",
                content, type, callback, mZegoRoomManager, mZegoRoomManager != null && mZegoRoomManager.isLogin());

        // Requires both a manager and an active login; otherwise the callback receives a
        // not-logged-in result and a null message.
        if (mZegoRoomManager == null || !mZegoRoomManager.isLogin()) {
            if (callback != null) {
                ResultCode resultCode = ZegoChatroomErrorHelper.createResultCodeByIMErrorCode(ZegoError.kNotLoginError);
                callback.onSendRoomMessage(resultCode, null);
            }
            return;
        }

        // Sent as a big-room message carrying the caller's type; incoming messages are delivered
        // by onRecvBigRoomMessage, while onRecvRoomMessage does nothing.
        boolean result = mZegoLiveRoom.sendBigRoomMessage(type, 0, content, new IZegoBigRoomMessageCallback() {
            @Override
            public void onSendBigRoomMessage(int errorCode, String roomID, String messageID) {
                // A result for a room other than the current one is dropped, so the callback does
                // not fire when the send completes after switching rooms.
                if (!isCurrentRoom(roomID)) {
                    return;
                }

                boolean isSuccess = errorCode == 0;
                if (isSuccess) {
                    // The sent message is rebuilt locally from the caller's type and content, with
                    // the local user as sender and the messageID from the result.
                    ZegoChatroomMessage message = new ZegoChatroomMessage();
                    message.mType = type;
                    message.mFromUser = sUser;
                    message.mContent = content;
                    message.mMessageID = messageID;
                    if (callback != null) {
                        callback.onSendRoomMessage(ResultCode.RESULT_CODE_SUCCESS, message);
                    }
                } else {
                    if (callback != null) {
                        callback.onSendRoomMessage(ZegoChatroomErrorHelper.createResultCodeByIMErrorCode(errorCode), null);
                    }
                }
            }
        });

        // A false return means the SDK refused the call; the caller then gets a parameter-invalid
        // result with a null message.
        if (!result && callback != null) {
            callback.onSendRoomMessage(ZegoChatroomErrorHelper.createResultCodeByIMErrorCode(ZegoChatroomErrorHelper.kZegoChatroomIMErrorParamInvalid), null);
        }
    }

    /**
     * 判断 seats 是否是有效的：每个座位的 businessCase() 不为 0，且在麦座位中不能有相同用户
     *
     * @param seats 需要判断的麦位
     * @return seats 是有效的就返回 true，否则返回 false
     */
    private boolean isSeatsValid(List<ZegoChatroomSeat> seats) {
        // Null fails; an empty list passes here, and createChatroom rejects it by size.
        if (seats == null) {
            return false;
        }

        List<ZegoChatroomUser> users = new ArrayList<>();
        for (ZegoChatroomSeat seat : seats) {
            // Any seat whose business case is Error fails the whole list at once.
            if (seat.businessCase() == ZegoChatroomSeatBusinessCase.Error) {
                return false;
            }

            // Duplicates are counted only among Used seats using ZegoChatroomUser.equals; e.g.
            // [Used A, Empty, Used A] fails, while [Used A, Used B] passes.
            if (seat.mStatus == ZegoChatroomSeatStatus.Used) {
                if (users.contains(seat.mZegoUser)) {
                    return false;
                }
                users.add(seat.mZegoUser);
            }
        }

        return true;
    }

    /**
     * 设置当前使用的音频设备模式
     * <p>
     * 如果和当前使用的音频设备模式相同就不会设置，否则就会释放并重新创建 mZegoLiveRoom 对象
     *
     * @param audioDeviceMode 传入的音频设备模式
     * @see ZegoLiveRoom#setAudioDeviceMode(int)
     */
    private void setupAudioDeviceModeIfNeeded(int audioDeviceMode) {
        // mAudioDeviceMode starts at 0, so a first create or join with mode 0 keeps the engine
        // built by the constructor, while any other mode replaces it.
        if (mAudioDeviceMode == audioDeviceMode) {
            return;
        }

        ZLog.d(TAG, "setupAudioDeviceModeIfNeeded() audioDeviceMode has change so releaseZegoLiveRoom and manager");
        // Releasing also drops the managers and the music player, so configBeforeLogin builds new
        // ones around the new engine; the static mode is set before the new engine object exists.
        releaseZegoLiveRoom();
        ZegoLiveRoom.setAudioDeviceMode(audioDeviceMode);
        mZegoLiveRoom = new ZegoLiveRoom();
        // Recorded last, so a later call with the same mode is a no-op.
        mAudioDeviceMode = audioDeviceMode;
    }

    /**
     * 初始化即构 mZegoLiveRoom SDK
     */
    private void initLiveRoomSDKIfNeed() {
        // The flag turns true as soon as initSDK accepts the request, before its asynchronous
        // result; a failed result clears it so the next create or join tries again.
        if (isHaveInitSDK) {
            ZLog.d(TAG, "initLiveRoomSDKIfNeed isHaveInitSDK == true");
            return;
        }

        // Guards against use when setupContext never stored an Application.
        if (sApplication == null) {
            throw new RuntimeException("must call setupContext(Context, ZegoUser, long, byte[]) before any other methods");
        }

        // 初始化SDK
        if (!mZegoLiveRoom.initSDK(sAppID, sAppSign, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                boolean isSuccess = errorCode == 0;
                if (isSuccess) {
                    ZLog.d(TAG, "initLiveRoomSDKIfNeed initSDK IZegoInitSDKCompletionCallback errorCode: " + errorCode);
                } else {
                    isHaveInitSDK = false;
                    ZLog.e(TAG, "initLiveRoomSDKIfNeed initSDK IZegoInitSDKCompletionCallback errorCode: " + errorCode);
                }
            }
        })) {
            // When initSDK refuses synchronously the flag stays false, so the next create or join
            // retries, and a long toast is shown through the stored Application.
            ZLog.e(TAG, "initLiveRoomSDKIfNeed initSDK has callback = false");
            Toast.makeText(sApplication, "Zego SDK初始化失败!", Toast.LENGTH_LONG).show();
        } else {
            isHaveInitSDK = true;
        }
    }

    /**
     * 登录前的配置
     *
     * @param config {@link ZegoChatroomLiveConfig}
     * @see #initializeManagerIfNeeded()
     * @see #applyLocalConfig()
     * @see #setupConfig(ZegoChatroomLiveConfig)
     * @see #setupCallback()
     */
    private void configBeforeLogin(@NonNull ZegoChatroomLiveConfig config) {
        // The managers come first because the volume calls in applyLocalConfig go through
        // mZegoRoomManager; the per-room config and the SDK callbacks follow.
        initializeManagerIfNeeded();
        applyLocalConfig();

        setupConfig(config);
        setupCallback();
    }

    /**
     * 初始化 ZegoRoomManager、ZegoStateSyncManager 和 ZegoMusicPlayer
     * <p>
     * 已存在的对象不会重新创建
     */
    private void initializeManagerIfNeeded() {
        ZLog.d(TAG, "initializeManagerIfNeeded mZegoRoomManager: %1$s, mZegoStateSyncManager: %2$s, mMusicPlayer: %3$s", mZegoRoomManager, mZegoStateSyncManager, mMusicPlayer);
        // Built around the current mZegoLiveRoom, so it must run after any engine recreation; an
        // existing manager is reused unchanged for later rooms.
        if (mZegoRoomManager == null) {
            mZegoRoomManager = ZegoRoomManager.managerWithLiveRoom(mZegoLiveRoom, sUser.toZegoUser(), true);
            mZegoRoomManager.addManagerCallback(this);
            mZegoRoomManager.addLiveStatusCallback(this);
            mZegoRoomManager.setSoundLevelMonitor(true);

            mZegoRoomManager.setAutoReconnectRoom(isAutoReconnectRoom);
            mZegoRoomManager.setReconnectTimeoutSec(mReconnectTimeoutSec);
        }

        // The state-sync manager wraps the room manager, so it is created after it.
        if (mZegoStateSyncManager == null) {
            mZegoStateSyncManager = ZegoStateSyncManager.managerWithLiveRoom(mZegoLiveRoom, mZegoRoomManager);
            mZegoStateSyncManager.addStatesUpdateCallback(this);
        }

        if (mMusicPlayer == null) {
            mMusicPlayer = new ZegoMusicPlayer();
        }
    }

    /**
     * 应用本地缓存的配置
     */
    private void applyLocalConfig() {
        ZLog.d(TAG, "applyLocalConfig isMuteMic: %1$b, isMuteSpeaker: %2$b, mLocalVolume: %3$d, mRemoteVolume: %4$d",
                isMuteMic, isMuteSpeaker, mLocalVolume, mRemoteVolume);

        // Reapplies every cached setting to the engine that may just have been recreated; muteMic
        // and muteSpeaker store the same values again, and the volume setters reach only users
        // that are already live.
        muteMic(isMuteMic);
        muteSpeaker(isMuteSpeaker);
        setPublishVolume(mLocalVolume);
        setPlayVolume(mRemoteVolume);
        mZegoLiveRoom.enableLoopback(mEnableLoopback);
        // The user-state flag is applied only here, which is why setEnableUserStateUpdate waits
        // for the next login.
        mZegoLiveRoom.setRoomConfig(false, mEnableUserStateUpdate);

        // Same rules as the individual setters: angle 90 turns virtual stereo off, and a null
        // reverb config turns reverb off.
        boolean enableVirtualStereo = mVirtualStereoAngle != 90;
        ZegoAudioProcessing.enableVirtualStereo(enableVirtualStereo, mVirtualStereoAngle);

        boolean enableReverb = mAudioReverbConfig != null;
        if (enableReverb) {
            ZegoAudioProcessing.setReverbParam(mAudioReverbConfig.convertToAudioReverbParam());
        } else {
            ZegoAudioProcessing.enableReverb(false, ZegoAudioReverbMode.SOFT_ROOM);
        }

        ZegoAudioProcessing.setVoiceChangerParam(mVoiceChangeValue);
    }

    /**
     * 配置音频配置信息
     *
     * @param config 聊天室的业务配置 {@link ZegoChatroomLiveConfig}
     */
    private void setupConfig(@NonNull ZegoChatroomLiveConfig config) {
        ZLog.d(TAG, "setupConfig config: " + config);

        // The per-room config is copied into the engine on every login and is not stored here, so
        // settings passed for one room do not carry over to the next.
        mZegoLiveRoom.setAudioBitrate(config.getBitrate());
        mZegoLiveRoom.setAudioChannelCount(config.getAudioChannelCount());

        mZegoLiveRoom.enableNoiseSuppress(config.mEnableANS);
        mZegoLiveRoom.enableAGC(config.mEnableAGC);

        mZegoLiveRoom.enableDTX(config.isEnableDTX());
        mZegoLiveRoom.enableVAD(config.isEnableVAD());

        mZegoLiveRoom.enableTrafficControl(4, config.isEnableTrafficControl());
        mZegoLiveRoom.enableAECWhenHeadsetDetected(config.isEnableAECWhenHeadsetDetected());

        mZegoLiveRoom.setLatencyMode(config.getLatencyMode());
        // A process-wide SDK config string built from one boolean, written as 1 or 0.
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=" + (config.isPreferPlayUltraSource() ? "1" : "0"));
    }

    /**
     * 设置即构 SDK 的回调
     * <p>
     * {@link IZegoAVEngineCallback} 和 {@link IZegoIMCallback}
     */
    private void setupCallback() {
        // Runs on every create or join, so it also reattaches this object after the engine was
        // recreated.
        mZegoLiveRoom.setZegoAVEngineCallback(this);
        mZegoLiveRoom.setZegoIMCallback(this);
    }

    /**
     * 创建语音聊天室内部方法
     * <p>
     * 登录成功后初始化麦位信息，成功后更新为聊天室就绪
     *
     * @param roomID   聊天室房间号
     * @param roomName 聊天室房间名称
     * @param seats    {@link ZegoChatroomSeat} 聊天室中指定座位信息
     * @see #loginRoom(String, String, ZegoChatroomUser, CompletionCallback)
     * @see #initSeatsInfo(List, CompletionCallback)
     */
    private void createChatroomInner(String roomID, String roomName, final List<ZegoChatroomSeat> seats) {
        // Tells onLoginEventOccur to skip the seat sync used for joins, because the creator writes
        // the seats itself through initSeatsInfo.
        isCreateChatroom = true;
        // Remembers whether the creator placed themselves in the initial seats, so
        // analyzeOperationWithInfo reports that as a take-seat rather than a pick-up.
        isDefaultSeatsOnMic = getSeatFromSeatsForUser(seats, sUser) != null;

        loginRoom(roomID, roomName, sUser, new CompletionCallback() {
            @Override
            public void onCompletion(boolean isLoginSuccess) {
                ZLog.d(TAG, "createChatroomInner loginRoom onCompletion isLoginSuccess: " + isLoginSuccess);
                // A failed login is already reported inside loginRoom; only success goes on to
                // write the seats, and only a successful write raises GET_SEATS_SUCCESS, moving
                // GET_SEAT to LOGIN.
                if (isLoginSuccess) {
                    initSeatsInfo(seats, new CompletionCallback() {
                        @Override
                        public void onCompletion(boolean isInitSeatsInfoSuccess) {
                            ZLog.d(TAG, "createChatroomInner initSeatsInfo onCompletion isInitSeatsInfoSuccess: " + isInitSeatsInfoSuccess);
                            if (isInitSeatsInfoSuccess) {
                                updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.GET_SEATS_SUCCESS, ResultCode.RESULT_CODE_SUCCESS);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 加入语音聊天室内部方法
     *
     * @param roomID 聊天室 ID
     */
    private void joinChatroomInner(String roomID) {
        ZLog.d(TAG, "joinChatroomInner roomID: " + roomID);
        // Joins with no name, owner or callback; the seat sync for a join starts in
        // onLoginEventOccur when LOGIN_SUCCESS arrives.
        loginRoom(roomID, null, null, null);
    }

    /**
     * 登录语音聊天室内部方法，使用 {@code mZegoRoomManager} 登录房间
     *
     * @param roomID   聊天室 ID
     * @param roomName 聊天室名称
     * @param owner    创建者信息
     * @param callback 登录成功回调
     */
    private void loginRoom(String roomID, String roomName, ZegoChatroomUser owner, final CompletionCallback callback) {
        ZLog.d(TAG, "loginRoom roomID: %1$s, roomName: %2$s, owner: %3$s, isAutoReconnectRoom: %4$b", roomID, roomName, owner, isAutoReconnectRoom);
        // For joins owner is null, so the room info carries no owner.
        ZegoRoomInfo roomInfo = new ZegoRoomInfo(roomID, roomName, owner == null ? null : owner.toZegoUser());

        mZegoRoomManager.joinRoom(roomInfo, new ZegoLoginRoomCallback() {
            @Override
            public void onLoginRoom(ResultCode resultCode) {
                ZLog.d(TAG, "ZegoRoomManager.joinRoom onLoginRoom resultCode: %1$s, isAutoReconnectRoom: %2$b", resultCode, isAutoReconnectRoom);

                // Success only runs the completion; the status moves to GET_SEAT when
                // onLoginEventOccur receives LOGIN_SUCCESS.
                if (resultCode.isSuccess()) {
                    if (callback != null) {
                        callback.onCompletion(true);
                    }
                } else {
                    // With auto reconnect off, per-room state is reset before the failure is
                    // reported; with it on, that state is kept.
                    if (!isAutoReconnectRoom) {
                        reset();
                    }

                    // From START_LOGIN this moves to LOGOUT and notifies listeners; from the other
                    // statuses the state machine leaves the status as it is.
                    updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.LOGIN_FAILED, resultCode);
                }
            }
        });
    }

    /**
     * 同步麦位更新信息
     * <p>
     * 同步成功后回调 {@link CompletionCallback#onCompletion(boolean)}，失败则更新登录状态并退出房间
     *
     * @param callback 同步成功回调
     * @see #initSeatsInfo(List, CompletionCallback)
     */
    private void syncSeatUpdateInfo(final CompletionCallback callback) {
        ZLog.d(TAG, "syncSeatUpdateInfo callback: " + callback);

        // The callback carries only a result code; mSeats changes solely through onStateUpdate, so
        // this call only reports whether the fetch worked.
        mZegoStateSyncManager.syncStates(new String[]{SEATS_RELIABLE_MESSAGE_TYPE}, new ZegoSyncStateCallback() {
            @Override
            public void onSyncState(ResultCode resultCode) {
                ZLog.d(TAG, "syncSeatUpdateInfo syncStates onSyncState resultCode: " + resultCode);

                if (resultCode.isSuccess()) {
                    if (callback != null) {
                        callback.onCompletion(true);
                    }
                } else {
                    // From GET_SEAT this moves to LOGOUT and listeners see it as LOGIN_FAILED; the
                    // room is then left.
                    updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.GET_SEATS_FAILED, resultCode);
                    isSeatSyncError = true;
                    leaveRoom();
                }
            }
        });
    }

    /**
     * 重置当前加入语音聊天室的状态
     */
    private void reset() {
        ZLog.d(TAG, "reset()");
        // Clears per-room state only; login status, managers, engine, listeners and cached audio
        // settings are kept. Clearing the group fields also means seat methods called afterwards
        // are sent directly.
        mSeats = null;

        isWaitSeatsSyncForTakeSeat = false;
        isDefaultSeatsOnMic = false;
        isCreateChatroom = false;
        isSeatSyncError = false;

        isRunGroupOperation = false;
        mBusinessOperations = null;
        mGroupCallbacks = null;
    }

    /**
     * 添加 {@link ZegoChatroomSeatBusinessOperation} 业务操作到当前的操作组中
     *
     * @param businessOperation 业务操作对象，可以为 null
     * @param callback          麦位操作回调，可以为 null
     * @see #runSeatOperationGroup(ZegoOperationGroupBlock, ZegoSeatUpdateCallback)
     */
    private void addBusinessOperation(ZegoChatroomSeatBusinessOperation businessOperation, ZegoSeatUpdateCallback callback) {
        ZLog.d(TAG, "addBusinessOperation businessOperation: %1$s, callback: %2$s", businessOperation, callback);
        // Must run only while a group is open, because the lists exist only then; every caller
        // checks isRunGroupOperation first. Null arguments are skipped, so a group with no
        // callbacks is allowed.
        if (businessOperation != null) {
            mBusinessOperations.add(businessOperation);
        }
        if (callback != null) {
            mGroupCallbacks.add(callback);
        }
    }

    /**
     * 初始化麦位信息
     * <p>
     * 如果麦位信息已经存在（错误码 3），则改为同步已有的麦位信息
     *
     * @param defaultSeats       默认的麦位
     * @param completionCallback 初始化成功回调
     * @see #syncSeatUpdateInfo(CompletionCallback)
     */
    private void initSeatsInfo(List<ZegoChatroomSeat> defaultSeats, final CompletionCallback completionCallback) {
        // Wraps the default seats in an update info with no operations and the local user as
        // sender, as the room's first seats state.
        ZegoChatroomSeatUpdateInfo zegoChatroomSeatUpdateInfo = ZegoChatroomSeatUpdateInfo.infoWithOperationGroup(Collections.<ZegoChatroomSeatBusinessOperation>emptyList(), sUser, defaultSeats);
        String stateString = zegoChatroomSeatUpdateInfo.jsonString();
        ZLog.d(TAG, "initSeatsInfo defaultSeats: %1$s, completionCallback: %2$s", stateString, completionCallback);

        // An empty serialisation fails the seat step with a generic error; the room is not left on
        // this path.
        if (TextUtils.isEmpty(stateString)) {
            ZLog.w(TAG, "initSeatsInfo() TextUtils.isEmpty(stateString) == true");
            updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.GET_SEATS_FAILED, ZegoStateSyncErrorHelper.createSetStateResultCode(ZegoStateSyncErrorHelper.ERROR_CODE_OTHER));
            return;
        }

        // Writes the initial seats; on the init-state-failed code the creator falls back to
        // syncSeatUpdateInfo, and completion fires only if that sync succeeds, while a sync
        // failure is handled inside it.
        mZegoStateSyncManager.setState(SEATS_RELIABLE_MESSAGE_TYPE, stateString, new ZegoSetStateCallback() {
            @Override
            public void onSetState(ResultCode resultCode) {
                ZLog.d(TAG, "initSeatsInfo onSetState resultCode: " + resultCode);
                if (resultCode.isSuccess()) {
                    completionCallback.onCompletion(true);
                } else if (resultCode.getCode() == ZegoStateSyncErrorHelper.kZegoStateSyncErrorInitStateFailed) {
                    syncSeatUpdateInfo(new CompletionCallback() {
                        @Override
                        public void onCompletion(boolean success) {
                            if (success) {
                                completionCallback.onCompletion(true);
                            }
                        }
                    });
                } else {
                    // Any other failure reports GET_SEATS_FAILED and leaves the room; the
                    // add-trans code only adds a warning log first.
                    if (resultCode.getCode() == ZegoError.kLiveRoomAddTransError) {
                        ZLog.w(TAG, "initSeatsInfo resultCode.getCode() == ZegoError.kLiveRoomAddTransError!! 不该出现这种情况，请查看是否有正确退出房间");
                    }

                    updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.GET_SEATS_FAILED, resultCode);
                    isSeatSyncError = true;
                    leaveRoom();
                }
            }
        });
    }

    /**
     * 判断 {@link ZegoChatroomSeatMetaOperation} {@code operation} 对于 {@code copySeats} 是否有效
     *
     * @param operation 麦位元操作
     * @param copySeats 当前麦位
     * @return true 操作是有效的，否则就无效的
     * @see #transformSeatStatusWithOperation(ZegoChatroomSeatMetaOperation, List)
     */
    private boolean judgeOperationIsValidForSeats(ZegoChatroomSeatMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        // Each meta step is checked against seats already changed by earlier steps of the same
        // batch, so order matters; e.g. kick A then pick B onto A's seat passes, while the reverse
        // order fails because the seat still holds A.
        ZLog.v(TAG, "judgeOperationIsValidForSeats operation: %1$s, copySeats: %2$s", operation, copySeats);
        if (!operation.isValid()) {
            return false;
        }

        // Indexes at or past the seat count fail, e.g. index 4 with four seats; only the upper
        // bound is checked here.
        if (operation.mIndex >= copySeats.size()) {
            return false;
        }

        // Each type tag must also match its subclass, so a mismatched tag and class return false
        // instead of failing on a cast.
        switch (operation.mType) {
            case ZegoChatroomSeatMetaOperationType.None:
                return false;

            case ZegoChatroomSeatMetaOperationType.Blank:
                return operation instanceof ZegoChatroomSeatBlankMetaOperation && judgeBlankOperationIsValidForSeats((ZegoChatroomSeatBlankMetaOperation) operation, copySeats);

            case ZegoChatroomSeatMetaOperationType.Close:
                return operation instanceof ZegoChatroomSeatCloseMetaOperation && judgeCloseOperationIsValidForSeats((ZegoChatroomSeatCloseMetaOperation) operation, copySeats);

            case ZegoChatroomSeatMetaOperationType.Publish:
                return operation instanceof ZegoChatroomSeatPublishMetaOperation && judgePublishOperationIsValidForSeats((ZegoChatroomSeatPublishMetaOperation) operation, copySeats);

            case ZegoChatroomSeatMetaOperationType.Mute:
                return operation instanceof ZegoChatroomSeatMuteMetaOperation && judgeMuteOperationIsValidForSeats((ZegoChatroomSeatMuteMetaOperation) operation, copySeats);

            default:
                return false;
        }
    }

    /**
     * Without a valid user the seat at the index is used, and any business case except Error
     * passes, including an already empty seat.
     */
    private boolean judgeBlankOperationIsValidForSeats(ZegoChatroomSeatBlankMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        if (operation.mUser != null && operation.mUser.isValid()) {
            // 指定了 user 就可以，因为在最后会被转换成指定的 seat
            return true;
        } else {
            switch (copySeats.get(operation.mIndex).businessCase()) {
                case ZegoChatroomSeatBusinessCase.Error:
                    return false;

                default:
                    return true;
            }
        }
    }

    /**
     * Open or close is accepted on Empty and Closed seats; on an OnMic seat only opening is
     * accepted, e.g. closing a seat that holds A fails while opening it passes.
     */
    private boolean judgeCloseOperationIsValidForSeats(ZegoChatroomSeatCloseMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        switch (copySeats.get(operation.mIndex).businessCase()) {
            case ZegoChatroomSeatBusinessCase.Empty:
            case ZegoChatroomSeatBusinessCase.Closed:
                return true;

            case ZegoChatroomSeatBusinessCase.OnMic:
                // 关闭有麦人的时候不允许，打开是可以的
                return !operation.isClose;

            default:
                return false;
        }
    }

    /**
     * A user already seated somewhere else fails, so one user can never hold two seats; a move
     * works only when an earlier step in the same batch emptied the old seat.
     */
    private boolean judgePublishOperationIsValidForSeats(ZegoChatroomSeatPublishMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        ZegoChatroomSeat targetUserSeat = getSeatFromSeatsForUser(copySeats, operation.mUser);
        ZegoChatroomSeat targetIndexSeat = copySeats.get(operation.mIndex);

        if (targetUserSeat != null && !targetUserSeat.equals(targetIndexSeat)) {
            return false;
        }

        // Closed and Error seats reject publishing; an empty seat always accepts it.
        switch (targetIndexSeat.businessCase()) {
            case ZegoChatroomSeatBusinessCase.Empty:
                return true;

            case ZegoChatroomSeatBusinessCase.OnMic:
                // 是同一用户的话，可以覆盖自己之前的麦位
                return targetIndexSeat.mZegoUser.equals(operation.mUser);

            default:
                return false;
        }
    }

    /**
     * Muting or unmuting is accepted on any seat except the Error case, including empty and closed
     * seats.
     */
    private boolean judgeMuteOperationIsValidForSeats(ZegoChatroomSeatMuteMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        switch (copySeats.get(operation.mIndex).businessCase()) {
            case ZegoChatroomSeatBusinessCase.Error:
                return false;

            default:
                return true;
        }
    }

    /**
     * 根据操作转换 {@code copySeats} 中的麦位状态
     *
     * @param operation 麦位元操作
     * @param copySeats 当前麦位
     * @see #judgeOperationIsValidForSeats(ZegoChatroomSeatMetaOperation, List)
     */
    private void transformSeatStatusWithOperation(ZegoChatroomSeatMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        // Called only after judgeOperationIsValidForSeats passed, which already rejects None and
        // checks the subclass, so the casts below cannot fail and the throw signals a broken
        // precondition.
        switch (operation.mType) {
            case ZegoChatroomSeatMetaOperationType.None:
                throw new IllegalStateException("operation.mType == None!!");

            case ZegoChatroomSeatMetaOperationType.Blank:
                transformSeatStatusWithBlankOperation((ZegoChatroomSeatBlankMetaOperation) operation, copySeats);
                break;

            case ZegoChatroomSeatMetaOperationType.Close:
                transformSeatStatusWithCloseOperation((ZegoChatroomSeatCloseMetaOperation) operation, copySeats);
                break;

            case ZegoChatroomSeatMetaOperationType.Publish:
                transformSeatStatusWithPublishOperation((ZegoChatroomSeatPublishMetaOperation) operation, copySeats);
                break;

            case ZegoChatroomSeatMetaOperationType.Mute:
                transformSeatStatusWithMuteOperation((ZegoChatroomSeatMuteMetaOperation) operation, copySeats);
                break;

            default:
                break;
        }
    }

    private void transformSeatStatusWithBlankOperation(ZegoChatroomSeatBlankMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        ZegoChatroomSeat seat;
        if (operation.mUser != null && operation.mUser.isValid()) {
            // 指定了 user 就以 user 所在的麦位为准，且修改 index 为 user 的 index
            seat = getSeatFromSeatsForUser(copySeats, operation.mUser);
        } else {
            seat = copySeats.get(operation.mIndex);
        }

        // A valid user who is on no seat leaves the seats unchanged and sets the index to -1,
        // which becomes the from-index; e.g. leaveSeat by an unseated user ends as a no-effect
        // success.
        if (seat == null) {
            operation.mIndex = -1;
            return;
        }

        // Writes the resolved position back into the step, e.g. a user found on the third seat
        // gives index 2.
        if (operation.mUser != null) {
            operation.mIndex = copySeats.indexOf(seat);
        }

        // The mute flag is left as it was.
        seat.mStatus = ZegoChatroomSeatStatus.Empty;
        seat.mZegoUser = null;
    }

    private void transformSeatStatusWithCloseOperation(ZegoChatroomSeatCloseMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        ZegoChatroomSeat seat = copySeats.get(operation.mIndex);
        // Closing sets status 2. Opening turns only a closed seat back to 0, so opening a seat that
        // is empty or taken changes nothing.
        if (operation.isClose) {
            seat.mStatus = ZegoChatroomSeatStatus.Closed;
        } else if (seat.mStatus == ZegoChatroomSeatStatus.Closed) {
            seat.mStatus = ZegoChatroomSeatStatus.Empty;
        }
    }

    /**
     * Replaces status and user but keeps the mute flag, so a user taking a muted seat stays at
     * volume 0.
     */
    private void transformSeatStatusWithPublishOperation(ZegoChatroomSeatPublishMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        ZegoChatroomSeat seat = copySeats.get(operation.mIndex);
        seat.mStatus = ZegoChatroomSeatStatus.Used;
        seat.mZegoUser = operation.mUser;
    }

    private void transformSeatStatusWithMuteOperation(ZegoChatroomSeatMuteMetaOperation operation, List<ZegoChatroomSeat> copySeats) {
        // Only the flag changes; occupant and status stay as they are.
        ZegoChatroomSeat seat = copySeats.get(operation.mIndex);
        seat.isMute = operation.isMute;
    }

    /**
     * 以单个 {@link ZegoChatroomSeatBusinessOperation} {@code operation} 操作来更新麦位状态
     *
     * @param operation 执行的业务操作
     * @param callback  麦位更新状态回调
     * @see #updateSeatsWithOperations(List, ZegoSeatUpdateCallback)
     */
    @UiThread
    private void updateSeatsWithOperation(ZegoChatroomSeatBusinessOperation operation, ZegoSeatUpdateCallback callback) {
        // A null operation still sends an empty batch, which ends as a no-effect success if the
        // stored seats match mSeats.
        ZLog.d(TAG, "updateSeatsWithOperation operation: %1$s, callback: %2$s", operation, callback);
        List<ZegoChatroomSeatBusinessOperation> operations = new ArrayList<>();
        if (operation != null) {
            operations.add(operation);
        }
        updateSeatsWithOperations(operations, callback);
    }

    /**
     * 以多个 {@link ZegoChatroomSeatBusinessOperation} {@code operations} 操作来更新麦位状态
     * <p>
     * 业务操作按添加顺序执行，任何一个操作无效都会导致整体失败
     *
     * @param operations 多种业务操作
     * @param callback   麦位更新状态回调
     * @see #updateSeatsWithOperation(ZegoChatroomSeatBusinessOperation, ZegoSeatUpdateCallback)
     * @see #runSeatOperationGroup(ZegoOperationGroupBlock, ZegoSeatUpdateCallback)
     */
    @UiThread
    private void updateSeatsWithOperations(@NonNull final List<ZegoChatroomSeatBusinessOperation> operations, final ZegoSeatUpdateCallback callback) {
        ZLog.d(TAG, "updateSeatsWithOperations operations: %1$s, callback: %2$s", operations, callback);
        // The state-sync manager passes the stored state into the generator, which must return the
        // new JSON or throw; thrown codes such as ERROR_CODE_HAS_NO_EFFECT are then checked in
        // onSetState below.
        mZegoStateSyncManager.setStateWithStateGenerator(SEATS_RELIABLE_MESSAGE_TYPE, new StateGenerator() {
            @Override
            public String operation(@Nullable String currentState) throws StateGeneratorException {
                ZLog.d(TAG, "updateSeatsWithOperations operation currentState: %1$s, operations: %2$s", currentState, operations);
                // Seat operations need an existing seats state; a null state fails with the
                // illegal-state code.
                if (currentState == null) {
                    throw new StateGeneratorException(ZegoStateSyncErrorHelper.kZegoStateSyncErrorIllegalState, "TextUtils.isEmpty(currentState) == true ?? 不该出现这种情况，请确认调用此方法的时机。");
                }

                ZegoChatroomSeatUpdateInfo info = ZegoChatroomSeatUpdateInfo.infoFromJsonString(currentState);
                if (info == null) {
                    throw new StateGeneratorException(ZegoStateSyncErrorHelper.ERROR_CODE_OTHER, "info == null，请查看日志确定问题！");
                }

                // 逐个检测每个操作在当前麦位上是否合法，并应用到麦位上
                List<ZegoChatroomSeat> copySeats = info.mSeats;

                // copySeats is parsed from currentState, and operations and their meta steps are
                // applied in list order, each step seeing the changes of the previous ones.
                for (ZegoChatroomSeatBusinessOperation operation : operations) {
                    for (ZegoChatroomSeatMetaOperation metaOperation : operation.getMetaOperations()) {
                        // The first invalid step aborts the batch with
                        // ERROR_CODE_ILLEGAL_OPERATION, and the steps already applied to copySeats
                        // are discarded with it.
                        if (!metaOperation.isValid()) {
                            ZLog.d(TAG, "metaOperation.isValid() == false, metaOperation: " + metaOperation);
                            throw new StateGeneratorException(ZegoStateSyncErrorHelper.ERROR_CODE_ILLEGAL_OPERATION, "metaOperation.isValid() == false");
                        }

                        // 以麦位状态来判断操作是否有效
                        if (!judgeOperationIsValidForSeats(metaOperation, copySeats)) {
                            throw new StateGeneratorException(ZegoStateSyncErrorHelper.ERROR_CODE_ILLEGAL_OPERATION, "OperationIsValidForSeats() == false");
                        }

                        transformSeatStatusWithOperation(metaOperation, copySeats);

                        // For leave, change and kick, the Blank step has resolved the user's seat,
                        // so its final index is stored as the operation's from-index before
                        // serialising; analyzeOperationWithInfo reads it back through
                        // getFromIndex.
                        if (metaOperation.mType == ZegoChatroomSeatMetaOperationType.Blank && (operation.getOperationType() == ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_LEAVE_SEAT
                                || operation.getOperationType() == ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_CHANGE_SEAT
                                || operation.getOperationType() == ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_KICK_OUT)) {
                            operation.setFromIndex(metaOperation.mIndex);
                        }
                    }
                }

                // 如果麦位没有任何变化，会在回调中按成功处理
                if (ZegoChatroomSeat.isTheSameSeats(copySeats, mSeats)) {
                    // Compared with the local mSeats, not with the parsed state; e.g. muting a
                    // seat that is already muted changes nothing and ends as a success.
                    throw new StateGeneratorException(ZegoStateSyncErrorHelper.ERROR_CODE_HAS_NO_EFFECT, "is the same seats, operation has no effect");
                }

                // The new state carries the operations and the local user as sender, so
                // analyzeOperationWithInfo can report who performed each operation.
                ZegoChatroomSeatUpdateInfo updateInfo = ZegoChatroomSeatUpdateInfo.infoWithOperationGroup(operations, sUser, copySeats);
                String updateInfoJsonString = updateInfo.jsonString();
                ZLog.d(TAG, "updateSeatsWithOperations setStateWithStateGenerator operation updateInfoJsonString: " + updateInfoJsonString);
                if (TextUtils.isEmpty(updateInfoJsonString)) {
                    throw new StateGeneratorException(ZegoStateSyncErrorHelper.ERROR_CODE_OTHER, "TextUtils.isEmpty(updateInfoJsonString) == true，请查看日志确定问题");
                }
                return updateInfoJsonString;
            }
        }, new ZegoSetStateCallback() {
            @UiThread
            @Override
            public void onSetState(ResultCode resultCode) {
                ZLog.d(TAG, "updateSeatsWithOperations onSetState resultCode: " + resultCode);

                // A no-effect outcome becomes code 0 while keeping its message, so callers treat
                // it as a success.
                if (resultCode.getCode() == ZegoStateSyncErrorHelper.ERROR_CODE_HAS_NO_EFFECT) {
                    String msg = resultCode.getMsg();
                    resultCode = new ResultCode(0, msg);
                }

                final ResultCode callbackResultCode = resultCode;
                // The caller's callback is always posted to the main looper, even if onSetState
                // already runs there.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompletion(callbackResultCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 收到麦位更新信息
     *
     * @param info 麦位更新信息结构体
     * @see #analyzeLiveStatus()
     * @see #analyzeOperationWithInfo(ZegoChatroomSeatUpdateInfo, List)
     * @see #analyzeStatusAndCallCallbackIfNeed(List, List)
     */
    private void onReceiveSeatUpdateInfo(@NonNull ZegoChatroomSeatUpdateInfo info) {
        // mSeats is replaced first so every step below sees the new seats, while oldSeats keeps
        // the previous list for comparison; on the first update oldSeats is null.
        List<ZegoChatroomSeat> oldSeats = mSeats;
        setSeats(info.mSeats);

        // Publishing is corrected first, then seat events are posted, then volumes are set for the
        // new seats, and finally stream info is replayed for users who arrived or moved.
        analyzeLiveStatus();
        analyzeOperationWithInfo(info, oldSeats);
        judgeShouldMuteUserLiveFromLiveInfos();
        analyzeStatusAndCallCallbackIfNeed(info.mSeats, oldSeats);
    }

    /**
     * 分析当前的推流状态
     * <p>
     * 如果发现实际推流和是否在麦上不一致，就开始或停止推流
     *
     * @see #onReceiveSeatUpdateInfo(ZegoChatroomSeatUpdateInfo)
     */
    private void analyzeLiveStatus() {
        // 上麦操作还在等待结果时，不处理推流状态
        if (isWaitSeatsSyncForTakeSeat) {
            return;
        }

        // Compares seat membership with whether the room manager holds live info for the local
        // user; e.g. after being kicked the user is unseated but still live, so the stream stops.
        boolean isOnMic = getSeatFromSeatsForUser(mSeats, sUser) != null;
        boolean isLive = mZegoRoomManager.getLiveInfos().get(sUser.toZegoUser()) != null;

        if (isOnMic != isLive) {
            if (isOnMic) {
                ZLog.d(TAG, "analyzeLiveStatus startLive");
                mZegoRoomManager.startLive();
            } else {
                ZLog.d(TAG, "analyzeLiveStatus stopLive");
                mZegoRoomManager.stopLive();
            }
        }
    }

    /**
     * 分析麦位更新信息中的操作，并通知上层回调
     *
     * @param info     麦位更新信息
     * @param oldSeats 以前的麦位信息
     * @see ZegoChatroomCallback
     */
    private void analyzeOperationWithInfo(@NonNull ZegoChatroomSeatUpdateInfo info, List<ZegoChatroomSeat> oldSeats) {
        // These flags record whether an explicit operation already announced the local user's
        // arrival or departure, so the fallbacks below do not announce it a second time.
        boolean currentUserOnSeat = false;
        boolean currentUserOutOffSeat = false;

        // Each operation in the batch becomes one posted event with the update's sender; pick-up
        // and kick use the operation's target user instead, and only take, leave, pick-up and kick
        // touch the flags.
        for (ZegoChatroomSeatBusinessOperation operation : info.mBusinessOperations) {
            switch (operation.getOperationType()) {
                case ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_TAKE_SEAT:
                    onUserTakeSeat(info.mFromUser, operation.getTargetIndex());
                    if (sUser.equals(info.mFromUser)) {
                        currentUserOnSeat = true;
                        currentUserOutOffSeat = false;
                    }
                    break;

                case ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_LEAVE_SEAT:
                    onUserLeaveSeat(info.mFromUser, operation.getFromIndex());
                    if (sUser.equals(info.mFromUser)) {
                        currentUserOnSeat = false;
                        currentUserOutOffSeat = true;
                    }
                    break;

                case ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_CHANGE_SEAT:
                    // A seat change leaves both flags as they are, because the user stays seated.
                    onUserChangeSeat(info.mFromUser, operation.getFromIndex(), operation.getTargetIndex());
                    break;

                case ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_PICK_UP:
                    onUserPickUp(info.mFromUser, operation.getToUser(), operation.getTargetIndex());
                    if (sUser.equals(operation.getToUser())) {
                        currentUserOnSeat = true;
                        currentUserOutOffSeat = false;
                    }
                    break;

                case ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_KICK_OUT:
                    onUserKickOut(info.mFromUser, operation.getToUser(), operation.getFromIndex());
                    if (sUser.equals(operation.getToUser())) {
                        currentUserOnSeat = false;
                        currentUserOutOffSeat = true;
                    }
                    break;

                case ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_MUTE_SEAT:
                    onSeatMute(info.mFromUser, operation.isMute(), operation.getTargetIndex());
                    break;

                case ZegoChatroomSeatBusinessOperation.BUSINESS_OPERATION_TYPE_CLOSE_SEAT:
                    onSeatClose(info.mFromUser, operation.isClose(), operation.getTargetIndex());
                    break;

                default:
                    break;
            }
        }

        // 如果原先不在，新的在，但是又没有通知过上麦，就当作默认上麦或被抱上麦
        ZegoChatroomSeat oldSeat = oldSeats == null ? null : getSeatFromSeatsForUser(oldSeats, sUser);
        ZegoChatroomSeat currentSeat = getSeatFromSeatsForUser(mSeats, sUser);
        // A creator who put themself in the default seats gets one take-seat event, and the flag
        // is cleared so it fires once; any other arrival without an operation is reported as a
        // pick-up with no sender.
        if (oldSeat == null && currentSeat != null && !currentUserOnSeat) {
            if (isDefaultSeatsOnMic) {
                isDefaultSeatsOnMic = false;
                onUserTakeSeat(sUser, getUserIndexFromSeats(mSeats, sUser));
            } else {
                onUserPickUp(null, sUser, getUserIndexFromSeats(mSeats, sUser));
            }
        }

        // 如果原先在，新的不在，但是又没有通知过下麦，就当作被踢下麦
        if (oldSeat != null && currentSeat == null && !currentUserOutOffSeat) {
            // A departure without a leave or kick operation is reported as a kick with no sender
            // from the old index, e.g. old index 2 gives onUserKickOut(null, user, 2).
            onUserKickOut(null, sUser, oldSeats.indexOf(oldSeat));
        }
    }

    /**
     * 根据当前的流信息来判断是否需要更新麦上用户的音量大小
     *
     * @see #judgeShouldMuteUserLive(ZegoChatroomUser)
     */
    private void judgeShouldMuteUserLiveFromLiveInfos() {
        // Before the first create or join there is no room manager and no stream yet; the volume
        // is applied on login by applyLocalConfig.
        if (mZegoRoomManager == null) {
            return;
        }
        // Only LIVE entries are adjusted; each key is turned back into a chatroom user so the seat
        // lookup uses the same equality as the seats.
        Map<ZegoUser, ZegoUserLiveInfo> liveInfos = mZegoRoomManager.getLiveInfos();
        for (Map.Entry<ZegoUser, ZegoUserLiveInfo> liveInfo : liveInfos.entrySet()) {
            boolean isLive = ZegoUserLiveStatus.LIVE == liveInfo.getValue().getStatus();
            if (isLive) {
                ZegoChatroomUser user = ZegoChatroomUser.initWithZegoUser(liveInfo.getKey());
                judgeShouldMuteUserLive(user);
            }
        }
    }

    /**
     * 根据用户是否在麦上以及麦位是否被禁麦来设置用户的音量大小
     *
     * @param user 需要处理的用户信息
     * @see #muteUser(boolean, ZegoChatroomUser)
     */
    private void judgeShouldMuteUserLive(ZegoChatroomUser user) {
        // A user on no seat, or on a muted seat, is silenced; this also covers a stream that is
        // still live after its user left the seat.
        ZegoChatroomSeat seat = getSeatFromSeatsForUser(mSeats, user);
        boolean shouldMute = (seat == null || seat.isMute);
        muteUser(shouldMute, user);
    }

    /**
     * 是否需要静音对应的用户
     *
     * @param shouldMute 是否需要静音对应的用户
     * @param user       需要处理的用户信息
     * @see #setUserVolume(int, ZegoChatroomUser)
     */
    private void muteUser(boolean shouldMute, ZegoChatroomUser user) {
        ZLog.d(TAG, "muteUser shouldMute: %1$b, user: %2$s", shouldMute, user);

        // 0 is the silence level; otherwise local and remote volumes differ, e.g. after
        // setPlayVolume(30) seated remote users play at 30 while the seated local user stays at
        // 100.
        int volume = 0;
        if (!shouldMute) {
            boolean isLocal = sUser.equals(user);
            volume = isLocal ? mLocalVolume : mRemoteVolume;
        }
        setUserVolume(volume, user);
    }

    /**
     * 设置对应的用户的音量大小
     *
     * @param volume 对应的音量大小
     * @param user   对应用户
     */
    private void setUserVolume(int volume, ZegoChatroomUser user) {
        ZLog.d(TAG, "setUserVolume volume: %1$d, user: %2$s, mZegoRoomManager: %3$s", volume, user, mZegoRoomManager);
        // Before the first create or join the change is dropped here; applyLocalConfig applies the
        // cached volumes on login.
        if (mZegoRoomManager != null) {
            mZegoRoomManager.setVolumeForUser(volume, user.toZegoUser());
        }
    }

    /**
     * 将新的和旧的麦位进行比较，对新上麦或换了麦位的用户回调当前的流信息
     *
     * @param newSeats 新麦位
     * @param oldSeats 旧的麦位
     */
    private void analyzeStatusAndCallCallbackIfNeed(List<ZegoChatroomSeat> newSeats, List<ZegoChatroomSeat> oldSeats) {
        // Collects seated users who are new or moved; e.g. A at index 0 before and 2 now is
        // collected, A staying at 0 is not, and with oldSeats null every seated user is collected.
        List<ZegoChatroomUser> needCallCallbackUsers = new ArrayList<>();

        for (int i = 0; i < newSeats.size(); i++) {
            ZegoChatroomSeat seat = newSeats.get(i);

            if (seat.mZegoUser != null) {
                int oldSeatsIndex = getUserIndexFromSeats(oldSeats, seat.mZegoUser);
                if (oldSeatsIndex == -1 || oldSeatsIndex != i) {
                    needCallCallbackUsers.add(seat.mZegoUser);
                }
            }
        }

        for (final ZegoChatroomUser user : needCallCallbackUsers) {
            // Users without live info are skipped, so nothing is replayed for them here.
            final ZegoUserLiveInfo liveInfo = mZegoRoomManager.getLiveInfos().get(user.toZegoUser());
            if (liveInfo == null) {
                continue;
            }

            ZLog.d(TAG, "analyzeStatusAndCallCallbackIfNeed user: %1$s, liveInfo: %2$s", user, liveInfo);
            // Status and sound level are always replayed, extra info only when non-empty and
            // quality only when present, so listeners catch up on streams they ignored while the
            // user had no seat.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                        callback.onLiveStatusUpdate(user, liveInfo.getStatus());
                        callback.onSoundLevelUpdate(user, liveInfo.mSoundLevel);

                        if (!TextUtils.isEmpty(liveInfo.mExtraInfo)) {
                            callback.onLiveExtraInfoUpdate(user, liveInfo.mExtraInfo);
                        }

                        if (liveInfo.mLiveQuality != null) {
                            callback.onLiveQualityUpdate(user, liveInfo.mLiveQuality);
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据登录事件更新语音聊天室的登录状态
     * <p>
     * 按状态机更新 {@code mChatroomLoginStatus}，状态改变时向上层通知（状态 4 除外）
     *
     * @param loginEvent {@link ZegoChatroomLoginEvent} 登录事件
     * @param resultCode {@link ResultCode} 错误码信息
     * @see #onLoginEventOccur(int, int, ResultCode)
     */
    private void updateLoginStatusWithLoginEvent(int loginEvent, ResultCode resultCode) {
        ZLog.d(TAG, "updateLoginStatusWithLoginEvent begin currentLoginStatus: %1$s, loginEvent: %2$s, resultCode: %3$s", ZegoChatroomLoginStatus.getLoginStatusString(mChatroomLoginStatus), ZegoChatroomLoginEvent.getLoginEventString(loginEvent), resultCode);
        // Computes the next status from the current one; events not listed for a status leave it
        // unchanged, most with a warning. E.g. LOGOUT + LOGIN gives START_LOGIN, START_LOGIN +
        // LOGIN_SUCCESS gives GET_SEAT, GET_SEAT + GET_SEATS_SUCCESS gives LOGIN.
        int loginStatus = mChatroomLoginStatus;

        // 状态机，改变状态
        switch (mChatroomLoginStatus) {
            case ZegoChatroomLoginStatus.LOGOUT:
                switch (loginEvent) {
                    case ZegoChatroomLoginEvent.LOGIN:
                        loginStatus = ZegoChatroomLoginStatus.START_LOGIN;
                        break;

                    case ZegoChatroomLoginEvent.LOGIN_FAILED:
                    case ZegoChatroomLoginEvent.LOGOUT:
                    case ZegoChatroomLoginEvent.GET_SEATS_SUCCESS:
                    case ZegoChatroomLoginEvent.GET_SEATS_FAILED:
                        break;

                    default:
                        ZLog.w(TAG, "updateLoginStatusWithLoginEvent status error!! mChatroomLoginStatus = " + mChatroomLoginStatus + " loginEvent = " + loginEvent);
                        break;
                }
                break;

            case ZegoChatroomLoginStatus.START_LOGIN:
                switch (loginEvent) {
                    case ZegoChatroomLoginEvent.LOGIN:
                        break;

                    case ZegoChatroomLoginEvent.LOGIN_SUCCESS:
                        loginStatus = ZegoChatroomLoginStatus.GET_SEAT;
                        break;

                    case ZegoChatroomLoginEvent.LOGIN_FAILED:
                    case ZegoChatroomLoginEvent.LOGOUT:
                        loginStatus = ZegoChatroomLoginStatus.LOGOUT;
                        break;

                    default:
                        ZLog.w(TAG, "updateLoginStatusWithLoginEvent status error!! mChatroomLoginStatus = " + mChatroomLoginStatus + " loginEvent = " + loginEvent);
                        break;
                }
                break;

            // From LOGIN only TEMP_BROKE keeps the session; LOGOUT, DISCONNECT and KICK_OUT all
            // end in LOGOUT.
            case ZegoChatroomLoginStatus.LOGIN:
                switch (loginEvent) {
                    case ZegoChatroomLoginEvent.LOGOUT:
                    case ZegoChatroomLoginEvent.DISCONNECT:
                    case ZegoChatroomLoginEvent.KICK_OUT:
                        loginStatus = ZegoChatroomLoginStatus.LOGOUT;
                        break;

                    case ZegoChatroomLoginEvent.TEMP_BROKE:
                        loginStatus = ZegoChatroomLoginStatus.TEMP_BROKE;
                        break;

                    default:
                        ZLog.w(TAG, "updateLoginStatusWithLoginEvent status error!! mChatroomLoginStatus = " + mChatroomLoginStatus + " loginEvent = " + loginEvent);
                        break;
                }
                break;

            case ZegoChatroomLoginStatus.TEMP_BROKE:
                switch (loginEvent) {
                    case ZegoChatroomLoginEvent.LOGOUT:
                    case ZegoChatroomLoginEvent.DISCONNECT:
                    case ZegoChatroomLoginEvent.KICK_OUT:
                        loginStatus = ZegoChatroomLoginStatus.LOGOUT;
                        break;

                    case ZegoChatroomLoginEvent.TEMP_BROKE:
                        break;

                    // Only a reconnect from TEMP_BROKE returns to LOGIN; repeated TEMP_BROKE
                    // events are absorbed.
                    case ZegoChatroomLoginEvent.RECONNECT:
                        loginStatus = ZegoChatroomLoginStatus.LOGIN;
                        break;

                    default:
                        ZLog.w(TAG, "updateLoginStatusWithLoginEvent status error!! mChatroomLoginStatus = " + mChatroomLoginStatus + " loginEvent = " + loginEvent);
                        break;
                }
                break;

            case ZegoChatroomLoginStatus.GET_SEAT:
                switch (loginEvent) {
                    case ZegoChatroomLoginEvent.LOGOUT:
                    case ZegoChatroomLoginEvent.DISCONNECT:
                    case ZegoChatroomLoginEvent.KICK_OUT:
                    case ZegoChatroomLoginEvent.GET_SEATS_FAILED:
                        loginStatus = ZegoChatroomLoginStatus.LOGOUT;
                        break;

                    // While seats are being fetched, breaks and reconnects leave the status alone;
                    // onLoginEventOccur re-raises TEMP_BROKE after the seats arrive if the manager
                    // is still broken.
                    case ZegoChatroomLoginEvent.TEMP_BROKE:
                    case ZegoChatroomLoginEvent.RECONNECT:
                        break;

                    case ZegoChatroomLoginEvent.GET_SEATS_SUCCESS:
                        loginStatus = ZegoChatroomLoginStatus.LOGIN;
                        break;

                    default:
                        ZLog.w(TAG, "updateLoginStatusWithLoginEvent status error!! mChatroomLoginStatus = " + mChatroomLoginStatus + " loginEvent = " + loginEvent);
                        break;
                }
                break;

            default:
                break;
        }

        ZLog.d(TAG, "updateLoginStatusWithLoginEvent end currentLoginStatus: %1$s, loginEvent: %2$s, resultCode: %3$s", ZegoChatroomLoginStatus.getLoginStatusString(mChatroomLoginStatus), ZegoChatroomLoginEvent.getLoginEventString(loginEvent), resultCode);
        // No listener is called when the status did not change, so repeated or ignored events stay
        // silent.
        if (loginStatus == mChatroomLoginStatus) {
            return;
        }

        mChatroomLoginStatus = loginStatus;

        // GET_SEAT is internal: listeners see START_LOGIN until seats arrive, then LOGIN together
        // with a LOGIN_SUCCESS event.
        if (mChatroomLoginStatus == ZegoChatroomLoginStatus.GET_SEAT) {
            return;
        }

        final int callbackLoginStatus = mChatroomLoginStatus;
        final int callbackLoginEvent;

        // 内部事件 8、9 对外分别以事件 1、2 通知
        if (ZegoChatroomLoginEvent.GET_SEATS_SUCCESS == loginEvent) {
            callbackLoginEvent = ZegoChatroomLoginEvent.LOGIN_SUCCESS;
        } else if (ZegoChatroomLoginEvent.GET_SEATS_FAILED == loginEvent) {
            callbackLoginEvent = ZegoChatroomLoginEvent.LOGIN_FAILED;
        } else {
            callbackLoginEvent = loginEvent;
        }

        // The status is updated synchronously, while listeners get the event, the new status and
        // the unchanged resultCode later on the main looper.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onLoginEventOccur(callbackLoginEvent, callbackLoginStatus, resultCode);
                }
            }
        });
    }

    /**
     * 收到房间管理的登录事件回调
     * <p>
     * 登录成功后，加入房间时会同步麦位信息
     *
     * @param event     登录事件
     * @param status    登录状态
     * @param errorCode 结果码
     */
    @Override
    public void onLoginEventOccur(int event, int status, ResultCode errorCode) {
        ZLog.d(TAG, "onLoginEventOccur event: %1$s, status: %2$s, errorCode: %3$s, mSeats: %4$s",
                ZegoChatroomLoginEvent.getLoginEventString(event), ZegoChatroomLoginStatus.getLoginStatusString(status), errorCode, mSeats);

        // Room-manager events pass through the same state machine first, so LOGIN_SUCCESS moves
        // START_LOGIN to GET_SEAT before any seats are requested.
        updateLoginStatusWithLoginEvent(event, errorCode);

        if (event == ZegoChatroomLoginEvent.LOGIN_SUCCESS) {
            // Creation consumes the flag here, so a later LOGIN_SUCCESS in the same session goes
            // through the sync branch.
            if (isCreateChatroom) {
                // 创建房间时在麦位初始化完成后才更新为就绪
                isCreateChatroom = false;
            } else {
                // A join fetches the seats state, and only a successful fetch raises
                // GET_SEATS_SUCCESS; a failed fetch is handled inside syncSeatUpdateInfo.
                syncSeatUpdateInfo(new CompletionCallback() {
                    @Override
                    public void onCompletion(boolean success) {
                        if (success) {
                            updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.GET_SEATS_SUCCESS, ResultCode.RESULT_CODE_SUCCESS);

                            // TEMP_BROKE events received during GET_SEAT were ignored, so the
                            // manager's current status is checked and the break is re-raised,
                            // moving LOGIN to TEMP_BROKE.
                            if (mZegoRoomManager != null && mZegoRoomManager.getLoginStatus() == ZegoRoomLoginStatus.TEMP_BROKE) {
                                updateLoginStatusWithLoginEvent(ZegoChatroomLoginEvent.TEMP_BROKE, ZegoRoomManagerErrorHelper.createResultCodeByRoomTempBrokenReason(0));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止自动重连
     * <p>
     * 如果是麦位同步出错导致的，以原因 4 通知上层，之后重置状态
     *
     * @param stopReason 停止重连的原因
     */
    @Override
    public void onAutoReconnectStop(int stopReason) {
        ZLog.d(TAG, "onAutoReconnectStop stopReason: " + ZegoChatroomReconnectStopReason.getReconnectStopReasonString(stopReason) + ", isSeatSyncError: " + isSeatSyncError);

        // The sync-error flag overrides the reported reason and is cleared so that it applies to
        // one stop only.
        if (isSeatSyncError) {
            isSeatSyncError = false;
            stopReason = ZegoChatroomReconnectStopReason.SYNC_ERROR;
        }

        final int finalStopReason = stopReason;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onAutoReconnectStop(finalStopReason);
                }

                // reset runs inside the posted runnable after every listener was notified; the
                // login status is not changed here.
                reset();
            }
        });
    }

    /**
     * 接收用户的自定义消息
     *
     * @param fromUser 自定义消息的发送方
     * @param content  自定义消息内容
     * @see ZegoChatroomCMDCallback#onRecvCustomCommand(String, ZegoChatroomUser)
     */
    @Override
    public void onRecvCustomCommand(ZegoUser fromUser, String content) {
        ZLog.d(TAG, "onRecvCustomCommand fromUser: %1$s, content: %2$s", fromUser, content);
        // Listeners are called directly on the delivering thread, unlike seat events, which go
        // through mUiHandler.
        for (ZegoChatroomCMDCallback callback : mZegoChatroomCMDCallbacks) {
            callback.onRecvCustomCommand(content, ZegoChatroomUser.initWithZegoUser(fromUser));
        }
    }

    @Override
    public void onLiveUserJoin(ZegoUser user) {

    }

    @Override
    public void onLiveUserLeave(ZegoUser user) {

    }

    /**
     * 流的直播状态变化，用户在麦上时通知上层
     *
     * @param user       用户信息
     * @param liveStatus 直播状态
     * @param errorCode  结果码
     * @see ZegoChatroomCallback#onLiveStatusUpdate(ZegoChatroomUser, int)
     */
    @Override
    public void onLiveStatusChange(ZegoUser user, int liveStatus, ResultCode errorCode) {
        // A stream that becomes LIVE gets its volume at once from the current seats, because
        // judgeShouldMuteUserLiveFromLiveInfos runs only on seat updates and volume changes.
        ZegoChatroomUser chatroomUser = ZegoChatroomUser.initWithZegoUser(user);
        if (ZegoUserLiveStatus.LIVE == liveStatus) {
            judgeShouldMuteUserLive(chatroomUser);
        }

        boolean isOnMic = getSeatFromSeatsForUser(mSeats, chatroomUser) != null;
        ZLog.d(TAG, "onLiveStatusChange user: %1$s, liveStatus: %2$d, errorCode: %3$s, isOnMic: %4$b", chatroomUser, liveStatus, errorCode, isOnMic);
        // Status of an unseated user is not forwarded; when that user later takes a seat,
        // analyzeStatusAndCallCallbackIfNeed replays it.
        if (isOnMic) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                        callback.onLiveStatusUpdate(chatroomUser, liveStatus);
                    }
                }
            });
        }
    }

    @Override
    public void onUserGetFirstFrame(ZegoUser user) {

    }

    /**
     * 流的音浪回调，用户在麦上时通知上层
     *
     * @param user       用户信息
     * @param soundLevel 音量大小
     * @see ZegoChatroomCallback#onSoundLevelUpdate(ZegoChatroomUser, float)
     */
    @Override
    public void onGetSoundLevel(ZegoUser user, float soundLevel) {
        // Filtered to seated users like onLiveStatusChange, but listeners are called directly on
        // the delivering thread rather than posted.
        ZegoChatroomUser chatroomUser = ZegoChatroomUser.initWithZegoUser(user);
        boolean isOnMic = getSeatFromSeatsForUser(mSeats, chatroomUser) != null;
        ZLog.v(TAG, "onGetSoundLevel user: %1$s, soundLevel: %2$.2f, isOnMic: %3$b", chatroomUser, soundLevel, isOnMic);
        if (isOnMic) {
            for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                callback.onSoundLevelUpdate(chatroomUser, soundLevel);
            }
        }
    }

    /**
     * 流的扩展额外数据更新，用户在麦上时通知上层
     *
     * @param user      用户信息
     * @param extraInfo 流的额外信息
     * @see #setLiveExtraInfo(String)
     * @see ZegoChatroomCallback#onLiveExtraInfoUpdate(ZegoChatroomUser, String)
     */
    @Override
    public void onExtraInfoUpdate(ZegoUser user, String extraInfo) {
        // Same seat filter and direct call on the delivering thread as onGetSoundLevel.
        ZegoChatroomUser chatroomUser = ZegoChatroomUser.initWithZegoUser(user);
        boolean isOnMic = getSeatFromSeatsForUser(mSeats, chatroomUser) != null;
        ZLog.d(TAG, "onExtraInfoUpdate user: %1$s, extraInfo: %2$s, isOnMic: %3$b", chatroomUser, extraInfo, isOnMic);
        if (isOnMic) {
            for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                callback.onLiveExtraInfoUpdate(chatroomUser, extraInfo);
            }
        }
    }

    /**
     * 流的质量更新，用户在麦上时通知上层
     *
     * @param user    用户信息
     * @param quality 流的质量 {@link ZegoUserLiveQuality}
     * @see ZegoChatroomCallback#onLiveQualityUpdate(ZegoChatroomUser, ZegoUserLiveQuality)
     */
    @Override
    public void onLiveQualityUpdate(ZegoUser user, ZegoUserLiveQuality quality) {
        // Same seat filter and direct call on the delivering thread as onGetSoundLevel.
        ZegoChatroomUser chatroomUser = ZegoChatroomUser.initWithZegoUser(user);
        boolean isOnMic = getSeatFromSeatsForUser(mSeats, chatroomUser) != null;
        ZLog.v(TAG, "onLiveQualityUpdate user: %1$s, quality: %2$s, isOnMic: %3$b", chatroomUser, quality, isOnMic);
        if (isOnMic) {
            for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                callback.onLiveQualityUpdate(chatroomUser, quality);
            }
        }
    }

    /**
     * 收到状态更新，类型为麦位时解析麦位信息
     *
     * @param stateType 状态类型
     * @param state     状态数据
     * @see #parseAndSetSeatInfo(String)
     */
    @Override
    public void onStateUpdate(String stateType, String state) {
        ZLog.d(TAG, "onStateUpdate stateType: %1$s, state: %2$s", stateType, state);
        // States of other types are ignored; only the seats state drives this class.
        if (SEATS_RELIABLE_MESSAGE_TYPE.equals(stateType)) {
            parseAndSetSeatInfo(state);
        }
    }

    /**
     * 音视频引擎停止时通知上层
     */
    public void onAVEngineStop() {
        ZLog.d(TAG, "onAVEngineStop");
        // Forwarded directly on the thread that reports the engine stop.
        for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
            callback.onAVEngineStop();
        }
    }

    public void onAVEngineStart() {

    }

    /**
     * 房间内用户更新，包括用户加入、用户退出
     *
     * @param userList   用户列表
     * @param updateType 更新类型
     * @see ZegoChatroomIMCallback#onUserJoin(ZegoChatroomUser[])
     * @see ZegoChatroomIMCallback#onUserLeave(ZegoChatroomUser[])
     */
    public void onUserUpdate(ZegoUserState[] userList, int updateType) {
        // Entries are split by updateFlag into joins for 1 and leaves for 2, other values are
        // dropped, and each listener gets at most one join array and one leave array, joins first,
        // with empty arrays skipped.
        ZLog.d(TAG, "onUserUpdate userList: %1$s, updateType: %2$d", userList, updateType);
        if (userList == null) {
            return;
        }

        List<ZegoChatroomUser> joinUserList = new ArrayList<>();
        List<ZegoChatroomUser> leaveUserList = new ArrayList<>();

        for (ZegoUserState userState : userList) {
            ZegoChatroomUser user = new ZegoChatroomUser();
            user.userID = userState.userID;
            user.userName = userState.userName;

            if (userState.updateFlag == 1) {
                joinUserList.add(user);
            } else if (userState.updateFlag == 2) {
                leaveUserList.add(user);
            }
        }

        ZLog.d(TAG, "onUserJoin onUserLeave joinUserList: %1$s, leaveUserList: %2$s", joinUserList, leaveUserList);
        for (ZegoChatroomIMCallback callback : mZegoChatroomIMCallbacks) {
            if (!joinUserList.isEmpty()) {
                callback.onUserJoin(joinUserList.toArray(new ZegoChatroomUser[0]));
            }
            if (!leaveUserList.isEmpty()) {
                callback.onUserLeave(leaveUserList.toArray(new ZegoChatroomUser[0]));
            }
        }
    }

    /**
     * 房间消息回调
     *
     * @param roomID      房间ID
     * @param messageList 房间消息
     */
    public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messageList) {
        /* 空实现，使用大房间消息替代 */
    }

    /**
     * 房间在线用户数量更新回调
     *
     * @param roomID      房间ID
     * @param onlineCount 在线人数
     * @see ZegoChatroomIMCallback#onOnlineCountUpdate(int)
     */
    public void onUpdateOnlineCount(String roomID, int onlineCount) {
        // Counts for another room are dropped; before any manager exists isCurrentRoom accepts
        // every room.
        ZLog.d(TAG, "onUpdateOnlineCount roomID: %1$s, onlineCount: %2$d, isCurrentRoom: %3$b", roomID, onlineCount, isCurrentRoom(roomID));
        if (!isCurrentRoom(roomID)) {
            return;
        }

        for (ZegoChatroomIMCallback callback : mZegoChatroomIMCallbacks) {
            callback.onOnlineCountUpdate(onlineCount);
        }
    }

    /**
     * 收到会话消息
     *
     * @param roomID         房间ID
     * @param conversationID 会话ID
     * @param message        会话消息
     */
    public void onRecvConversationMessage(String roomID, String conversationID, ZegoConversationMessage message) {
        /* 空实现 */
    }

    /**
     * 收到大房间消息，转换后通知上层
     */
    public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messageList) {
        // Converted once, and the same array goes to every IM listener on the delivering thread; a
        // null list is dropped like a foreign room.
        ZLog.d(TAG, "onRecvRoomMessage roomID: %1$s, messageList: %2$s, isCurrentRoom: %3$b", roomID, messageList, isCurrentRoom(roomID));
        if (!isCurrentRoom(roomID) || messageList == null) {
            return;
        }

        int size = messageList.length;
        ZegoChatroomMessage[] chatroomMessages = new ZegoChatroomMessage[size];

        for (int i = 0; i < size; i++) {
            chatroomMessages[i] = ZegoChatroomMessage.initWithZegoRoomMessage(messageList[i]);
        }
        for (ZegoChatroomIMCallback callback : mZegoChatroomIMCallbacks) {
            callback.onRecvRoomMessage(chatroomMessages);
        }
    }

    /**
     * 解析麦位状态数据并更新麦位
     *
     * @param state 麦位状态数据
     * @see #onStateUpdate(String, String)
     */
    private void parseAndSetSeatInfo(String state) {
        // Null or unparsable states are logged and skipped, so mSeats keeps its previous value and
        // no listener is called.
        if (state == null) {
            ZLog.e(TAG, "TextUtils.isEmpty(currentState) == true ?? 不该出现这种情况，请确认调用此方法的时机。");
            return;
        }

        ZegoChatroomSeatUpdateInfo info = ZegoChatroomSeatUpdateInfo.infoFromJsonString(state);
        if (info == null) {
            ZLog.e(TAG, "info == null，请查看日志确定问题！");
            return;
        }

        onReceiveSeatUpdateInfo(info);
    }

    /**
     * 上麦事件
     *
     * @param user  用户信息
     * @param index 麦位下标，从 0 开始
     * @see ZegoChatroomCallback#onUserTakeSeat(ZegoChatroomUser, int)
     */
    private void onUserTakeSeat(final ZegoChatroomUser user, final int index) {
        // Posted, so listeners run on the main looper in the order analyzeOperationWithInfo raises
        // the events; the same holds for the other seat event methods below.
        ZLog.d(TAG, "onUserTakeSeat user: %1$s, index: %2$d", user, index);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onUserTakeSeat(user, index);
                }
            }
        });
    }

    /**
     * 下麦事件
     *
     * @param user      用户信息
     * @param fromIndex 原麦位下标，从 0 开始
     * @see ZegoChatroomCallback#onUserLeaveSeat(ZegoChatroomUser, int)
     */
    private void onUserLeaveSeat(final ZegoChatroomUser user, final int fromIndex) {
        ZLog.d(TAG, "onUserLeaveSeat, user: %1$s, fromIndex: %2$d", user, fromIndex);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onUserLeaveSeat(user, fromIndex);
                }
            }
        });
    }

    /**
     * 切换麦位事件
     *
     * @param user      用户信息
     * @param fromIndex 原麦位下标，从 0 开始
     * @param toIndex   新麦位下标，从 0 开始
     * @see ZegoChatroomCallback#onUserChangeSeat(ZegoChatroomUser, int, int)
     */
    private void onUserChangeSeat(final ZegoChatroomUser user, final int fromIndex, final int toIndex) {
        ZLog.d(TAG, "onUserChangeSeat user: %1$s, fromIndex: %2$d, toIndex: %3$d", user, fromIndex, toIndex);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onUserChangeSeat(user, fromIndex, toIndex);
                }
            }
        });
    }

    /**
     * 抱人上麦事件
     *
     * @param fromUser 操作用户信息，可以为 null
     * @param toUser   上麦用户信息
     * @param index    麦位下标，从 0 开始
     * @see ZegoChatroomCallback#onUserPickUp(ZegoChatroomUser, ZegoChatroomUser, int)
     */
    private void onUserPickUp(final ZegoChatroomUser fromUser, final ZegoChatroomUser toUser, final int index) {
        ZLog.d(TAG, "onUserPickUp fromUser: %1$s, toUser: %2$s, index: %3$d", fromUser, toUser, index);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onUserPickUp(fromUser, toUser, index);
                }
            }
        });
    }

    /**
     * 踢人下麦事件
     *
     * @param fromUser  操作用户信息，可以为 null
     * @param toUser    被踢下麦的用户信息
     * @param fromIndex 原麦位下标，从 0 开始
     * @see ZegoChatroomCallback#onUserKickOut(ZegoChatroomUser, ZegoChatroomUser, int)
     */
    private void onUserKickOut(final ZegoChatroomUser fromUser, final ZegoChatroomUser toUser, final int fromIndex) {
        ZLog.d(TAG, "onUserKickOut fromUser: %1$s, toUser: %2$s, fromIndex: %3$d", fromUser, toUser, fromIndex);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onUserKickOut(fromUser, toUser, fromIndex);
                }
            }
        });
    }

    /**
     * 禁麦事件
     *
     * @param fromUser 操作用户信息
     * @param isMute   是否禁麦
     * @param index    麦位下标，从 0 开始
     * @see #muteSeat(boolean, int, ZegoSeatUpdateCallback)
     * @see ZegoChatroomCallback#onSeatMute(ZegoChatroomUser, boolean, int)
     */
    private void onSeatMute(final ZegoChatroomUser fromUser, final boolean isMute, final int index) {
        ZLog.d(TAG, "onSeatMute fromUser: %1$s, isMute: %2$b, index: %3$d", fromUser, isMute, index);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onSeatMute(fromUser, isMute, index);
                }
            }
        });
    }

    /**
     * 锁麦事件
     *
     * @param fromUser 操作用户信息
     * @param isClose  是否锁麦
     * @param index    麦位下标，从 0 开始
     * @see #closeSeat(boolean, int, ZegoSeatUpdateCallback)
     * @see ZegoChatroomCallback#onSeatClose(ZegoChatroomUser, boolean, int)
     */
    private void onSeatClose(final ZegoChatroomUser fromUser, final boolean isClose, final int index) {
        ZLog.d(TAG, "onSeatClose fromUser: %1$s, isClose: %2$b, index: %3$d", fromUser, isClose, index);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onSeatClose(fromUser, isClose, index);
                }
            }
        });
    }

    /**
     * 设置麦位信息并通知上层
     *
     * @param seats 更新后的麦位
     * @see ZegoChatroomCallback#onSeatsUpdate(List)
     */
    private void setSeats(List<ZegoChatroomSeat> seats) {
        // mSeats is replaced synchronously so the analysis that follows sees it, and onSeatsUpdate
        // is posted to the same handler before any per-operation event of that update.
        mSeats = seats;

        ZLog.d(TAG, "onSeatsUpdate seats: %1$s", seats);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mZegoChatroomCallbacks) {
                    callback.onSeatsUpdate(seats);
                }
            }
        });
    }

    /**
     * 获取用户所在的麦位
     *
     * @param seats 所有麦位
     * @param user  用户信息
     * @return 该用户所在的麦位，不在麦上返回 null
     */
    private ZegoChatroomSeat getSeatFromSeatsForUser(List<ZegoChatroomSeat> seats, ZegoChatroomUser user) {
        // Null seats, a null user or an invalid user give null; otherwise the first seat whose
        // user equals the given one wins.
        if (seats != null && user != null && user.isValid()) {
            for (ZegoChatroomSeat seat : seats) {
                if (user.equals(seat.mZegoUser)) {
                    return seat;
                }
            }
        }

        return null;
    }

    /**
     * 获取用户所在的麦位下标
     *
     * @param seats 所有麦位
     * @param user  用户信息
     * @return 该用户的麦位下标，如果该用户没有上麦，就会返回 -1
     */
    private int getUserIndexFromSeats(List<ZegoChatroomSeat> seats, @NonNull ZegoChatroomUser user) {
        // Unlike getSeatFromSeatsForUser this does not check user validity; e.g. a user on the
        // third seat gives 2, and a null list gives -1.
        if (seats == null) {
            return -1;
        }

        for (int i = 0; i < seats.size(); i++) {
            ZegoChatroomSeat seat = seats.get(i);
            if (user.equals(seat.mZegoUser)) {
                return i;
            }
        }

        return -1;
    }

    private boolean isCurrentRoom(String roomID) {
        // Accepts any room while no room manager exists, so room-filtered events are not dropped
        // before the first create or join.
        return mZegoRoomManager == null || mZegoRoomManager.isCurrentRoom(roomID);
    }
}
