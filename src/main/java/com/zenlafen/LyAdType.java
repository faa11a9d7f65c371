package com.zenlafen;

/**
 * The ad kinds the game's scripts ask LyAdManager for, each with its type code.
 */
public enum LyAdType {
    Banner(1),
    Interstitial(2),
    Video(3),
    NativeAd(4),
    NormalInterstitial(5),
    NativeSplash(6);

    private final int type;

    LyAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
