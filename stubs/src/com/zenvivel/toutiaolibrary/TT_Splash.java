/*
 * Stand-in for the Toutiao (Pangle) splash SDK, loaded by Splash_API_TT: a placeholder view
 * (adstandin.PlaceholderAd) instead of an ad; an empty position id fails.
 */
package com.zenvivel.toutiaolibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import adstandin.PlaceholderAd;
import api.txSplash.Splash_API_TT;

public class TT_Splash extends Splash_API_TT {
    @Override
    public void LoadSplash(final Context context, String appId, final String posId, int imgHeight, int imgWidth,
                           boolean showDownloadConfirm, final SplashListener listener) {
        PlaceholderAd.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(40001, "no position id");
                return;
            }
            View view = PlaceholderAd.view(context, "TOUTIAO", Color.rgb(0x1E, 0x88, 0xE5), v -> listener.onClicked(v, 0));
            listener.onLoaded(view);
            listener.onShow(view, 0);
            PlaceholderAd.dismissLater(listener::onTimeOver);
        });
    }
}
