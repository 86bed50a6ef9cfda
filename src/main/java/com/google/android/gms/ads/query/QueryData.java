package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.RemoteException;

import c.w.c0;

import com.google.android.gms.internal.ads.zzauu;
import com.google.android.gms.internal.ads.zzuj;

import d.d.b.a.c.b_2;
import app.ads.formats.ai;
import app.ads.formats.ei;
import app.ads.formats.gi;
import app.ads.formats.n42;
import app.ads.formats.od;
import app.ads.formats.vl;

public class QueryData {
    public n42 a;

    public QueryData(n42 queryInfo) {
        this.a = queryInfo;
    }

    public static void generate(QueryDataConfiguration queryConfiguration, QueryDataGenerationCallback generationCallback) {
        Context appCtx = queryConfiguration.getContext();
        Context context = appCtx;
        b_2 wrappedContext = new b_2(context);
        ai signalGenerator;
        try {
            // Any failure in this lookup is reported once as "Internal Error." and nothing else
            // runs.
            signalGenerator = ((gi) c0.a(context, "com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl", ei::a)).d(wrappedContext, 12451009);
        } catch (vl | RemoteException | NullPointerException e) {
            generationCallback.onFailure("Internal Error.");
            return;
        }
        try {
            // The format name and ad size follow the configuration subclass. Unmatched types send
            // "UNKNOWN" with a default zzuj. The callback is handed on inside od.
            signalGenerator.a(wrappedContext, new zzauu(queryConfiguration.getAdUnitId(), queryConfiguration instanceof BannerQueryDataConfiguration ? "BANNER" : queryConfiguration instanceof InterstitialQueryDataConfiguration ? "INTERSTITIAL" : queryConfiguration instanceof NativeQueryDataConfiguration ? "NATIVE" : queryConfiguration instanceof RewardedQueryDataConfiguration ? "REWARDED" : "UNKNOWN", queryConfiguration instanceof BannerQueryDataConfiguration ? new zzuj(queryConfiguration.getContext(), ((BannerQueryDataConfiguration) queryConfiguration).getAdSize()) : queryConfiguration instanceof InterstitialQueryDataConfiguration ? new zzuj() : queryConfiguration instanceof NativeQueryDataConfiguration ? zzuj.zzg(queryConfiguration.getContext()) : queryConfiguration instanceof RewardedQueryDataConfiguration ? zzuj.zzol() : new zzuj()), new od(generationCallback));
        } catch (RemoteException e) {
            generationCallback.onFailure("Internal Error.");
        }
    }

    public String getQuery() {
        // Returns the query held by the n42 given to the constructor.
        return this.a.a;
    }
}
