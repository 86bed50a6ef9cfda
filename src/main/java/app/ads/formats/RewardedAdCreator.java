package app.ads.formats;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.remote.RemoteObjectWrapper;
import app.util.AdUtils;

/**
 * Creates a rewarded ad remotely, through a given proxy, or as an empty fallback object.
 */
public final class RewardedAdCreator extends AdCreatorTask {
  public final Context context;

  public final AdapterCreator adapterCreator;

  public final String adUnitId;

  public RewardedAdCreator(AdLoaderFactory factory, Context context, String str, AdapterCreator adapterCreator) {
    this.context = context;
    this.adUnitId = str;
    this.adapterCreator = adapterCreator;
  }

  @Override
  public final Object createFallback() {
    // Records the fallback under the "rewarded" format before returning a placeholder.
    AdLoaderFactory.recordFallback(context, "rewarded");
    return new EmptyAdObject();
  }

  @Override
  public final Object createRemote() throws RemoteException {
    IRewardedAd retval = null;
    Context context = this.context;
    String str = adUnitId;
    AdapterCreator creator = adapterCreator;
    RemoteObjectWrapper<Context> wrapper = new RemoteObjectWrapper<>(context);
    try {
      IRewardedAdCreator adCreator = (IRewardedAdCreator) AdUtils.loadRemoteCreator(context,
          "com.google.android.gms.ads.rewarded.ChimeraRewardedAdCreatorImpl", RewardedAdCreatorFactory.INSTANCE);
      IBinder binder = ((RewardedAdCreatorProxy) adCreator).newRewardedAd(wrapper, str, creator, 19649000);
      // A null binder, or any creator or remote failure, yields null instead of an exception.
      if (binder == null) {
        return retval;
      }
      IInterface server = binder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAd");
      // Uses the object directly when the binder is local to this process; otherwise wraps the
      // binder in a proxy.
      return server instanceof IRewardedAd ? ((IRewardedAd) server) : new RewardedAdProxy(binder);
    } catch (CreatorException | RemoteException e) {
      AdUtils.logError("#007 Could not call remote method.", e);
      return retval;
    }
  }

  @Override
  public final Object createWithProxy(CreatorProxy proxy) throws RemoteException {
    return proxy.createRewardedAd(new RemoteObjectWrapper<>(this.context), this.adUnitId, this.adapterCreator, 19649000);
  }
}
