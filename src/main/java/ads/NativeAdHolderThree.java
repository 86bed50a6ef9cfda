/*
 * Static state for NativeAdFallbackListener. Context and container must be set before an ad loads,
 * and each load stores its blink animation here.
 */
package ads;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolderThree {
    public static Context context;
    public static LinearLayout container;
    public static Animation animation;
    public static UnifiedNativeAd unifiedNativeAd;
    public static LinearLayout layout;
}
