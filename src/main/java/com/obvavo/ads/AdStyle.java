package com.obvavo.ads;

/**
 * The display style an ad config asks for.
 */
public enum AdStyle {
    MULTI_STYLE(0);

    public final int id;

    AdStyle(int id) {
        this.id = id;
    }

    /** The style with that config id, or defaultStyle when none has it. */
    public static AdStyle positionById(int id, AdStyle defaultStyle) {
        for (AdStyle adStyle : values()) {
            if (adStyle.id == id) {
                return adStyle;
            }
        }
        return defaultStyle;
    }
}
