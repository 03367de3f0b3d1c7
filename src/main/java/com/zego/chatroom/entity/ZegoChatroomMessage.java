/*
 * Wraps a room message from the live-room SDK as a chatroom message. initWithZegoRoomMessage
 * builds a new ZegoChatroomUser from the sender's id and name, then copies the message id, content
 * and type field by field. toString prints all four fields.
 */
package com.zego.chatroom.entity;

import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;

public class ZegoChatroomMessage {
    public ZegoChatroomUser mFromUser;
    public String mMessageID;
    public String mContent;
    public int mType;

    public static ZegoChatroomMessage initWithZegoRoomMessage(ZegoBigRoomMessage message) {
        ZegoChatroomMessage chatroomMessage = new ZegoChatroomMessage();
        ZegoChatroomUser fromUser = new ZegoChatroomUser();

        fromUser.userID = message.fromUserID;
        fromUser.userName = message.fromUserName;
        chatroomMessage.mFromUser = fromUser;

        chatroomMessage.mMessageID = message.messageID;
        chatroomMessage.mContent = message.content;
        chatroomMessage.mType = message.messageType;

        return chatroomMessage;
    }

    @Override
    public String toString() {
        return "ZegoChatroomMessage{" +
                "mFromUser=" + mFromUser +
                ", mMessageID=" + mMessageID +
                ", mContent='" + mContent + '\'' +
                ", mType=" + mType +
                '}';
    }
}
