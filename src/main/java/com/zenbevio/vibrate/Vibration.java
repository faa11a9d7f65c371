/*
 * A headless fragment attached to the current Unity activity, giving one shared object that
 * triggers one-shot vibrations and checks for a few fixed device names.
 */
package com.zenbevio.vibrate;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Vibration extends Fragment {
    /**
     * Created lazily by GetInstance; being static, it outlives the activity it was added to.
     */
    private static Vibration instance;

    public static Vibration GetInstance() {
        if (instance == null) {
            instance = new Vibration();
            // commit only schedules the transaction, so the fragment may not be attached yet when
            // it is returned. Vibrate does not depend on attachment because it uses
            // UnityPlayer.currentActivity.
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance, "Vibrator").commit();
        }

        return instance;
    }


    public boolean IsExcludedDevice() {
        try {
            String deviceName = android.os.Build.DEVICE.toLowerCase();
            Log.e("Hello AppActivity :", deviceName + "      " + android.os.Build.MODEL);
            // Build.DEVICE is compared, ignoring case, against three fixed names; any exception
            // yields false.
            return deviceName.equalsIgnoreCase("HWDRA-MG")
                    || deviceName.equalsIgnoreCase("1820")
                    || deviceName.equalsIgnoreCase("CPH1803")
                    ;
        } catch (Exception e) {
            return false;
        }
    }
    public void Vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                // API 26 and above uses a one-shot effect at default amplitude, and older versions
                // use the plain duration overload. Nothing happens when the service is missing or
                // the device has no vibrator.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }
}
