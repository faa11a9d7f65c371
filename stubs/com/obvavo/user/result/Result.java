/*
 * Stand-in for the sign-in/platform service (an outside service, not rebuilt here): a call's
 * result code and message.
 */
package com.obvavo.user.result;

public class Result {
    public final int code;
    public final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
