/*
 * Stand-in for the sign-in and platform service's exit callback (an outside service, not rebuilt).
 */
package com.obvavo.user;

public class UserCenter {
    public interface ExitListener {
        void result(boolean b);
    }
}
