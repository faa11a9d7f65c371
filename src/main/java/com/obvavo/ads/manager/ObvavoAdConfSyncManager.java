/*
 * Parses the shipped JSON ad config into a list that cannot be changed and into two native
 * switches; readers then filter that list by ad kind. It also holds static times of the last show
 * call for each kind, and hands out the build-time minimum show intervals. Until syncAdConf
 * succeeds, the readers give an empty list and false.
 */
package com.obvavo.ads.manager;

import android.content.Context;

import com.obvavo.ads.AdType;
import com.obvavo.ads.BuildConfig;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.obvavo.core.tool.LogTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ad config that ships with the app (assets/obvavo_ad_conf.json), and the time of the last call
 * of each ad kind's show.
 */
public class ObvavoAdConfSyncManager {

    public static final String AD_CONF_ASSET = "obvavo_ad_conf.json";

    /**
     * Public and volatile so any thread reads the latest time; nothing in this class writes them.
     */
    public static volatile long lastCallShowBannerAdTime;
    public static volatile long lastCallShowIntersAdTime;
    public static volatile long lastCallShowNativeAdTime;
    public static volatile long lastCallShowRewardAdTime;
    public static volatile long lastCallShowSplashAdTime;

    private static final ObvavoAdConfSyncManager sInstance = new ObvavoAdConfSyncManager();

    /**
     * Starts empty, so reading before a successful sync gives no ads rather than null; the list is
     * replaced whole, never changed in place.
     */
    private volatile List<AdChannelGameDTO> mAdConfList = Collections.emptyList();
    private volatile boolean mNativeEnabled;
    private volatile boolean mNativeFloatEnabled;

    public static ObvavoAdConfSyncManager getInstance() {
        return sInstance;
    }

    private ObvavoAdConfSyncManager() {
    }

    /** Reads the shipped config; a missing or broken config leaves no ads and both native switches off. */
    public void syncAdConf(Context context) {
        // The try-with-resources closes the asset stream whether parsing succeeds or fails.
        try (InputStream in = context.getAssets().open(AD_CONF_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which stops the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject conf = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // getJSONArray throws when "ads" is missing; the catch then leaves every field as it
            // was.
            JSONArray ads = conf.getJSONArray("ads");
            List<AdChannelGameDTO> adConfList = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                // A missing adType or weight becomes 0, and no AdType has code 0.
                adConfList.add(new AdChannelGameDTO(ad.optString("id"), ad.optInt("adType"), ad.optInt("adStyle"), ad.optInt("weight")));
            }
            // Assigned only after the whole array has parsed, so a failure partway through keeps
            // the old list.
            mAdConfList = Collections.unmodifiableList(adConfList);
            // An absent key gives false.
            mNativeEnabled = conf.optBoolean("nativeEnabled");
            mNativeFloatEnabled = conf.optBoolean("nativeFloatEnabled");
            LogTool.d("ObvavoAdConfSyncManager", "ad conf read , ads = " + adConfList.size());
        } catch (Exception e) {
            LogTool.e("ObvavoAdConfSyncManager", "ad conf could not be read", e);
        }
    }

    public List<AdChannelGameDTO> readCacheAdConfList() {
        return mAdConfList;
    }

    /** The ads of that type, in config order; empty when there are none. */
    public List<AdChannelGameDTO> readAdConfByAdType(AdType adType) {
        // A new list on each call, so callers may change it.
        List<AdChannelGameDTO> result = new ArrayList<>();
        for (AdChannelGameDTO adConf : mAdConfList) {
            // Unknown codes map to null, so a null adType argument returns exactly those entries;
            // for example, code 4 maps to REWARD_VIDEO_AD.
            if (AdType.positionByType(adConf.getAdType(), null) == adType) {
                result.add(adConf);
            }
        }
        return result;
    }

    public boolean checkNativeIsEnabled() {
        return mNativeEnabled;
    }

    public boolean checkNativeFloatIsEnabled() {
        return mNativeFloatEnabled;
    }

    /**
     * Fixed at build time rather than read from the config: 5000 ms.
     */
    public long readCallShowRewardIntervalTime() {
        return BuildConfig.mAdMinCallIntervalTimeControl.showRewardVideoAd;
    }

    /**
     * Fixed at build time: 30000 ms.
     */
    public long readCallShowSplashIntervalTime() {
        return BuildConfig.mAdMinCallIntervalTimeControl.showSplashAd;
    }
}
