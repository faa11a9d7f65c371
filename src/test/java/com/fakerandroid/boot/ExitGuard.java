package com.fakerandroid.boot;

import java.security.Permission;

/**
 * While armed, a System.exit of the app throws Exit instead of ending the JVM, so a run or a test
 * can see that the app ended its process.
 */
public class ExitGuard extends SecurityManager {

    public static class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private static volatile boolean armed;

    public static void arm() {
        if (!(System.getSecurityManager() instanceof ExitGuard)) {
            System.setSecurityManager(new ExitGuard());
        }
        armed = true;
    }

    public static void disarm() {
        armed = false;
    }

    @Override
    public void checkExit(int status) {
        if (armed) {
            throw new Exit(status);
        }
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }
}
