/*
 * Serves a fixed list of audio rows as the media store so app code can query songs under the real
 * media authority. Tests fill the list by hand or from a CSV file after install() registers the
 * provider. Queries return every row, whatever the query asks for.
 */
package com.yd.raltavo.edm.musicgames.gunsounds;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, played by the host: audio rows that a test or a run fills, served
 * under the media authority.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final String[] COLUMNS = {AudioColumns.DISPLAY_NAME, AudioColumns.DURATION, AudioColumns.DATA, AudioColumns.SIZE, AudioColumns.ARTIST};
    /**
     * Static, so rows added after install() are seen by the provider instance that Robolectric
     * created, and they persist until the next install().
     */
    private static final List<Object[]> rows = new ArrayList<>();

    /** Registers the stand-in with the host, empty. */
    public static void install() {
        rows.clear();
        // The registration is tied to the media authority, so queries the app makes through a
        // content resolver for that authority reach this class.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
    }

    public static void addSong(String name, long durationMs, String path, long size, String artist) {
        rows.add(new Object[]{name, durationMs, path, size, artist});
    }

    /** Adds every line of a CSV file: name,duration_ms,path,size,artist. */
    public static void addSongs(String csvPath) throws IOException {
        for (String line : Files.readAllLines(Paths.get(csvPath))) {
            // The limit of 5 keeps any commas after the fourth in the artist field. For example,
            // "s, 61000 ,/m/s.mp3,10,x, y" gives artist "x, y", and only the two numbers are
            // trimmed.
            String[] f = line.split(",", 5);
            // This check skips a header line and any line whose duration does not start with a
            // digit. A line that passes must still hold whole numbers in both numeric fields, or
            // parseLong throws.
            if (f.length == 5 && !f[1].trim().isEmpty() && Character.isDigit(f[1].trim().charAt(0))) {
                addSong(f[0], Long.parseLong(f[1].trim()), f[2], Long.parseLong(f[3].trim()), f[4]);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Uri, projection, selection and sort order are all ignored. Any filtering by duration or
        // extension is therefore left to the caller, and columns always come in the order addSong
        // takes them.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
