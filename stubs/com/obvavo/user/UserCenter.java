/*
 * Stand-in for the sign-in/platform service (an outside service, not rebuilt here): the answer of
 * the exit dialog.
 */
package com.obvavo.user;

public final class UserCenter {
    private UserCenter() {
    }

    public interface ExitListener {
        void result(boolean b);
    }
}
