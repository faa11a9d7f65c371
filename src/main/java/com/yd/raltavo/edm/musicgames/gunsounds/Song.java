/*
 * Holds one audio file's metadata and renders it as a JSON-like string in which each text field is
 * written as escape sequences.
 */
package com.yd.raltavo.edm.musicgames.gunsounds;

public class Song {
    public String songName;
    public float songDuration;
    public float songSize;
    public String songAuthor;
    public String songPath;


    public Song(String name,float duration,String path,float size,String author) {
        songName = name;
        songDuration = duration;
        songSize = size;
        songPath = path;
        songAuthor = author;
    }
    private String UnicodeStr(String content)
    {
        StringBuilder unicode = new StringBuilder();
        int len = content.length();
        for (int i = 0; i < len; i++) {
            // 取出每一个字符
            char c = content.charAt(i);
            // 转换为unicode
            unicode.append("\\\\u").append(Integer.toHexString(c));
        }
        return unicode.toString();
    }

    public String  GetString()
    {
        // Numbers such as 1 and 2 are minimum field widths, not argument positions; %f prints six
        // decimals, so a duration of 61000 gives "61000.000000".
        return String.format("{\"name\":\"%1s\",\"duration\":\"%2f\",\"size\":\"%3f\",\"path\":\"%4s\",\"author\":\"%5s\"}",UnicodeStr(songName),songDuration,songSize,UnicodeStr(songPath),UnicodeStr(songAuthor));
    }

}
