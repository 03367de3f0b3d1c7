/*
 * Identifies a user by ID and name and serves as the map key for live info in the room manager.
 * Objects.equals and Objects.hash treat null fields consistently, so two users with null IDs can
 * still match. The fields are public and mutable, so a user must not change while it is a key.
 */
package com.zego.chatroom.manager.entity;

import java.util.Objects;

/**
 * brief ZegoUser
 * 房间管理层使用的用户信息，可作为 Map 的 key
 */
public final class ZegoUser {

    public String userID;
    public String userName;

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ZegoUser)) {
            return false;
        }
        ZegoUser other = (ZegoUser) obj;
        return Objects.equals(userID, other.userID) && Objects.equals(userName, other.userName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userID, userName);
    }

    @Override
    public String toString() {
        return "ZegoUser{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
