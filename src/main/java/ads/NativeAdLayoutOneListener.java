/*
 * Shows a Facebook native ad in the container held by NativeAdHolderTwo and, if Facebook reports
 * an error, requests an AdMob medium-rectangle banner instead. Both callbacks read context and
 * container from that holder, so they must be set before the ad is loaded. On load,
 * native_ad_layout_1 is inflated and appended, filled with the ad's texts and registered for
 * clicks on its title and button. On error, the new banner view is handed to
 * LayoutOneBannerListener; nothing here adds it to a layout.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gallanix.callblocker.mobilenumberlocationtracker.R;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdLayoutOneListener implements NativeAdListener
{
    /**
     * Only callbacks that carry this exact object are rendered; if it is null, nothing renders.
     */
    public final NativeAd nativeAd;

    public NativeAdLayoutOneListener(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        if (this.nativeAd != null) {
            if (this.nativeAd == ad) {
                // Unregistering first clears views bound on an earlier load before the ad binds to
                // the new layout.
                this.nativeAd.unregisterView();
                // The container is passed only for layout params; addView appends, so a second
                // load leaves two ad layouts in the container.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(NativeAdHolderTwo.context).inflate(R.layout.native_ad_layout_1, NativeAdHolderTwo.container, false);
                NativeAdHolderTwo.container.addView(adView);
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // The ad-choices slot is emptied and left empty by this method.
                adChoicesContainer.removeAllViews();
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // A new blink animation overwrites the holder's shared field on each load and is
                // set on the call-to-action button.
                NativeAdHolderTwo.animation = AnimationUtils.loadAnimation(NativeAdHolderTwo.context, R.anim.blink);
                nativeAdCallToAction.setAnimation(NativeAdHolderTwo.animation);
                nativeAdTitle.setText(this.nativeAd.getAdvertiserName());
                nativeAdBody.setText(this.nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(this.nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space in the layout, and the button is still
                // registered as clickable below.
                nativeAdCallToAction.setVisibility(!this.nativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
                nativeAdCallToAction.setText(this.nativeAd.getAdCallToAction());
                sponsoredLabel.setText(this.nativeAd.getSponsoredTranslation());
                // Only the title and the button are clickable; media and icon views are passed to
                // registerViewForInteraction separately.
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
        // Fall back to an AdMob medium rectangle banner
        AdView adView = new AdView(NativeAdHolderTwo.context);
        // Each error creates and loads a separate banner view with the google_banner unit id.
        adView.setAdUnitId(NativeAdHolderTwo.context.getString(R.string.google_banner));
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new LayoutOneBannerListener(adView));
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }

    @Override
    public final void onMediaDownloaded(Ad ad) {

    }
}
