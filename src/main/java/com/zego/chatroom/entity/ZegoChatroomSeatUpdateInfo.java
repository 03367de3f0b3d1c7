/*
 * Bundles one seat update: the business operations that caused it, the sending user and the full
 * seat list, and converts the bundle to and from json. Parsing goes through
 * ZegoChatroomSeat.seatFromJsonObject and
 * ZegoChatroomSeatBusinessOperation.operationFromJsonObject per array entry, and writing calls
 * each element's jsonObject. The seat array is mandatory in both directions, while the operations
 * and sender are optional. Failures are logged and reported as null rather than thrown.
 */
package com.zego.chatroom.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zego.chatroom.manager.log.ZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 麦位更新信息，包含业务操作、发起用户和麦位数据，可与 json 互相转换
 */
public final class ZegoChatroomSeatUpdateInfo {
    private static final String TAG = ZegoChatroomSeatUpdateInfo.class.getSimpleName();

    // MARK : - Static Key
    private static final String BUSINESS_OPERATIONS_KEY = "o";
    /**
     * "f" here is the sending user, while inside a nested operation "f" is the from index; each
     * json level has its own key space.
     */
    private static final String FROM_USER_KEY           = "f";
    private static final String SEATS_KEY               = "s";


    // MARK : - Properties

    public List<ZegoChatroomSeatBusinessOperation> mBusinessOperations; // 业务操作
    /**
     * May be null, both from the factory and when json has no "f".
     */
    public ZegoChatroomUser                       mFromUser;            // 哪个用户发的需要同步的麦位数据
    public List<ZegoChatroomSeat>                  mSeats;               // 麦位数据的动态字段


    // MARK : - Static Public Constructor

    public static ZegoChatroomSeatUpdateInfo infoWithOperationGroup
            (@NonNull List<ZegoChatroomSeatBusinessOperation> businessOperations,
             @Nullable ZegoChatroomUser fromUser,
             @NonNull List<ZegoChatroomSeat> seats) {
        // Stores the given lists by reference, so later changes to the caller's lists show up in
        // this info.
        ZegoChatroomSeatUpdateInfo updateInfo = new ZegoChatroomSeatUpdateInfo();
        updateInfo.mBusinessOperations = businessOperations;
        updateInfo.mFromUser           = fromUser;
        updateInfo.mSeats              = seats;
        return updateInfo;
    }

    @Nullable
    public static ZegoChatroomSeatUpdateInfo infoFromJsonObject(JSONObject jsonObject) {
        try {
            // "s" is required. getJSONArray throws when it is absent, and the whole parse then
            // returns null. "o" and "f" are optional, as a null sender is written without "f".
            JSONArray seatsJsonArray           = jsonObject.getJSONArray(SEATS_KEY);

            // Entries that are not json objects give null from optJSONObject, which
            // seatFromJsonObject returns as a null seat, so list length and positions are kept.
            // For example, [{"s":1}, 5] parses to [seat, null].
            List<ZegoChatroomSeat> seats = new ArrayList<>(seatsJsonArray.length());
            for (int i = 0; i < seatsJsonArray.length(); i++) {
                JSONObject seatJsonObject = seatsJsonArray.optJSONObject(i);
                ZegoChatroomSeat zegoChatroomSeat = ZegoChatroomSeat.seatFromJsonObject(seatJsonObject);
                seats.add(zegoChatroomSeat);
            }

            JSONObject userJsonObject           = jsonObject.optJSONObject(FROM_USER_KEY);
            JSONArray businessOperationJsonArray = jsonObject.optJSONArray(BUSINESS_OPERATIONS_KEY);

            // An absent "o" leaves the field null instead of an empty list.
            List<ZegoChatroomSeatBusinessOperation> businessOperations = null;
            if (businessOperationJsonArray != null) {
                businessOperations = new ArrayList<>(businessOperationJsonArray.length());
                for (int i = 0; i < businessOperationJsonArray.length(); i++) {
                    JSONObject businessOperationJsonObject = businessOperationJsonArray.optJSONObject(i);
                    // Each parsed operation has an empty meta operation list, since only its flat
                    // fields are read.
                    ZegoChatroomSeatBusinessOperation updateOperation = ZegoChatroomSeatBusinessOperation.operationFromJsonObject(businessOperationJsonObject);
                    businessOperations.add(updateOperation);
                }
            }

            ZegoChatroomSeatUpdateInfo seatUpdateInfo = new ZegoChatroomSeatUpdateInfo();
            seatUpdateInfo.mBusinessOperations = businessOperations;
            // An absent "f" passes null to userFromJsonObject.
            seatUpdateInfo.mFromUser           = ZegoChatroomUser.userFromJsonObject(userJsonObject);
            seatUpdateInfo.mSeats              = seats;
            return seatUpdateInfo;
        } catch (JSONException e) {
            ZLog.e(TAG, "infoFromJsonObject " + e.getMessage());
            return null;
        }
    }

    @Nullable
    public static ZegoChatroomSeatUpdateInfo infoFromJsonString(@NonNull String jsonString) {
        // Two failure paths end in null: malformed text is caught here, and a missing "s" is
        // caught inside infoFromJsonObject.
        try {
            return infoFromJsonObject(new JSONObject(jsonString));
        } catch (JSONException e) {
            ZLog.e(TAG, "infoFromJsonString " + e.getMessage());
            return null;
        }
    }

    // MARK : - Public Methods

    @Nullable
    public JSONObject jsonObject() {
        JSONArray seatsJsonArray = new JSONArray();
        // mSeats must be non-null here. A null operation list, as parsed from json without "o", is
        // written as an empty one.
        for (ZegoChatroomSeat zegoChatroomSeat : mSeats) {
            // A single seat that fails to serialize makes the whole result null, whereas a failing
            // operation below is just dropped from the array.
            JSONObject zegoChatroomSeatJsonObject = zegoChatroomSeat.jsonObject();
            if (zegoChatroomSeatJsonObject == null) {
                return null;
            }
            seatsJsonArray.put(zegoChatroomSeatJsonObject);
        }

        JSONArray businessOperationsJsonArray = new JSONArray();
        for (ZegoChatroomSeatBusinessOperation zegoChatroomSeatBusinessOperation : mBusinessOperations == null
                ? Collections.<ZegoChatroomSeatBusinessOperation>emptyList() : mBusinessOperations) {
            JSONObject zegoChatroomSeatUpdateOperationJsonObject = zegoChatroomSeatBusinessOperation.jsonObject();
            if (zegoChatroomSeatUpdateOperationJsonObject != null) {
                businessOperationsJsonArray.put(zegoChatroomSeatUpdateOperationJsonObject);
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(BUSINESS_OPERATIONS_KEY, businessOperationsJsonArray);
            // A null sender removes "f", matching the optional read in infoFromJsonObject.
            jsonObject.put(FROM_USER_KEY, mFromUser == null ? null : mFromUser.jsonObject());
            jsonObject.put(SEATS_KEY, seatsJsonArray);
            return jsonObject;
        } catch (JSONException e) {
            ZLog.e(TAG, "jsonObject " + e.getMessage());
            return null;
        }
    }

    @Nullable
    public String jsonString() {
        // A null from jsonObject is passed through as a null string.
        JSONObject jsonObject = jsonObject();
        return jsonObject == null ? null : jsonObject.toString();
    }
}
