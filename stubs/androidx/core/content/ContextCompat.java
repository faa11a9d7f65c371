/*
 * Small replacement for androidx.core's ContextCompat (not served by the registries here): hands
 * on to the framework's own call.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
