/*
 * Integer codes stored in each seat operation's mType; each operation's isValid accepts only its
 * own code.
 */
package com.zego.chatroom.metaoperation.constants;

/**
 * seat meta operation type
 *
 */
public final class ZegoChatroomSeatMetaOperationType {
    public static final int None = 0;
    public static final int Blank = 1;
    public static final int Close = 2;
    public static final int Publish = 3;
    public static final int Mute = 4;

}
