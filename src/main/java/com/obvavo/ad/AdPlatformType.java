package com.obvavo.ad;

/**
 * The ad platforms the SDK can drive through an adapter.
 */
public enum AdPlatformType {
    VIVO
}
