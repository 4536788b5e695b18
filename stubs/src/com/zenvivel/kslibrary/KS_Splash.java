/*
 * Stand-in for the Kuaishou splash SDK, loaded by Splash_API_KS: a placeholder view
 * (adstandin.PlaceholderAd) instead of an ad; a position id of 0 fails.
 */
package com.zenvivel.kslibrary;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import adstandin.PlaceholderAd;
import api.txSplash.Splash_API_KS;

public class KS_Splash extends Splash_API_KS {
    @Override
    public void loadSplashKS(final FragmentActivity context, final ViewGroup splashContainer,
                             final long adPlaceId, final SplashListener listener) {
        PlaceholderAd.post(() -> {
            if (adPlaceId == 0) {
                listener.onFailed(40001, "no position id");
                return;
            }
            listener.onLoaded();
            splashContainer.addView(PlaceholderAd.view(context, "KS", Color.rgb(0xF4, 0x51, 0x1E), v -> listener.onClick()));
            listener.onPresent();
            PlaceholderAd.dismissLater(listener::onDismissed);
        });
    }
}
