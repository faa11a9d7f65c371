/*
 * Collects the music files on external storage and sends them to Unity as one string, but only
 * once read access to storage is available. The activity's class scan instantiates this class as a
 * lifecycle listener, and onCreate stores the activity in a static field that every static method
 * uses. GetPerssion either requests the permissions, with the answer arriving in
 * onRequestPermissionsResult, or calls SendMusicMessage straight away. SendMusicMessage queries
 * MediaStore and sends the matching songs to "MainScript".
 */
package com.yd.raltavo.edm.musicgames.gunsounds;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;
import com.yd.sdk.IUnityActivityLifecycleEvents;

public class MainActivity implements IUnityActivityLifecycleEvents
{
    /**
     * Set in onCreate and null until then; every static method dereferences it.
     */
    private static Context curContext;
    private static String TAG_LOG = "TAG_LOG";
    /**
     * Both permissions are requested together under request code 1, but only the first grant
     * result, read access, is checked later.
     */
    private static String[] permissionArr = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE ,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static void SendMusicMessage()
    {
        Song curSong;
        String con = "";

        // Rows come sorted by TITLE_KEY. The result is kept JSON objects, each followed by "&",
        // such as "{...}&{...}&"; it is empty when the cursor is null or no row qualifies.
        ContentResolver cr = curContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                ,null
                ,null
                ,null
                , MediaStore.Audio.Media.TITLE_KEY);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    curSong = new Song(
                            cursor.getString(cursor
                                    .getColumnIndexOrThrow(AudioColumns.DISPLAY_NAME)),
                            cursor.getFloat(cursor
                                    .getColumnIndexOrThrow(AudioColumns.DURATION)),
                            cursor.getString(cursor
                                    .getColumnIndexOrThrow(AudioColumns.DATA)),
                            cursor.getLong(cursor
                                    .getColumnIndexOrThrow(AudioColumns.SIZE)),
                            cursor.getString(cursor
                                    .getColumnIndexOrThrow(AudioColumns.ARTIST)));

                    // Takes the text after the last dot, uppercased, so "x/song.Mp3" gives "MP3".
                    // A path with no dot yields the whole path.
                    String sfx = curSong.songPath.substring(curSong.songPath
                            .lastIndexOf('.') + 1).toUpperCase();

                    // Keeps only files longer than 60000 ms, that is one minute, whose extension
                    // is MP3 in any case.
                    if (curSong.songDuration > 60000 && sfx.equals("MP3")) {
                        con += curSong.GetString();
                        con += "&";
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing column or a null path, ends the scan, but the
                // entries collected so far are still sent.
                Log.d(TAG_LOG, e.toString());
            } finally {
                cursor.close();
            }
        }
        // Sent even when empty, so the receiving script gets a reply every time.
        UnityPlayer.UnitySendMessage("MainScript", "OnHandleAndroidMessage", con);

    }
    /**
     * Returns true for target SDKs below M whether or not access was granted; write access is
     * never checked.
     */
    public static boolean CheckPerssion(){
        if (curContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(curContext,Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
    public static void GetPerssion()
    {
        Log.e(TAG_LOG, "the perssion===========");
        // At target SDK M and above, the permissions are requested when read access is missing.
        // The cast holds because onCreate stores an Activity.
        if (curContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(curContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) curContext, permissionArr, 1);
            }
            else {
                SendMusicMessage();
            }
        } else {
            int pid = android.os.Process.myPid();
                    /*通过会话包名获取权限状态*/
            int status = PermissionChecker.checkPermission(UnityPlayer.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE, pid, android.os.Process.myUid(), curContext.getPackageName());
            if (status != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(curContext, Manifest.permission.READ_EXTERNAL_STORAGE, Toast.LENGTH_SHORT).show();
            }
            else {
                SendMusicMessage();
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
        // Must run before Unity calls any static method here, since they all use curContext.
        curContext = activity;
        Log.e(TAG_LOG, "-----------------------------------------==========");
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The code 1 matches the request in GetPerssion; an empty result array, as on a cancelled
        // request, sends nothing.
        if(requestCode == 1 && grantResults.length>0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED)
        {
            /*查询音频数据*/
            SendMusicMessage();

        }
    }
}
