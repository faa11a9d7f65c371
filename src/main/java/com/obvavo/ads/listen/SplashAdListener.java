/*
 * Splash callbacks: the shared load and click events, plus displayed and dismissed.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.Ad;

public interface SplashAdListener extends AdListener {

    void onDisplayed(Ad ad);

    void onDismissed(Ad ad);
}
