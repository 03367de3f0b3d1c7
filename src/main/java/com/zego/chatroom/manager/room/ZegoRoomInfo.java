/*
 * Mutable record of a room's ID, name and owner, passed to ZegoRoomManager.joinRoom. The manager
 * matches events to the room by mRoomID and matches login replies by object identity.
 */
package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ZegoUser;

/**
 * 房间信息
 */
public final class ZegoRoomInfo {

    public String mRoomID;
    public String mRoomName;

    /**
     * 房间创建者，加入房间时为 null
     */
    public ZegoUser mOwner;

    public ZegoRoomInfo(String roomID, String roomName, ZegoUser owner) {
        mRoomID = roomID;
        mRoomName = roomName;
        mOwner = owner;
    }

    @Override
    public String toString() {
        return "ZegoRoomInfo{" +
                "mRoomID='" + mRoomID + '\'' +
                ", mRoomName='" + mRoomName + '\'' +
                ", mOwner=" + mOwner +
                '}';
    }
}
