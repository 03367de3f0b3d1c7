/*
 * Pairs an integer result code with a message, where a code of zero means success;
 * RESULT_CODE_SUCCESS is one shared instance with code 0.
 */
package com.zego.chatroom.manager.entity;

/**
 * brief ResultCode
 * 通常用于异步回调处理结果
 */
public final class ResultCode {

    public static final ResultCode RESULT_CODE_SUCCESS = new ResultCode(0, "success");

    private int mCode;
    private String mMsg;

    public ResultCode(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public boolean isSuccess() {
        // Success depends on the code alone, so new ResultCode(0, "x") also counts as success.
        return mCode == 0;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "ResultCode{" +
                "mCode=" + mCode +
                ", mMsg='" + mMsg + '\'' +
                '}';
    }
}
