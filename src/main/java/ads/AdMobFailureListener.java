/*
 * AdMob ad listener that ignores load failures, so a failed load ends silently.
 */
package ads;

import com.google.android.gms.ads.AdListener;

public final class AdMobFailureListener extends AdListener
{
    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }
}
