/*
 * Static slots that BannerAdListener reads: the host activity, the AdMob banner view and the
 * container it joins.
 */
package ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

public class BannerHolder {
    public static Activity activity;
    public static AdView bannerView;
    public static FrameLayout bannerContainer;
}
