/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom;

import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The room server, in process: every {@link ZegoLiveRoom} in this JVM shares it. A room holds its
 * logged-in instances, whose published streams it lists, and its reliable messages; it lives while
 * someone is in it. The two public methods are hooks for tests and the example.
 */
public final class StandInRoomService {
    private static final Map<String, Room> sRooms = new HashMap<>();
    private static final Set<String> sDisconnectedUserIDs = new HashSet<>();
    private static final Map<String, Float> sMicSoundLevels = new HashMap<>();
    private static long sLastMessageID;

    private StandInRoomService() {
    }

    /**
     * Cuts or restores the network of every instance of this user. A cut instance is told its
     * room is disconnected, the others see the user and its stream go, and its logins fail with
     * {@link com.zego.zegoavkit2.error.ZegoError#kNetworkError} until the network is restored.
     */
    public static void setNetworkConnected(String userID, boolean connected) {
        if (connected) {
            sDisconnectedUserIDs.remove(userID);
            return;
        }
        sDisconnectedUserIDs.add(userID);
        for (Room room : new ArrayList<>(sRooms.values())) {
            for (ZegoLiveRoom member : new ArrayList<>(room.mMembers)) {
                if (userID.equals(member.mUserID)) {
                    member.dropFromRoom(false);
                }
            }
        }
    }

    /** Sets the level this user's microphone picks up, 0 to 100, reported for its stream. */
    public static void setMicSoundLevel(String userID, float soundLevel) {
        sMicSoundLevels.put(userID, soundLevel);
    }

    static boolean isNetworkConnected(String userID) {
        return !sDisconnectedUserIDs.contains(userID);
    }

    static float micSoundLevel(String userID) {
        Float soundLevel = sMicSoundLevels.get(userID);
        return soundLevel == null ? 0 : soundLevel;
    }

    static String nextMessageID() {
        return String.valueOf(++sLastMessageID);
    }

    static Room room(String roomID) {
        return roomID == null ? null : sRooms.get(roomID);
    }

    /**
     * Adds the instance to the room, after kicking out any other instance of the same user; the
     * caller announces it.
     */
    static Room join(ZegoLiveRoom member, String roomID) {
        Room existing = room(roomID);
        if (existing != null) {
            for (ZegoLiveRoom other : new ArrayList<>(existing.mMembers)) {
                if (other.mUserID.equals(member.mUserID)) {
                    other.dropFromRoom(true);
                }
            }
        }
        // Looked up after the kick-out, which removes the room when it empties it.
        Room room = sRooms.computeIfAbsent(roomID, Room::new);
        room.mMembers.add(member);
        return room;
    }

    static void leave(ZegoLiveRoom member, Room room) {
        room.mMembers.remove(member);
        if (room.mMembers.isEmpty()) {
            sRooms.remove(room.mRoomID);
        } else {
            room.announceMember(member, 2);
        }
    }

    static final class Room {
        final String mRoomID;
        final List<ZegoLiveRoom> mMembers = new ArrayList<>();
        final Map<String, ZegoReliableMessage> mReliableMessages = new LinkedHashMap<>();

        private Room(String roomID) {
            mRoomID = roomID;
        }

        ZegoLiveRoom publisherOf(String streamID) {
            for (ZegoLiveRoom member : mMembers) {
                if (streamID.equals(member.mPublishStreamID)) {
                    return member;
                }
            }
            return null;
        }

        ZegoStreamInfo[] streamsOfOthers(ZegoLiveRoom member) {
            List<ZegoStreamInfo> streams = new ArrayList<>();
            for (ZegoLiveRoom other : mMembers) {
                if (other != member && other.mPublishStreamID != null) {
                    streams.add(other.streamInfo());
                }
            }
            return streams.toArray(new ZegoStreamInfo[0]);
        }

        /** Posts a callback of each member but the sender, read when it runs. */
        <T> void postToOthers(ZegoLiveRoom sender, Function<ZegoLiveRoom, T> callback, Consumer<T> call) {
            for (ZegoLiveRoom member : mMembers) {
                if (member != sender) {
                    member.post(() -> callback.apply(member), call);
                }
            }
        }

        /** Online count to everyone; the user's join (1) or leave (2) to those who asked for it. */
        void announceMember(ZegoLiveRoom changed, int updateFlag) {
            int onlineCount = mMembers.size();
            ZegoUserState userState = new ZegoUserState();
            userState.userID = changed.mUserID;
            userState.userName = changed.mUserName;
            userState.updateFlag = updateFlag;
            for (ZegoLiveRoom member : mMembers) {
                member.post(() -> member.mIMCallback, callback -> callback.onUpdateOnlineCount(mRoomID, onlineCount));
                if (member != changed && member.mUserStateUpdate) {
                    // 2: an update of the list, not the whole list
                    member.post(() -> member.mIMCallback, callback -> callback.onUserUpdate(new ZegoUserState[]{userState}, 2));
                }
            }
        }
    }
}
