/*
 * Stand-in for the Tencent GDT splash SDK, loaded by Splash_API_TX: a placeholder view
 * (adstandin.PlaceholderAd) instead of an ad, the given skip view ends it early; an empty
 * position id fails.
 */
package api.txSplash;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import adstandin.PlaceholderAd;

public class TX_Splash extends Splash_API_TX {
    @Override
    public void SplashTx(final Context activity, final ViewGroup container, final TextView skipView,
                         final String posId, final SplashListener listener) {
        PlaceholderAd.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onFailed("4001", "no position id");
                return;
            }
            listener.onLoaded();
            container.addView(PlaceholderAd.view(activity, "GDT", Color.rgb(0x8E, 0x24, 0xAA), v -> listener.onClick()));
            final boolean[] dismissed = {false};
            final Runnable dismiss = () -> {
                if (!dismissed[0]) {
                    dismissed[0] = true;
                    listener.onDismissed();
                }
            };
            skipView.setOnClickListener(v -> dismiss.run());
            listener.onPresent();
            PlaceholderAd.dismissLater(dismiss);
        });
    }
}
