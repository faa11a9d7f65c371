/* Stand-in for the vivo ad SDK (an outside ad service, not rebuilt here): what a native ad request asks for. */
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    private final String placementId;

    private NativeAdParams(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public static class Builder {
        private final String placementId;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(placementId);
        }
    }
}
