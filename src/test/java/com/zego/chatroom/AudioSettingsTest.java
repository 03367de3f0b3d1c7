/*
 * Tests that mic mute, publish volume, audio profile and play volume still take effect for seated
 * users when they are set before any room exists. Each test moves the main looper with advance and
 * reads the last recorded callback through last.
 */
package com.zego.chatroom;

import static org.junit.Assert.assertEquals;

import com.zego.chatroom.config.ZegoChatroomAudioProfile;
import com.zego.chatroom.config.ZegoChatroomLiveConfig;
import com.zego.chatroom.manager.room.ZegoRoomManagerLiveStatusCallback;
import com.zego.chatroom.manager.room.ZegoUserLiveQuality;
import com.zego.zegoliveroom.StandInRoomService;

import java.util.List;

import org.junit.Test;

/** Audio settings, made before or in the room, shape what the users hear. */
public class AudioSettingsTest extends ChatroomTestBase {

    @Test
    public void micPublishVolumeAndProfileShapeWhatOthersHear() {
        // Made before the room exists; the profile's device mode replaces the SDK object.
        mChatroom.muteMic(true);
        mChatroom.setPublishVolume(50);
        mChatroom.createChatroom(mRoomID, "name", 4, ZegoChatroomLiveConfig.liveConfigOfProfile(ZegoChatroomAudioProfile.GAME_STANDARD));
        idle();
        Peer bob = new Peer("bob");
        bob.join(mRoomID);
        bob.mRoomManager.addLiveStatusCallback(recorder(ZegoRoomManagerLiveStatusCallback.class));
        bob.mRoomManager.setSoundLevelMonitor(true);
        StandInRoomService.setMicSoundLevel(mUser.userID, 80);

        mChatroom.takeSeatAtIndex(0, null);
        advance(2000);
        // Argument 1 of onGetSoundLevel is the level bob hears, read here while alice's mic is
        // still muted.
        Object muted = last("onGetSoundLevel").get(1);
        mChatroom.muteMic(false);
        advance(2000);

        assertEquals(0f, muted);
        // 40 is alice's mic level 80 scaled by the publish volume 50 out of 100; 16000 is the
        // bitrate that goes with GAME_STANDARD.
        assertEquals(40f, last("onGetSoundLevel").get(1));
        assertEquals(16000, ((ZegoUserLiveQuality) last("onLiveQualityUpdate").get(1)).mAudioBitrate);
    }

    @Test
    public void playVolumeScalesWhatThisUserHears() {
        // Made before the room exists, while there is no room manager yet.
        mChatroom.setPlayVolume(20);
        createRoom();
        Peer bob = new Peer("bob");
        bob.join(mRoomID);
        StandInRoomService.setMicSoundLevel("bob", 60);
        bob.takeSeat(1);
        advance(2000);
        // 12 is bob's level 60 scaled by the play volume 20 out of 100; after the change to 50,
        // the same 60 gives 30.
        assertEquals(12f, last("onSoundLevelUpdate").get(1));

        mChatroom.setPlayVolume(50);
        advance(2000);

        assertEquals(bob.mPeerUser, last("onSoundLevelUpdate").get(0));
        assertEquals(30f, last("onSoundLevelUpdate").get(1));
    }

    /**
     * Throws IndexOutOfBoundsException when no call of that name was recorded, since the index is
     * then -1.
     */
    private List<Object> last(String name) {
        List<List<Object>> found = argsOf(name);
        return found.get(found.size() - 1);
    }
}
