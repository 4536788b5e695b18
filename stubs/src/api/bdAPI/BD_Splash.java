/*
 * Stand-in for the Baidu splash SDK, loaded by Splash_API_BD: a placeholder view
 * (adstandin.PlaceholderAd) instead of an ad; an empty position id fails.
 */
package api.bdAPI;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import adstandin.PlaceholderAd;
import api.txSplash.Splash_API_BD;

public class BD_Splash extends Splash_API_BD {
    @Override
    public void LoadSplash(final Context context, final ViewGroup splashRootContainer, String appId,
                           final String adPlaceId, final SplashListener listener) {
        PlaceholderAd.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onFailed("no position id");
                return;
            }
            splashRootContainer.addView(PlaceholderAd.view(context, "BAIDU", Color.rgb(0x3F, 0x51, 0xB5), v -> listener.onClick()));
            listener.onPresent();
            PlaceholderAd.dismissLater(listener::onDismissed);
        });
    }
}
