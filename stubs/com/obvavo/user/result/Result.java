/*
 * Stand-in for the sign-in and platform service's answer (an outside service, not rebuilt).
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
        return code + ":" + message;
    }
}
