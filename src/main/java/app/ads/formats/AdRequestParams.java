package app.ads.formats;

import android.content.Context;
import android.os.Bundle;

public class AdRequestParams {

  public final Context context;

  public final AdSource adSource;

  public Bundle extras;

  public final String adUnitId;

  public final AdSize2 adSize;

  /**
   * adOptions is not read. Every field is copied from the builder as it stands, so builder fields
   * that were never set stay null.
   */
  public AdRequestParams(Builder builder, AdOptions adOptions) {
    context = builder.context;
    adSource = builder.adSource;
    extras = builder.extras;
    adUnitId = builder.adUnitId;
    adSize = builder.adSize;
  }

  public static final class Builder {

    public Context context;

    public String adUnitId;

    public AdSize2 adSize;

    public AdSource adSource;

    public Bundle extras;

    public final Builder setAdUnitId(String adUnitId) {
      this.adUnitId = adUnitId;
      return this;
    }

    /**
     * Builds with no options. Later reassignments of builder fields do not affect the result.
     */
    public final AdRequestParams build() {
      return new AdRequestParams(this, null);
    }
  }
}
