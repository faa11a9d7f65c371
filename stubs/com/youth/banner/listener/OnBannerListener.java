/* Stand-in for com.youth.banner (an image carousel library, not served here): a click on a carousel image. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
