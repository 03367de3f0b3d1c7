/*
 * Keeps a local cache of named string states for the current room in step with the server through
 * the SDK's reliable messages, each carrying a type, content and sequence number. Server pushes,
 * sync replies and this client's own successful sends all pass through onRecvReliableMessageInner.
 * It stores a state only when its seq is newer than the cached one, then notifies every registered
 * ZegoStateUpdateCallback. Writes run as at most one SetStateTask per type. The generator sees the
 * cached state, the result is sent with the cached seq, and a seq conflict leads to a retry, after
 * a server sync when needed. Room login events either clear everything or resync the cache.
 */
package com.zego.chatroom.manager.state;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.room.ZegoRoomLoginEvent;
import com.zego.chatroom.manager.room.ZegoRoomLoginStatus;
import com.zego.chatroom.manager.room.ZegoRoomManager;
import com.zego.chatroom.manager.room.ZegoRoomManagerCallback;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.reliablemessage.IZegoGetReliableMessageCallback;
import com.zego.zegoliveroom.callback.reliablemessage.IZegoReliableMessageCallback;
import com.zego.zegoliveroom.callback.reliablemessage.IZegoSendReliableMessageCallback;
import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 *
 * 此类作用
 *      提供一个简单的房间离散状态同步机制，基于【可靠信令+全量同步】实现
 *
 * 使用
 *      1. 创建一个管理者，managerWithLiveRoom
 *      2. 创建一个监听者，addStatesUpdateCallback，会负责返回后续状态通知
 *          如果希望停止监听，那么可以对应解除该监听者 removeStatesUpdateCallback
 *      3. 通过 setState 直接设置某个state，
 *          或实现 {@link StateGenerator} 并通过 setStateWithStateGenerator 根据当前state更新
 * </pre>
 */
public class ZegoStateSyncManager implements ZegoRoomManagerCallback {

    private static final String TAG = ZegoStateSyncManager.class.getSimpleName();

    /**
     * stateType::{@link ZegoReliableMessage#type}
     * StateInfo::state {@link ZegoReliableMessage#content}
     * seq {@link ZegoReliableMessage#latestSeq}
     * <p>
     */
    private HashMap<String, StateInfo> mInfos;

    /**
     * 状态更新监听者
     */
    private List<ZegoStateUpdateCallback> mStatesUpdateCallbacks;

    /**
     * Pending set-state tasks keyed by state type. A key's presence is what rejects a second
     * request for that type; entries leave on success, final failure, cancel or reset.
     */
    private HashMap<String, SetStateTask> mTasks;

    private ZegoLiveRoom mZegoLiveRoom;

    private ZegoRoomManager mZegoRoomManager;

    /**
     * Private, so instances come only from managerWithLiveRoom, which wires up the SDK and room
     * callbacks.
     */
    private ZegoStateSyncManager() {
        mInfos = new HashMap<>();
        mStatesUpdateCallbacks = new ArrayList<>();
        mTasks = new HashMap<>();
    }

    /**
     * 通过SDK的LiveRoom初始化状态同步管理实体类
     *
     * @param zegoLiveRoom    SDK 的room 实例
     * @param zegoRoomManager 房间管理者
     * @return 状态管理实体类
     */
    public static ZegoStateSyncManager managerWithLiveRoom(ZegoLiveRoom zegoLiveRoom, ZegoRoomManager zegoRoomManager) {
        final ZegoStateSyncManager instance = new ZegoStateSyncManager();
        instance.mZegoLiveRoom = zegoLiveRoom;
        // getCurrentRoomID returns null when not logged in, so both handlers drop events for any
        // other room or after logout before touching the cache.
        instance.mZegoLiveRoom.setReliableMessageCallback(new IZegoReliableMessageCallback() {
            @Override
            public void onRecvReliableMessage(String roomID, ZegoReliableMessage message) {
                if (!roomID.equals(instance.getCurrentRoomID())) {
                    return;
                }
                // A pushed message goes through the same seq check as every other update, so a
                // stale push changes nothing.
                instance.onRecvReliableMessageInner(message.content, message.type, message.latestSeq);
            }

            @Override
            public void onUpdateReliableMessageInfo(String roomID, ZegoReliableMessageInfo[] zegoReliableMessageInfos) {
                if (!roomID.equals(instance.getCurrentRoomID())) {
                    return;
                }
                // Info pushes carry only type and latest seq; fetchStateIfNeed fetches the content
                // for types the cache lacks or holds at an older seq.
                instance.fetchStateIfNeed(zegoReliableMessageInfos);
            }
        });
        instance.mZegoRoomManager = zegoRoomManager;
        // Registering as a room callback is what lets login events reset or resync this manager.
        instance.mZegoRoomManager.addManagerCallback(instance);
        return instance;
    }

    /**
     * 设置状态量
     * 1. 如果是设置状态，直接调用这个
     *
     * @param stateType            状态的类型
     * @param state                要设置的状态
     * @param zegoSetStateCallback 状态量服务器设置回调
     */
    @UiThread
    public void setState(String stateType, final String state, ZegoSetStateCallback zegoSetStateCallback) {
        // The generator ignores the current state, so a retry after a seq conflict resends the
        // same value.
        setStateWithStateGenerator(stateType, new StateGenerator() {
            @Override
            public String operation(@Nullable String s) {
                return state;
            }
        }, zegoSetStateCallback);
    }

    /**
     * 设置状态量
     * 2. 如果要根据当前状态生成新状态，通过这个
     *
     * @param stateType            状态量类型
     * @param stateOperator        状态操作者
     * @param zegoSetStateCallback 状态量服务器设置回调
     */
    @UiThread
    public void setStateWithStateGenerator(String stateType, StateGenerator stateOperator, ZegoSetStateCallback zegoSetStateCallback) {
        final String roomID = getCurrentRoomID();
        final boolean isLogin = mZegoRoomManager.isLogin();
        // A failed login check answers the callback at once with NOT_LOGIN_ROOM_ERROR, and no task
        // is recorded.
        if (!isLogin || roomID == null || roomID.length() == 0) {
            if (zegoSetStateCallback != null) {
                zegoSetStateCallback.onSetState(ZegoStateSyncErrorHelper.createSetStateResultCode(ZegoStateSyncErrorHelper.NOT_LOGIN_ROOM_ERROR));
            }
            return;
        }

        // While a task for this type is pending, the new caller is told Duplicate and its request
        // does not run; the pending task goes on.
        SetStateTask task = mTasks.get(stateType);
        if (task != null) {
            if (zegoSetStateCallback != null) {
                zegoSetStateCallback.onSetState(ZegoStateSyncErrorHelper.createSetStateResultCode(ZegoStateSyncErrorHelper.kZegoStateSyncErrorDuplicate));
            }
            return;
        }
        // The task is stored before it starts because startSetStateTaskWithState finds it by type;
        // the generator runs synchronously inside that call.
        task = new SetStateTask(stateOperator, zegoSetStateCallback);
        addTask(stateType, task);
        startSetStateTaskWithState(stateType, roomID);
    }

    /**
     * 从服务器全量同步指定的状态量
     *
     * @param stateTypes 状态量类型列表
     * @param callback   回调
     */
    public void syncStates(final String[] stateTypes, final ZegoSyncStateCallback callback) {
        final String roomID = getCurrentRoomID();
        final boolean isLogin = mZegoRoomManager.isLogin();
        if (!isLogin || roomID == null || roomID.length() == 0) {
            if (callback != null) {
                callback.onSyncState(ZegoStateSyncErrorHelper.createSetStateResultCode(ZegoStateSyncErrorHelper.NOT_LOGIN_ROOM_ERROR));
            }
            return;
        }
        // A null or empty list reports success without any server call.
        if (stateTypes == null || stateTypes.length == 0) {
            if (callback != null) {
                callback.onSyncState(ResultCode.RESULT_CODE_SUCCESS);
            }
            return;
        }
        mZegoLiveRoom.getReliableMessage(stateTypes, new IZegoGetReliableMessageCallback() {
            @Override
            public void onGetReliableMessage(int errorCode, String callbackRoomID, ZegoReliableMessage[] messageList) {
                // Replies that arrive after the room changed or after logout are dropped, and the
                // callback is then never called.
                if (!roomID.equals(getCurrentRoomID())) {
                    return;
                }
                boolean finish = errorCode == 0;
                if (finish) {
                    if (messageList != null) {
                        for (ZegoReliableMessage message : messageList) {
                            // Each returned message passes the seq check, so a reply older than a
                            // push already cached changes nothing.
                            onRecvReliableMessageInner(message.content, message.type, message.latestSeq);
                        }
                    }
                    int len = messageList == null ? 0 : messageList.length;
                    // Success also needs one message per requested type. Asking for 3 types and
                    // getting 2 reports kZegoStateSyncErrorNoStateType, although the 2 are still
                    // cached.
                    finish = stateTypes.length == len;
                    if (callback != null) {
                        callback.onSyncState(finish ? ResultCode.RESULT_CODE_SUCCESS : ZegoStateSyncErrorHelper.createSetStateResultCode(ZegoStateSyncErrorHelper.kZegoStateSyncErrorNoStateType));
                    }
                } else {
                    if (callback != null) {
                        // SDK error codes go through the helper unchanged, so codes whose text
                        // starts with 512 get the network-error message.
                        callback.onSyncState(ZegoStateSyncErrorHelper.createSetStateResultCode(errorCode));
                    }
                }
            }
        });
    }

    @Nullable
    public String getState(String stateType) {
        // Reads only the local cache, so this is null both for an unknown type and after a reset.
        StateInfo stateInfo = mInfos.get(stateType);
        return stateInfo == null ? null : stateInfo.mState;
    }

    @UiThread
    public boolean cancelSetStateTask(String stateType) {
        // The task is removed first so a new request for the type can start at once. A cancelled
        // task's send reply still caches a successful state but calls no callback.
        SetStateTask task = mTasks.remove(stateType);

        if (task != null && !task.isCancelled()) {
            task.cancel();
            return true;
        }
        return false;
    }

    /**
     * 监听状态量信息
     *
     * @param statesUpdateCallback 状态量更新回调
     */
    public void addStatesUpdateCallback(ZegoStateUpdateCallback statesUpdateCallback) {
        // Adding the same callback twice makes it notified twice; remove drops only its first
        // entry.
        mStatesUpdateCallbacks.add(statesUpdateCallback);
    }

    public void removeStatesUpdateCallback(ZegoStateUpdateCallback statesUpdateCallback) {
        mStatesUpdateCallbacks.remove(statesUpdateCallback);
    }

    @UiThread
    private void startSetStateTaskWithState(final String stateType, @NonNull final String roomID) {
        // The cache and the task are read afresh on every call because this method is re-entered
        // for retries.
        StateInfo info = mInfos.get(stateType);
        final SetStateTask task = mTasks.get(stateType);
        // A cancelled or removed task ends the retry chain here.
        if (task == null || task.isCancelled()) {
            return;
        }
        try {
            final String stateToUpdate = task.mStateGenerator.operation(info == null ? null : info.mState);
            // With no cache entry, seq 0 is sent; a seq error on that send counts as the
            // init-failed case below.
            final long currentSeq = info == null ? 0 : info.mStateSeq;
            mZegoLiveRoom.sendReliableMessage(stateToUpdate, stateType, currentSeq, new IZegoSendReliableMessageCallback() {
                @UiThread
                @Override
                public void onSendReliableMessage(int errorCode, String callbackRoomID, String state, long statesSeq) {
                    ZLog.d(TAG, "-->:: onSendReliableMessage errorCode: " + errorCode + " roomID: " + roomID + " stateType: " + stateType + " statesSeq: " + statesSeq);
                    // Once the current room differs, the reply is ignored and neither the cache
                    // nor the callback is touched.
                    if (!roomID.equals(getCurrentRoomID())) {
                        return;
                    }
                    boolean success = errorCode == 0;
                    if (success) {
                        // The sent state is cached under the seq the server returned and listeners
                        // are notified, even if the task was cancelled meanwhile.
                        onRecvReliableMessageInner(stateToUpdate, stateType, statesSeq);
                        if (!task.isCancelled()) {
                            if (task.mSetStateCallback != null) {
                                task.mSetStateCallback.onSetState(ResultCode.RESULT_CODE_SUCCESS);
                            }
                            // removeTask runs after the callback, so a setState for the same type
                            // made from inside the callback is rejected as Duplicate.
                            removeTask(stateType);
                        }
                    } else {
                        if (task.isCancelled()) {
                            return;
                        }
                        boolean seqError = errorCode == ZegoStateSyncErrorHelper.UPDATE_SEQ_ERROR_INT;
                        if (seqError) {
                            // Seq 0 means nothing was cached to build on, so the task fails with
                            // kZegoStateSyncErrorInitStateFailed instead of retrying.
                            boolean noState = currentSeq == 0;
                            if (noState) {
                                if (task.mSetStateCallback != null) {
                                    task.mSetStateCallback.onSetState(ZegoStateSyncErrorHelper.createSetStateResultCode(ZegoStateSyncErrorHelper.kZegoStateSyncErrorInitStateFailed));
                                }
                                removeTask(stateType);
                                return;
                            }

                            // Example: sent with seq 5 while a push raised the cache to 6, the
                            // generator runs again at once on the newer state. If the cache is
                            // still at 5, the type is first fetched from the server.
                            StateInfo info = mInfos.get(stateType);
                            long newSeq = info == null ? 0 : info.mStateSeq;
                            // 本地已有更新的状态时直接重试，否则先从服务器同步
                            boolean hasNewerState = currentSeq < newSeq;
                            if (hasNewerState) {
                                startSetStateTaskWithState(stateType, roomID);
                            } else {
                                syncStateTypeWhenSeqError(stateType, roomID);
                            }
                        } else {
                            // Any other error ends the task with the SDK code mapped by the
                            // helper.
                            if (task.mSetStateCallback != null) {
                                task.mSetStateCallback.onSetState(ZegoStateSyncErrorHelper.createSetStateResultCode(errorCode));
                            }
                            removeTask(stateType);
                        }
                    }
                }
            });
        } catch (StateGeneratorException operatorException) {
            // Nothing is sent. The generator's mReasonCode goes through the helper, so an unlisted
            // code gets the undefined message unless its text starts with 512.
            ZLog.w(TAG, "StateOperatorException msg = " + operatorException.getMessage());
            if (task.mSetStateCallback != null) {
                task.mSetStateCallback.onSetState(ZegoStateSyncErrorHelper.createSetStateResultCode(operatorException.mReasonCode));
            }
            removeTask(stateType);
        }
    }

    /**
     * Fetches only this type. A successful sync restarts the task so the generator sees the fresh
     * state. A failed sync, including the type being absent on the server, ends the task with that
     * result.
     */
    private void syncStateTypeWhenSeqError(final String stateType, final String roomID) {
        syncStates(new String[]{stateType}, new ZegoSyncStateCallback() {
            @Override
            public void onSyncState(ResultCode resultCode) {
                // Looked up again because the task may have been cancelled or cleared while the
                // sync ran.
                SetStateTask task = mTasks.get(stateType);
                if (task == null || task.isCancelled()) {
                    return;
                }
                boolean success = resultCode.isSuccess();
                if (success) {
                    startSetStateTaskWithState(stateType, roomID);
                } else {
                    if (task.mSetStateCallback != null) {
                        task.mSetStateCallback.onSetState(resultCode);
                    }
                    removeTask(stateType);
                }
            }
        });
    }

    /**
     * Single entry point for every state change, whether it comes from a push, a sync reply or
     * this client's own send.
     */
    private void onRecvReliableMessageInner(String state, String stateType, long seq) {
        boolean success = saveState(stateType, state, seq);
        if (success) {
            dispatchStateUpdate(stateType, state);
        }
    }

    @UiThread
    private void dispatchStateUpdate(String stateType, String state) {
        for (ZegoStateUpdateCallback callback : mStatesUpdateCallbacks) {
            callback.onStateUpdate(stateType, state);
        }
    }

    private boolean saveState(String stateType, String state, long stateSeq) {
        StateInfo info = mInfos.get(stateType);
        // Equal seqs are rejected as well as older ones: with 7 cached, an update at seq 7 is
        // dropped, so listeners are not told the same seq twice.
        if ((info != null && info.mStateSeq >= stateSeq)) {
            ZLog.w(TAG, "saveState seq落后了。。这才是正常现象啊。不出现就BUG了，虽然概率很少，理论情况。。");
            return false;
        }
        mInfos.put(stateType, new StateInfo(state, stateSeq));
        return true;
    }

    private void fetchStateIfNeed(ZegoReliableMessageInfo[] zegoReliableMessageInfos) {
        if (zegoReliableMessageInfos == null) {
            return;
        }
        Set<String> needToAskSync = new HashSet<>();
        // A HashSet keeps a type that appears twice in one push from being requested twice.
        for (ZegoReliableMessageInfo zegoReliableMessageInfo : zegoReliableMessageInfos) {
            StateInfo stateInfo = mInfos.get(zegoReliableMessageInfo.type);
            if (stateInfo == null || stateInfo.mStateSeq < zegoReliableMessageInfo.latestSeq) {
                needToAskSync.add(zegoReliableMessageInfo.type);
            }
        }
        // When nothing is behind, the empty array makes syncStates return without a server call.
        syncStates(needToAskSync.toArray(new String[0]), null);
    }

    /**
     * A missing entry only logs a warning, so removing twice does no more than that.
     */
    private void removeTask(String stateType) {
        SetStateTask removeValue = mTasks.remove(stateType);
        if (removeValue == null) {
            ZLog.w(TAG, "removeTask 移除不存在的状态更新任务？？");
        }
    }

    private void addTask(String stateType, @NonNull SetStateTask task) {
        mTasks.put(stateType, task);
    }

    private void syncCurrentState() {
        ZLog.d(TAG, "syncCurrentState");
        // Refetches every type already cached, which catches changes missed during a temporary
        // break; types never cached are not fetched.
        syncStates(mInfos.keySet().toArray(new String[0]), null);
    }

    private void reset() {
        ZLog.d(TAG, "reset");
        // Cancelling before clearing means in-flight send and sync replies find no live task and
        // stop.
        cancelAllTask();
        mInfos.clear();
        mTasks.clear();
    }

    private void cancelAllTask() {
        for (SetStateTask task : mTasks.values()) {
            if (task != null && !task.isCancelled()) {
                task.cancel();
            }
        }
    }

    /**
     * Null unless logged in with room info; every roomID.equals guard relies on this to drop late
     * callbacks.
     */
    private String getCurrentRoomID() {
        if (mZegoRoomManager != null && mZegoRoomManager.isLogin() && mZegoRoomManager.getRoomInfo() != null) {
            return mZegoRoomManager.getRoomInfo().mRoomID;
        } else {
            return null;
        }
    }

    private static String zegoReliableMessageToString(ZegoReliableMessage message) {
        return "ZegoReliableMessage{" +
                "type='" + message.type + '\'' +
                ", latestSeq=" + message.latestSeq +
                ", content='" + message.content + '\'' +
                ", fromUserId='" + message.fromUserId + '\'' +
                ", fromUserName='" + message.fromUserName + '\'' +
                ", sendTime=" + message.sendTime +
                '}';
    }

    private static String zegoReliableMessageInfoToString(ZegoReliableMessageInfo messageInfo) {
        return "ZegoReliableMessageInfo{" +
                "type='" + messageInfo.type + '\'' +
                ", latestSeq=" + messageInfo.latestSeq +
                '}';
    }


    /**
     * A cached state with the server seq it was stored under; each update replaces the whole entry
     * instead of changing fields.
     */
    private class StateInfo {
        String mState;
        long mStateSeq;

        private StateInfo(String state, long stateSeq) {
            mState = state;
            mStateSeq = stateSeq;
        }
    }


    @Override
    public void onLoginEventOccur(int event, int status, ResultCode errorCode) {
        // Leaving the room in any way (logout, disconnect, kick-out, failed login) drops the whole
        // cache and all tasks, so a later login takes the room's states afresh. Pending set-state
        // callbacks are never called.
        if (ZegoRoomLoginStatus.LOGOUT == status) {
            reset();
        } else if (ZegoRoomLoginEvent.RECONNECT == event) {
            syncCurrentState();
        }
    }

    /**
     * The other room events play no part in state sync.
     */
    @Override
    public void onLiveUserJoin(ZegoUser zegoUser) {

    }

    @Override
    public void onLiveUserLeave(ZegoUser zegoUser) {

    }

    @Override
    public void onAutoReconnectStop(int stopReason) {

    }

    @Override
    public void onRecvCustomCommand(ZegoUser fromUser, String content) {

    }
}
