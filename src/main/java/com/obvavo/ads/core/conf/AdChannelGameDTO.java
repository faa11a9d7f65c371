package com.obvavo.ads.core.conf;

/**
 * One ad of the ad config: its placement id, type code, style id and weight.
 */
public class AdChannelGameDTO {

    private final String id;
    private final int adType;
    private final int adStyle;
    private final int weight;

    public AdChannelGameDTO(String id, int adType, int adStyle, int weight) {
        this.id = id;
        this.adType = adType;
        this.adStyle = adStyle;
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getWeight() {
        return weight;
    }
}
