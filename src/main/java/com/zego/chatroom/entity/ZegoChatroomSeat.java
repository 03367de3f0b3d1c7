/*
 * Models one seat as a status, a mute flag and an optional user. It offers factories for empty and
 * occupied seats, a reader and writer for the compact json that ZegoChatroomSeatUpdateInfo nests
 * in its seat array, and businessCase, which maps status plus user to a business case. Equality
 * and hashing cover all three fields, so isTheSameSeats can compare two seat lists entry by entry.
 * clone also copies the user, so a cloned seat can be edited apart from its source.
 */
package com.zego.chatroom.entity;

import android.support.annotation.Nullable;

import com.zego.chatroom.constants.ZegoChatroomSeatBusinessCase;
import com.zego.chatroom.constants.ZegoChatroomSeatStatus;
import com.zego.chatroom.manager.log.ZLog;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 麦位信息类
 * 1, 表示麦位状态
 * 2, 表示麦位静音状态
 * 3, 表示麦位用户信息
 * 4, 包含麦位信息的序列化方法，json key 使用简短字符
 */
public class ZegoChatroomSeat implements Cloneable {
    private static final String TAG = ZegoChatroomSeat.class.getSimpleName();

    // MARK : - Static Key
    private static final String STATUS_KEY    = "s";
    private static final String IS_MUTE_KEY  = "m";
    private static final String ZEGO_USER_KEY = "u";

    public int               mStatus; // 麦位状态：0 空，1 有人，2 关闭
    public ZegoChatroomUser mZegoUser; // 麦位用户信息
    public boolean           isMute = false; // 麦位静音状态

    // MARK : - Static Public Constructor

    public static ZegoChatroomSeat emptySeat() {
        // The user stays null and isMute stays false, which businessCase reads as an empty seat.
        ZegoChatroomSeat zegoChatroomSeat = new ZegoChatroomSeat();
        zegoChatroomSeat.mStatus = ZegoChatroomSeatStatus.Empty;
        return zegoChatroomSeat;
    }

    public static ZegoChatroomSeat seatForUser(ZegoChatroomUser user) {
        ZegoChatroomSeat zegoChatroomSeat = new ZegoChatroomSeat();
        // businessCase reports OnMic only when this user is non-null and valid, so passing a null
        // user here yields a seat that reports Error.
        zegoChatroomSeat.mStatus = ZegoChatroomSeatStatus.Used;
        zegoChatroomSeat.mZegoUser = user;
        return zegoChatroomSeat;
    }

    @Nullable
    public static ZegoChatroomSeat seatFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ZegoChatroomSeat zegoChatroomSeat = new ZegoChatroomSeat();
        // Missing keys fall back to the opt defaults, so an object without "s" or "m" gives status
        // 0 and isMute false.
        zegoChatroomSeat.mStatus = jsonObject.optInt(STATUS_KEY);
        zegoChatroomSeat.isMute = jsonObject.optBoolean(IS_MUTE_KEY);

        JSONObject zegoUserJsonObject = jsonObject.optJSONObject(ZEGO_USER_KEY); // json object 可能为 null
        zegoChatroomSeat.mZegoUser = ZegoChatroomUser.userFromJsonObject(zegoUserJsonObject);

        return zegoChatroomSeat;
    }

    /**
     * Both lists must match in size and in order, so the same seats in another order give false,
     * and so does a null on either side, even when both are null.
     */
    public static boolean isTheSameSeats(List<ZegoChatroomSeat> leftSeats, List<ZegoChatroomSeat> rightSeats) {
        if (leftSeats == null || rightSeats == null) return false;
        if (leftSeats.size() != rightSeats.size()) return false;
        for (int i = 0; i < leftSeats.size(); i++) {
            if (!leftSeats.get(i).equals(rightSeats.get(i))) {
                return false;
            }
        }
        return true;
    }

    // MARK : - Public Methods

    /**
     * 根据状态和用户信息得出麦位业务分类：1 空麦位，2 关闭，3 有人，0 数据异常
     */
    public int businessCase() {
        // Each status accepts one user shape: Empty and Closed need no user, and Used needs a
        // valid one. Any mismatch, such as Used with a null user, Empty still holding a user, or a
        // status outside the three, falls through to the log and Error.
        if (mStatus == ZegoChatroomSeatStatus.Empty) {
            if (mZegoUser == null) {
                return ZegoChatroomSeatBusinessCase.Empty;
            }
        } else if (mStatus == ZegoChatroomSeatStatus.Used) {
            if (mZegoUser != null && mZegoUser.isValid()) {
                return ZegoChatroomSeatBusinessCase.OnMic;
            }
        } else if (mStatus == ZegoChatroomSeatStatus.Closed) {
            if (mZegoUser == null) {
                return ZegoChatroomSeatBusinessCase.Closed;
            }
        }

        ZLog.e(TAG, "businessCase Error mStatus: %1$d, mZegoUser: %2$s, isMute: %3$b", mStatus, mZegoUser, isMute);
        return ZegoChatroomSeatBusinessCase.Error;
    }

    @Nullable
    public JSONObject jsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(STATUS_KEY, mStatus);
            jsonObject.put(IS_MUTE_KEY, isMute);
            // JSONObject.put with a null value removes the key, so a seat without a user is
            // written with no "u" at all, and seatFromJsonObject then reads a null user back.
            JSONObject zegoUserJsonObject = mZegoUser == null ? null : mZegoUser.jsonObject(); // json object 可能为 null
            jsonObject.put(ZEGO_USER_KEY, zegoUserJsonObject);
            return jsonObject;
        } catch (JSONException e) {
            ZLog.e(TAG, "jsonObject " + e.getMessage());
            return null;
        }
    }

    // MARK : - Override Methods

    @Override
    public String toString() {
        // Because businessCase is called here, printing an inconsistent seat also writes an error
        // log line.
        return "ZegoChatroomSeat{" +
                "mStatus=" + mStatus +
                ", mZegoUser=" + mZegoUser +
                ", isMute=" + isMute +
                ", mBusinessCase=" + businessCase() +
                '}';
    }

    @Override
    public ZegoChatroomSeat clone() {
        try {
            // super.clone copies status and mute; the user is then replaced by its own clone so
            // the two seats share no user object.
            ZegoChatroomSeat cloneSeat = (ZegoChatroomSeat) super.clone();
            cloneSeat.mZegoUser = mZegoUser == null ? null : mZegoUser.clone();
            return cloneSeat;
        } catch (CloneNotSupportedException e) {
            // Cannot happen in practice, since the class implements Cloneable.
            throw new IllegalStateException("CloneNotSupportedException ??");
        }
    }

    /**
     * Equal seats hash equally because the same three fields decide equals. For example, status 1,
     * muted, with no user hashes to 256 ^ 16 ^ 0 = 272.
     */
    @Override
    public int hashCode() {
        // status 左移 8 位，isMute 左移 4 位，再与用户信息的 hashCode 异或
        return (mStatus << 8) ^ ((isMute ? 1 : 0) << 4) ^ ((mZegoUser == null ? 0 : mZegoUser.hashCode()));
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Seats are equal when their status, mute flag and user are.
        if (!(obj instanceof ZegoChatroomSeat)) {
            return false;
        }
        ZegoChatroomSeat seat = (ZegoChatroomSeat) obj;
        // Objects.equals treats two null users as equal, so two unmuted seats with the same status
        // and no user match.
        return mStatus == seat.mStatus && isMute == seat.isMute && Objects.equals(mZegoUser, seat.mZegoUser);
    }

}
