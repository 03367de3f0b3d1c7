/*
 * Thrown by a StateGenerator to abort a set-state task; mReasonCode becomes the reported result
 * code.
 */
package com.zego.chatroom.manager.state;

public class StateGeneratorException extends Exception {

    public int mReasonCode;

    public StateGeneratorException(int reasonCode, String message) {
        super(message);
        mReasonCode = reasonCode;
    }
}
