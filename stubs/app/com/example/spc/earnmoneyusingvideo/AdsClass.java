package com.example.spc.earnmoneyusingvideo;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's ad layer over the Facebook, Google and StartApp ad networks (an ad
 * service, not rebuilt): it loads and shows no ads.
 */
public class AdsClass {

    public AdsClass(Activity activity) {
    }

    public void loadFacebookFullScreenAd() {
    }

    public void loadGoogleFullScreenAd() {
    }

    public void loadVideAds() {
    }

    public void loadFacebookBannerNativeAds(Activity activity, LinearLayout layout) {
    }

    public void loadFacebookNativeAds(Activity activity, LinearLayout layout, int height) {
    }

    public void show_facebook_ad() {
    }
}
