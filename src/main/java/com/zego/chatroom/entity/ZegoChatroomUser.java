/*
 * Holds a chat-room user's ID and name and converts it to and from a ZegoUser and a compact JSON
 * object. Equality and hashing go through toZegoUser, so two users are equal only when both ID and
 * name match. Serialization and parsing share the one-letter keys, so a user written by jsonObject
 * reads back through userFromJsonObject with the same fields.
 */
package com.zego.chatroom.entity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室用户信息类，包含序列化方法，json key 使用简短字符
 */
public class ZegoChatroomUser implements Cloneable {
    private static final String TAG = ZegoChatroomUser.class.getSimpleName();

    // MARK : - Static Key
    private static final String USER_ID_KEY   = "i";
    private static final String USER_NAME_KEY = "n";

    public String userID;
    public String userName;

    // MARK : - Static Public Constructor

    public static ZegoChatroomUser initWithZegoUser(ZegoUser zegoUser) {
        ZegoChatroomUser user = new ZegoChatroomUser();
        user.userID = zegoUser.userID;
        user.userName = zegoUser.userName;
        return user;
    }

    @Nullable
    public static ZegoChatroomUser userFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ZegoChatroomUser user = new ZegoChatroomUser();
        // A missing key leaves the field null instead of empty, so a parsed user can fail isValid.
        user.userID = jsonObject.optString(USER_ID_KEY, null);
        user.userName = jsonObject.optString(USER_NAME_KEY, null);
        return user;
    }

    // MARK : - Public Methods

    /**
     * userID 和 userName 都不能为 null 或空字符串
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so either value in either field makes the
        // user invalid.
        return !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userName);
    }

    public ZegoUser toZegoUser() {
        return new ZegoUser(userID, userName);
    }

    @Nullable
    public JSONObject jsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The org.json put removes the key when the value is null, so a null field is left out
            // and reads back as null.
            jsonObject.put(USER_ID_KEY, userID);
            jsonObject.put(USER_NAME_KEY, userName);
            return jsonObject;
        } catch (JSONException e) {
            ZLog.e(TAG, "jsonObject " + e.getMessage());
            return null;
        }
    }

    // MARK : - Override Methods

    @Override
    public ZegoChatroomUser clone() {
        try {
            // The copy is shallow, but both fields are immutable Strings, so the clone can be
            // changed without affecting the original.
            return (ZegoChatroomUser) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because the class implements Cloneable.
            throw new IllegalStateException("CloneNotSupportedException ??");
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A user with the same ID but a different name is not equal, and hashCode agrees with
        // this.
        return obj instanceof ZegoChatroomUser && toZegoUser().equals(((ZegoChatroomUser) obj).toZegoUser());
    }

    @Override
    public int hashCode() {
        return toZegoUser().hashCode();
    }

    @Override
    public String toString() {
        return "ZegoChatroomUser{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
