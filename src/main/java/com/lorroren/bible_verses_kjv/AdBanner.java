package com.lorroren.bible_verses_kjv;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this app: it loads no ad and hides the
 * empty ad area.
 */
public final class AdBanner {
    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout adView) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }
}
