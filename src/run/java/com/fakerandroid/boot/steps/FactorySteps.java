/*
 * Handles the factory lines of the steps file by calling the ad factories of
 * ObvavoAdFactoryManager on the given activity, printing one FACTORY line per handled command.
 * handle resolves the kind, registers the four printing public listeners, runs add, ready,
 * autoload and destroy itself, and hands other kind-and-op pairs to act. After any of these it
 * prints whether the factory is showing and the sorted placement ids of its ready ads. pick looks
 * up a ready ad by ad type alone and prints only its own result. Unrecognised lines return false,
 * so the caller can fall through to its own switch.
 */
package com.fakerandroid.boot.steps;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.BannerAd;
import com.obvavo.ads.FloatIconAd;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.factory2.banner.BannerFactoryListener;
import com.obvavo.ads.factory2.inters.IntersFactoryListener;
import com.obvavo.ads.factory2.nativead.NativeAdFactoryListener;
import com.obvavo.ads.factory2.reward.RewardFactoryListener;
import com.obvavo.core.tool.MapWrapper;

import java.util.Collection;
import java.util.TreeSet;

import static com.obvavo.ads.manager.ObvavoAdFactoryManager.*;

/**
 * The start command's "factory ..." lines: the caller's part of the ad factories, on the running
 * activity. Lines (words[0] is "factory"):
 * <pre>
 * factory KIND add ID WEIGHT [ADTYPE]   KIND: banner, inters, native, reward, floaticon
 * factory KIND ready | autoload true|false | destroy
 * factory banner show | close
 * factory inters load | show
 * factory native load | show [TOP [CTA_DIRECTION]] | close
 * factory reward load | show
 * factory floaticon show | close [PLACEMENT_ID] | refresh
 * factory pick ADTYPE                    e.g. factory pick INTERSTITIAL_AD
 * </pre>
 * Each line prints one "FACTORY ..." result; the public listeners print what they hear.
 */
public final class FactorySteps {

    /**
     * Shared by all activities and steps. A click prints the placement id of the clicked banner.
     */
    private static final BannerFactoryListener BANNER_LISTENER = new BannerFactoryListener() {
        @Override
        public void clicked(Ad ad) {
            print("banner clicked " + ad.getPlacementId());
        }

        @Override
        public void closed() {
            print("banner closed");
        }
    };
    private static final IntersFactoryListener INTERS_LISTENER = new IntersFactoryListener() {
        @Override
        public void onIntersClosed() {
            print("inters closed");
        }

        @Override
        public void onIntersFailed() {
            print("inters failed");
        }
    };
    /**
     * The native and reward listeners are single-method interfaces, written as lambdas that print
     * closing and the reward result.
     */
    private static final NativeAdFactoryListener NATIVE_LISTENER = () -> print("native closed");
    private static final RewardFactoryListener REWARD_LISTENER = result -> print("reward result " + result);

    private FactorySteps() {
    }

    public static boolean handle(Activity activity, String[] words) {
        // A line with fewer than three words, or any other first word, is not handled here.
        // Returning false sends it on to AppRun's switch.
        if (words.length < 3 || !"factory".equals(words[0])) {
            return false;
        }
        String kind = words[1];
        String op = words[2];
        if ("pick".equals(kind)) {
            // pick takes the ad type name as its op, e.g. factory pick INTERSTITIAL_AD. An unknown
            // name throws from valueOf.
            return pick(activity, AdType.valueOf(op));
        }
        BaseAdFactory<? extends Ad, ?, ?> factory = factoryOf(kind);
        // An unknown kind leaves the line unhandled rather than raising an error.
        if (factory == null) {
            return false;
        }
        // Registered on every line that names a known kind, before the op runs, so even the first
        // command's events reach the printing listeners.
        findBannerAdFactory().registerPublicListener(activity, BANNER_LISTENER);
        findIntersAdFactory().registerPublicListener(activity, INTERS_LISTENER);
        findNativeAdFactory().registerPublicListener(activity, NATIVE_LISTENER);
        findRewardAdFactory().registerPublicListener(activity, REWARD_LISTENER);

        switch (op) {
            case "add":
                add(activity, kind, words);
                break;
            case "ready":
                print(kind + " checkAdReady " + factory.checkAdReady(activity));
                break;
            case "autoload":
                // autoload needs a fourth word; anything other than true, ignoring case, parses as
                // false.
                factory.controlAutoLoadAfterClose(activity, Boolean.parseBoolean(words[3]));
                break;
            case "destroy":
                factory.destroyAd(activity);
                break;
            default:
                // An op that act does not know for this kind leaves the line unhandled, and
                // nothing is printed.
                if (!act(activity, kind + " " + op, words)) {
                    return false;
                }
        }
        // Each handled op ends with the factory's show state and its sorted ready ids, e.g.
        // "FACTORY inters load -> shown false , ready [a, b]".
        print(kind + " " + op + " -> shown " + factory.isShow(activity) + " , ready " + ids(factory.findReadyAds(activity)));
        return true;
    }

    /**
     * Maps the second word to a factory and returns null for anything else. pick never reaches
     * here, because handle checks for it first.
     */
    private static BaseAdFactory<? extends Ad, ?, ?> factoryOf(String kind) {
        switch (kind) {
            case "banner": return findBannerAdFactory();
            case "inters": return findIntersAdFactory();
            case "native": return findNativeAdFactory();
            case "reward": return findRewardAdFactory();
            case "floaticon": return findFloatIconAdFactory();
            default: return null;
        }
    }

    private static void add(Activity activity, String kind, String[] words) {
        // words[3] is the placement id and words[4] the weight; an optional words[5] names the
        // AdType.
        int weight = Integer.parseInt(words[4]);
        MapWrapper params = MapWrapper.create().put("ad_placement_id", words[3]);
        // The given type, or null, is stored first. Each case below then stores what opt returns
        // with the kind's default type, e.g. BANNER_AD for a banner.
        params.put("adType", words.length > 5 ? AdType.valueOf(words[5]) : null);
        switch (kind) {
            case "banner":
                findBannerAdFactory().add(activity, new BannerAd(activity, params.put("adType", params.opt("adType", AdType.BANNER_AD))), weight);
                break;
            case "inters":
                findIntersAdFactory().add(activity, new InterstitialAd(activity, params.put("adType", params.opt("adType", AdType.INTERSTITIAL_AD))), weight);
                break;
            case "native":
                findNativeAdFactory().add(activity, new NativeAd(activity, params.put("adType", params.opt("adType", AdType.NATIVE_TEMPLATE_AD))), weight);
                break;
            case "reward":
                findRewardAdFactory().add(activity, new RewardVideoAd(activity, params.put("adType", params.opt("adType", AdType.REWARD_VIDEO_AD))), weight);
                break;
            // default covers floaticon, the only other kind that factoryOf accepts.
            default:
                findFloatIconAdFactory().add(activity, new FloatIconAd(activity, params.put("adType", params.opt("adType", AdType.FLOAT_AD))), weight);
        }
    }

    private static boolean act(Activity activity, String kindOp, String[] words) {
        switch (kindOp) {
            // Each known op calls one factory method; its effects show in the listeners' prints
            // and in handle's summary line.
            case "banner show": findBannerAdFactory().loadAndShowBannerAd(activity); break;
            case "banner close": findBannerAdFactory().closeAd(activity, true); break;
            case "inters load": findIntersAdFactory().loadInters(activity); break;
            case "inters show": {
                // inters show picks a ready ad itself and shows it directly, printing none ready
                // when the factory has none.
                InterstitialAd ad = findIntersAdFactory().findReadyAd(activity);
                print("inters show " + (ad == null ? "none ready" : ad.getPlacementId()));
                if (ad != null) {
                    ad.showAd();
                }
            } break;
            case "native load": findNativeAdFactory().loadAd(activity); break;
            case "native show": {
                // Full width at the top, pushed down by TOP px. TOP and CTA_DIRECTION both default
                // to 0 when left out.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
                lp.topMargin = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                findNativeAdFactory().showAd(activity, lp, words.length > 4 ? Integer.parseInt(words[4]) : 0);
            } break;
            case "native close": findNativeAdFactory().closeAd(activity); break;
            case "reward load": findRewardAdFactory().loadRewardVideoAd(activity); break;
            case "reward show": findRewardAdFactory().showRewardVideoAd(activity); break;
            case "floaticon show": findFloatIconAdFactory().showAd(activity); break;
            case "floaticon refresh": findFloatIconAdFactory().startTimedRefresh(activity); break;
            case "floaticon close":
                // With a placement id, only that float icon is closed, looked up by id without the
                // activity. Otherwise the factory closes the ad for this activity.
                if (words.length > 3) {
                    findFloatIconAdFactory().closeAdByPlacementId(words[3]);
                } else {
                    findFloatIconAdFactory().closeAd(activity);
                }
                break;
            // Any other kind-and-op pair, e.g. "reward close", is not handled.
            default: return false;
        }
        return true;
    }

    private static boolean pick(Activity activity, AdType type) {
        Ad ad;
        switch (type) {
            case BANNER_AD: ad = findBannerAdFactory().findReadyAd(activity, type); break;
            case INTERSTITIAL_AD:
            // Both interstitial types go to the inters factory, both native types to the native
            // factory and both float types to the float icon factory. Any other type is not
            // handled.
            case INTERSTITIAL_VIDEO_AD: ad = findIntersAdFactory().findReadyAd(activity, type); break;
            case NATIVE_AD:
            case NATIVE_TEMPLATE_AD: ad = findNativeAdFactory().findReadyAd(activity, type); break;
            case REWARD_VIDEO_AD: ad = findRewardAdFactory().findReadyAd(activity, type); break;
            case FLOAT_AD:
            case NATIVE_FLOAT_AD: ad = findFloatIconAdFactory().findReadyAd(activity, type); break;
            default: return false;
        }
        print("pick " + type + " -> " + (ad == null ? "none ready" : ad.getPlacementId()));
        return true;
    }

    private static String ids(Collection<? extends Ad> ads) {
        // TreeSet sorts the ids and merges duplicates, so two ads with the same placement id print
        // once.
        TreeSet<String> ids = new TreeSet<>();
        for (Ad ad : ads) {
            ids.add(ad.getPlacementId());
        }
        return ids.toString();
    }

    private static void print(String line) {
        System.out.println("FACTORY " + line);
    }
}
