/*
 * Small replacement for androidx.core's PermissionChecker (not served by the registries here):
 * hands on to the framework's own permission check.
 */
package androidx.core.content;

import android.content.Context;

public class PermissionChecker {
    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        return context.checkPermission(permission, pid, uid);
    }
}
