/*
 * Describes one seat change requested by a user and breaks it into seat meta operations. Each
 * static factory sets the operation type and only the indices, user and flags that type needs,
 * then appends meta operations in the order they are meant to be applied, for example blank then
 * publish for a seat change. Only the flat fields go to and from json; the meta operation list is
 * built solely by the factories and is never serialized. The package-private jsonObject and
 * operationFromJsonObject are the hooks ZegoChatroomSeatUpdateInfo uses to nest operations in its
 * "o" array.
 */
package com.zego.chatroom.entity;

import android.support.annotation.Nullable;

import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatBlankMetaOperation;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatCloseMetaOperation;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatMetaOperation;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatMuteMetaOperation;
import com.zego.chatroom.metaoperation.ZegoChatroomSeatPublishMetaOperation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 麦位业务操作类
 * 每个业务操作由若干麦位元操作组成，并可序列化为 json object
 */
public class ZegoChatroomSeatBusinessOperation {
    private static final String TAG = ZegoChatroomSeatBusinessOperation.class.getSimpleName();

    // MARK : - Static Key
    // 业务操作，用于解析业务类型和哪个用户发来的操作
    public static final int BUSINESS_OPERATION_TYPE_TAKE_SEAT   = 0; // 用户上麦
    public static final int BUSINESS_OPERATION_TYPE_LEAVE_SEAT  = 1; // 用户下麦
    public static final int BUSINESS_OPERATION_TYPE_CHANGE_SEAT = 2; // 上麦用户更换麦位
    public static final int BUSINESS_OPERATION_TYPE_PICK_UP     = 3; // 主播（房主）拉用户上麦
    public static final int BUSINESS_OPERATION_TYPE_KICK_OUT    = 4; // 主播（房主）踢用户下麦
    public static final int BUSINESS_OPERATION_TYPE_MUTE_SEAT   = 5; // 主播（房主）禁言或解除禁言麦位
    public static final int BUSINESS_OPERATION_TYPE_CLOSE_SEAT  = 6; // 主播（房主）关闭或打开麦位

    // MARK : - Static Key
    private static final String BUSINESS_OPERATION_TYPE_KEY = "o";
    /**
     * Keys are single letters to keep the payload short; "T" (target index) and "t" (to-user) are
     * different keys because json keys are case sensitive.
     */
    private static final String TO_USERS_KEY                = "t";
    private static final String FROM_INDEX_KEY              = "f";
    private static final String TARGET_INDEX_KEY            = "T";
    private static final String IS_MUTE_KEY                = "m";
    private static final String IS_CLOSE_KEY                = "c";

    // MARK : - Properties

    private int                                     mOperationType;  // 操作类型
    /**
     * Set only by the pick-up and kick-out factories; for take, leave and change seat the acting
     * user is passed into the meta operations instead.
     */
    private ZegoChatroomUser                       mToUser;        // 被操作用户
    private int                                     mFromIndex;      // 被操作用户的起始麦位索引
    private int                                     mTargetIndex;    // 操作的目标麦位索引
    private boolean                                 isMute; // 是否执行静音操作
    private boolean                                 isClose; // 是否执行闭麦操作
    /**
     * Filled only by the factories; an operation parsed from json keeps this list empty.
     */
    private List<ZegoChatroomSeatMetaOperation> mMetaOperations; // 麦位元操作


    // MARK : - Private Costructor

    private ZegoChatroomSeatBusinessOperation() {
        // set default value
        mOperationType = -1;

        // set empty value
        mToUser   = null;
        // -1 marks an index the operation type does not use; each factory overwrites only the
        // indices it needs, so a take-seat operation keeps mFromIndex at -1.
        mFromIndex = -1;
        mTargetIndex = -1;
        isMute = false;
        isClose = false;

        // Starts empty so every factory can simply append its meta operations in application
        // order.
        mMetaOperations = new ArrayList<>();
    }

    // MARK : - Static Public Constructor

    public static ZegoChatroomSeatBusinessOperation takeSeatOperationWithIndex(ZegoChatroomUser fromUser, int targetIndex) {
        // Only the target index is recorded; the single meta operation publishes fromUser at
        // targetIndex.
        ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation = new ZegoChatroomSeatBusinessOperation();
        zegoChatroomSeatBusinessOperation.mOperationType = BUSINESS_OPERATION_TYPE_TAKE_SEAT;
        zegoChatroomSeatBusinessOperation.mTargetIndex   = targetIndex;

        // 用户上麦
        ZegoChatroomSeatPublishMetaOperation fillMetaOperation = ZegoChatroomSeatPublishMetaOperation.operationForUser(fromUser, targetIndex);
        zegoChatroomSeatBusinessOperation.mMetaOperations.add(fillMetaOperation);

        return zegoChatroomSeatBusinessOperation;
    }

    public static ZegoChatroomSeatBusinessOperation leaveSeatOperationWithIndex(ZegoChatroomUser fromUser, int fromIndex) {
        // Only the source index is recorded; the single meta operation blanks fromUser's seat at
        // fromIndex.
        ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation = new ZegoChatroomSeatBusinessOperation();
        zegoChatroomSeatBusinessOperation.mOperationType = BUSINESS_OPERATION_TYPE_LEAVE_SEAT;
        zegoChatroomSeatBusinessOperation.mFromIndex    = fromIndex;

        // owner 下麦
        ZegoChatroomSeatBlankMetaOperation blankMetaOperation = ZegoChatroomSeatBlankMetaOperation.operationForUser(fromUser, fromIndex);
        zegoChatroomSeatBusinessOperation.mMetaOperations.add(blankMetaOperation);

        return zegoChatroomSeatBusinessOperation;
    }

    public static ZegoChatroomSeatBusinessOperation changeSeatOperationWithIndex(ZegoChatroomUser fromUser, int fromIndex, int targetIndex) {
        // Yields two meta operations, blanking the old seat before publishing the new one. For
        // example, moving from seat 2 to seat 5 gives [blank 2, publish 5].
        ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation = new ZegoChatroomSeatBusinessOperation();
        zegoChatroomSeatBusinessOperation.mOperationType = BUSINESS_OPERATION_TYPE_CHANGE_SEAT;
        zegoChatroomSeatBusinessOperation.mFromIndex    = fromIndex;
        zegoChatroomSeatBusinessOperation.mTargetIndex   = targetIndex;

        // owner 更换麦位
        ZegoChatroomSeatBlankMetaOperation blankMetaOperation = ZegoChatroomSeatBlankMetaOperation.operationForUser(fromUser, fromIndex);
        zegoChatroomSeatBusinessOperation.mMetaOperations.add(blankMetaOperation);

        ZegoChatroomSeatPublishMetaOperation fillMetaOperation = ZegoChatroomSeatPublishMetaOperation.operationForUser(fromUser, targetIndex);
        zegoChatroomSeatBusinessOperation.mMetaOperations.add(fillMetaOperation);

        return zegoChatroomSeatBusinessOperation;
    }

    public static ZegoChatroomSeatBusinessOperation pickUpOperationWithUser(ZegoChatroomUser user, int targetIndex) {
        // Like take seat, but the user acted on is kept in mToUser so the serialized operation
        // names who was pulled up.
        ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation = new ZegoChatroomSeatBusinessOperation();
        zegoChatroomSeatBusinessOperation.mOperationType = BUSINESS_OPERATION_TYPE_PICK_UP;
        zegoChatroomSeatBusinessOperation.mToUser       = user;
        zegoChatroomSeatBusinessOperation.mTargetIndex   = targetIndex;

        // owner 拉 other 用户上麦
        ZegoChatroomSeatPublishMetaOperation fillOperation = ZegoChatroomSeatPublishMetaOperation.operationForUser(user, targetIndex);
        zegoChatroomSeatBusinessOperation.mMetaOperations.add(fillOperation);

        return zegoChatroomSeatBusinessOperation;
    }

    public static ZegoChatroomSeatBusinessOperation kickOutOperationWithUser(ZegoChatroomUser user, int fromIndex) {
        // Blanks the given user's seat at fromIndex and records that user in mToUser.
        ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation = new ZegoChatroomSeatBusinessOperation();
        zegoChatroomSeatBusinessOperation.mOperationType = BUSINESS_OPERATION_TYPE_KICK_OUT;
        zegoChatroomSeatBusinessOperation.mFromIndex    = fromIndex;
        zegoChatroomSeatBusinessOperation.mToUser       = user;

        // owner 踢 others 用户下麦
        ZegoChatroomSeatBlankMetaOperation blankMetaOperation = ZegoChatroomSeatBlankMetaOperation.operationForUser(user, fromIndex);
        zegoChatroomSeatBusinessOperation.mMetaOperations.add(blankMetaOperation);

        return zegoChatroomSeatBusinessOperation;
    }

    public static ZegoChatroomSeatBusinessOperation muteSeatOperationWithUser(boolean isMute, int targetIndex) {
        // Carries no user; the single meta operation sets or clears mute on targetIndex.
        ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation = new ZegoChatroomSeatBusinessOperation();
        zegoChatroomSeatBusinessOperation.mOperationType = BUSINESS_OPERATION_TYPE_MUTE_SEAT;
        zegoChatroomSeatBusinessOperation.isMute       = isMute;
        zegoChatroomSeatBusinessOperation.mTargetIndex  = targetIndex;

        // owner 禁言或解除禁言 other 用户
        ZegoChatroomSeatMuteMetaOperation muteOperation = ZegoChatroomSeatMuteMetaOperation.operationForTargetIndex(isMute, targetIndex);
        zegoChatroomSeatBusinessOperation.mMetaOperations.add(muteOperation);

        return zegoChatroomSeatBusinessOperation;
    }

    public static ZegoChatroomSeatBusinessOperation closeSeatOperationWithUser(boolean isClose, int targetIndex) {
        // Closing gives two meta operations and opening gives one:
        // closeSeatOperationWithUser(true, 3) yields [blank 3, close 3], while (false, 3) yields
        // only [close 3].
        ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation = new ZegoChatroomSeatBusinessOperation();
        zegoChatroomSeatBusinessOperation.mOperationType = BUSINESS_OPERATION_TYPE_CLOSE_SEAT;
        zegoChatroomSeatBusinessOperation.isClose      = isClose;
        zegoChatroomSeatBusinessOperation.mTargetIndex   = targetIndex;

        /// 关闭麦位时先清空该麦位上的用户
        if (isClose) {
            ZegoChatroomSeatBlankMetaOperation blankMetaOperation = ZegoChatroomSeatBlankMetaOperation.operationForUser(null, targetIndex);
            zegoChatroomSeatBusinessOperation.mMetaOperations.add(blankMetaOperation);
        }

        /// 关闭或打开该麦位
        ZegoChatroomSeatCloseMetaOperation closeOperation = ZegoChatroomSeatCloseMetaOperation.operationForTargetIndex(isClose, targetIndex);
        zegoChatroomSeatBusinessOperation.mMetaOperations.add(closeOperation);

        return zegoChatroomSeatBusinessOperation;
    }

    @Nullable
    static ZegoChatroomSeatBusinessOperation operationFromJsonObject(JSONObject jsonObject) {
        // A null entry from the enclosing array becomes a null operation rather than an exception.
        if (jsonObject == null) {
            return null;
        }

        // Missing keys fall back to the same -1 and false the constructor uses, so a take-seat
        // operation written without a from index reads back with mFromIndex -1.
        ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation = new ZegoChatroomSeatBusinessOperation();

        zegoChatroomSeatBusinessOperation.mOperationType = jsonObject.optInt(BUSINESS_OPERATION_TYPE_KEY, -1);
        // An absent "t", as written for operations without a to-user, hands null to
        // userFromJsonObject.
        zegoChatroomSeatBusinessOperation.mToUser       = ZegoChatroomUser.userFromJsonObject(jsonObject.optJSONObject(TO_USERS_KEY));
        zegoChatroomSeatBusinessOperation.isMute       = jsonObject.optBoolean(IS_MUTE_KEY, false);
        zegoChatroomSeatBusinessOperation.isClose      = jsonObject.optBoolean(IS_CLOSE_KEY, false);
        zegoChatroomSeatBusinessOperation.mFromIndex    = jsonObject.optInt(FROM_INDEX_KEY, -1);
        zegoChatroomSeatBusinessOperation.mTargetIndex   = jsonObject.optInt(TARGET_INDEX_KEY, -1);

        return zegoChatroomSeatBusinessOperation;
    }


    // MARK : - Public Methods

    @Nullable
    JSONObject jsonObject() {
        // Writes only the flat fields, not the meta operations; a null mToUser removes "t" because
        // put with null deletes the key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(BUSINESS_OPERATION_TYPE_KEY, mOperationType);
            jsonObject.put(TO_USERS_KEY, mToUser == null ? null : mToUser.jsonObject());

            jsonObject.put(IS_MUTE_KEY, isMute);
            jsonObject.put(IS_CLOSE_KEY, isClose);
            jsonObject.put(FROM_INDEX_KEY, mFromIndex);
            jsonObject.put(TARGET_INDEX_KEY, mTargetIndex);
            return jsonObject;
        } catch (JSONException e) {
            // On failure the caller, ZegoChatroomSeatUpdateInfo.jsonObject, leaves this operation
            // out of its array.
            ZLog.e(TAG, "jsonObject " + e.getMessage());
            return null;
        }
    }

    @Override
    public String toString() {
        return "ZegoChatroomSeatBusinessOperation{" +
                "mOperationType=" + mOperationType +
                ", mToUser=" + mToUser +
                ", mFromIndex=" + mFromIndex +
                ", mTargetIndex=" + mTargetIndex +
                ", isMute=" + isMute +
                ", isClose=" + isClose +
                '}';
    }

    // MARK : - Getter Setter Methods

    public int getOperationType() {
        return mOperationType;
    }

    public ZegoChatroomUser getToUser() {
        return mToUser;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isClose() {
        return isClose;
    }

    public int getFromIndex() {
        return mFromIndex;
    }

    /**
     * The only field that can change after construction; meta operations already built keep the
     * int index they were given.
     */
    public void setFromIndex(int fromIndex) {
        mFromIndex = fromIndex;
    }

    public int getTargetIndex() {
        return mTargetIndex;
    }

    /**
     * Returns the internal list itself, so changes made through it change this operation.
     */
    public List<ZegoChatroomSeatMetaOperation> getMetaOperations() {
        return mMetaOperations;
    }

}
