/*
 * Shared part of the ad SDK stand-ins (TT_Splash, BD_Splash, KS_Splash, TX_Splash): the ad SDKs
 * are not rebuilt, so each shows this plain placeholder view instead of an ad. Results are told
 * on the main thread, as the SDKs do, and the ad is dismissed after SHOW_MILLIS.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class PlaceholderAd {
    public static final long SHOW_MILLIS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    /** A solid block in the SDK's colour with its name; a tap runs onClick. */
    public static TextView view(Context context, String name, int color, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setText(name + " 广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(28);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(onClick);
        return view;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void dismissLater(Runnable onDismiss) {
        MAIN.postDelayed(onDismiss, SHOW_MILLIS);
    }
}
