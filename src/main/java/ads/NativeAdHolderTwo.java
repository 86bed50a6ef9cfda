/*
 * Static context, container and animation used by NativeAdLayoutOneListener; set context and
 * container before loading.
 */
package ads;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class NativeAdHolderTwo {
    public static Context context;
    public static LinearLayout container;
    public static Animation animation;
}
