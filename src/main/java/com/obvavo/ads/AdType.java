package com.obvavo.ads;

/**
 * The ad kinds, each with the type code the ad config uses.
 */
public enum AdType {
    BANNER_AD(1),
    INTERSTITIAL_AD(2),
    INTERSTITIAL_VIDEO_AD(3),
    REWARD_VIDEO_AD(4),
    SPLASH_AD(5),
    NATIVE_SPLASH_AD(6),
    SPLASH_HOT_START_AD(7),
    NATIVE_SPLASH_HOT_START_AD(8),
    NATIVE_AD(9),
    NATIVE_TEMPLATE_AD(10),
    FLOAT_AD(11),
    NATIVE_FLOAT_AD(12);

    public final int type;

    AdType(int type) {
        this.type = type;
    }

    /** The kind with that config code, or defaultType when none has it. */
    public static AdType positionByType(int type, AdType defaultType) {
        for (AdType adType : values()) {
            if (adType.type == type) {
                return adType;
            }
        }
        return defaultType;
    }
}
