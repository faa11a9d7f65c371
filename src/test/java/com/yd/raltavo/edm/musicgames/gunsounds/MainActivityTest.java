/*
 * Checks which songs MainActivity sends to the game from a fake media store. Each test fills
 * MediaStoreStandIn, calls GetPerssion and reads the last message that UnityPlayer recorded. A
 * second test pins the exact escaped text that Song.GetString builds.
 */
package com.yd.raltavo.edm.musicgames.gunsounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        MediaStoreStandIn.install();
        UnityPlayer.sentMessages.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MainActivity().onCreate(activity, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void sendsOnlyMp3SongsLongerThanOneMinute() {
        // Row b is exactly 60000 ms and is left out, so the bound is strictly over a minute; c is
        // a .wav, d shows the extension match ignores case, and e has no extension.
        MediaStoreStandIn.addSong("a", 61000, "/m/a.mp3", 10, "x");
        MediaStoreStandIn.addSong("b", 60000, "/m/b.mp3", 10, "x");
        MediaStoreStandIn.addSong("c", 120000, "/m/c.wav", 10, "x");
        MediaStoreStandIn.addSong("d", 90000, "/m/d.Mp3", 10, "x");
        MediaStoreStandIn.addSong("e", 90000, "/m/nodot", 10, "x");

        MainActivity.GetPerssion();

        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("MainScript", last[0]);
        assertEquals("OnHandleAndroidMessage", last[1]);
        // Each kept song is written by GetString and followed by "&", even the last, in the order
        // the rows were added.
        assertEquals(new Song("a", 61000, "/m/a.mp3", 10, "x").GetString() + "&"
                + new Song("d", 90000, "/m/d.Mp3", 10, "x").GetString() + "&", last[2]);
    }

    @Test
    public void songStringEscapesEveryCharacter() {
        String json = new Song("a\"", 61000, "/b", 2048, "c").GetString();
        assertEquals("{\"name\":\"\\\\u61\\\\u22\",\"duration\":\"61000.000000\",\"size\":\"2048.000000\","
                + "\"path\":\"\\\\u2f\\\\u62\",\"author\":\"\\\\u63\"}", json);
    }
}
