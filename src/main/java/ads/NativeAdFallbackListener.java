/*
 * Shows a Facebook native ad in the container held by NativeAdHolderThree and, if Facebook reports
 * an error, requests an AdMob unified native ad instead. Both callbacks read context and container
 * from that holder, so they must be set before the ad is loaded. On load, a new layout is inflated
 * and appended, filled from the ad's fields and registered so that its title and button take
 * clicks. On error, the loaded AdMob ad goes to UnifiedNativeLoadedListener, and failures go to
 * AdMobFailureListener, which ignores them, so a second failure leaves the container unchanged.
 */
package ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdFallbackListener implements NativeAdListener {

    /**
     * The ad this listener renders; callbacks that carry any other Ad object are ignored.
     */
    public final NativeAd nativeAd;

    public NativeAdFallbackListener(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        if (this.nativeAd != null) {
            // Identity check: only the ad passed at construction is drawn, and a null nativeAd
            // means nothing is drawn.
            if (this.nativeAd == ad) {
                // Detaches the ad from views bound on an earlier load before it is bound to the
                // new layout.
                this.nativeAd.unregisterView();
                // Inflating with attachToRoot false and then calling addView appends the layout,
                // so each load adds another copy instead of replacing the earlier one.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(NativeAdHolderThree.context)
                        .inflate(R.layout.native_ad_layout, NativeAdHolderThree.container, false);
                NativeAdHolderThree.container.addView(adView);

                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // Empties the ad-choices slot of the new layout; nothing is put back into it here.
                adChoicesContainer.removeAllViews();
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // A new blink animation replaces whatever the holder stored before, and it is then
                // set on the call-to-action button.
                NativeAdHolderThree.animation = AnimationUtils.loadAnimation(NativeAdHolderThree.context, R.anim.blink);
                nativeAdCallToAction.setAnimation(NativeAdHolderThree.animation);
                // Set the Text.
                nativeAdTitle.setText(this.nativeAd.getAdvertiserName());
                nativeAdBody.setText(this.nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(this.nativeAd.getAdSocialContext());
                // Without a call to action the button becomes INVISIBLE and still keeps its space,
                // yet it still gets text and is registered as clickable below.
                nativeAdCallToAction.setVisibility(!this.nativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
                nativeAdCallToAction.setText(this.nativeAd.getAdCallToAction());
                sponsoredLabel.setText(this.nativeAd.getSponsoredTranslation());
                // Only the title and the button are clickable; the media view and icon go to
                // registerViewForInteraction as separate arguments.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                this.nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        }
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onError(Ad ad, AdError ae) {
        // Fall back to an AdMob unified native ad
        AdLoader.Builder builder = new AdLoader.Builder(NativeAdHolderThree.context, NativeAdHolderThree.context.getString(R.string.google_native));
        // The AdMob request goes out for any error; neither ad nor ae is inspected.
        builder.forUnifiedNativeAd(new UnifiedNativeLoadedListener());
        builder
                .withAdListener(new AdMobFailureListener())
                .build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }

    @Override
    public final void onMediaDownloaded(Ad ad) {

    }
}
