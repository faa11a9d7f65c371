package com.obvavo.ads.core;

/**
 * The steps of an ad's life that the adapters log.
 */
public enum AdProcess {
    start_load_ad,
    load_ad_success,
    load_ad_failed,
    show_ad,
    click_ad,
    close_ad,
    reward_ad
}
