/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.entity;

/** Room messages are not sent by the stand-in: the chatroom uses big room messages. */
public class ZegoRoomMessage {
}
