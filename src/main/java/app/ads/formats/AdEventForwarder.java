package app.ads.formats;

import android.os.RemoteException;

import app.util.AdUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards ad events up a chain of parents. Each event is delivered by the root, the forwarder
 * whose parent is null, and never by a forwarder that has a parent.
 */
public final class AdEventForwarder implements AdListener2, AdClosedListener, ListenerBinder {

  public final AtomicReference<AdListenerStub> adListener = new AtomicReference<>();
  public final AtomicReference<RewardedListener> rewardedListener = new AtomicReference<>();
  public final AtomicReference<AdClosedListener> eventListener = new AtomicReference<>();
  public final AdLoaderDependencies dependencies;
  public AdEventForwarder parent = null;

  public AdEventForwarder(AdLoaderDependencies dependencies) {
    this.dependencies = dependencies;
  }

  @Override
  public final void onAdClosed() {
    // Walks to the root. The parent links must not form a cycle, or this loop never ends.
    AdEventForwarder parentListener = this;
    while (true) {
      AdEventForwarder nextParent = parentListener.parent;
      if (nextParent == null) {
        break;
      }
      parentListener = nextParent;
    }
    AdUtils.callIfPresent(parentListener.eventListener, AdClosedListener::onAdClosed);
  }

  public final void forwardEvent(AdEvent adEvent) {
    AdEventForwarder parentListener = this;
    while (true) {
      AdEventForwarder nextParent = parentListener.parent;
      if (nextParent == null) {
        break;
      }
      parentListener = nextParent;
    }
    AdListenerStub delegate = parentListener.adListener.get();
    // If the root has no delegate registered, the event is dropped without notice.
    if (delegate != null) {
      try {
        delegate.onEvent(adEvent);
      } catch (RemoteException exception) {
        AdUtils.logError("#007 Could not call remote method.", exception);
      }
    }
  }

  @Override
  public final void onAdFailedToLoad(int i) {
    AdEventForwarder parentListener = this;
    while (true) {
      AdEventForwarder nextParent = parentListener.parent;
      if (nextParent == null) {
        break;
      }
      parentListener = nextParent;
    }
    AdListenerStub delegate = parentListener.adListener.get();
    if (delegate != null) {
      try {
        delegate.onAdFailedToLoad(i);
      } catch (RemoteException exception) {
        AdUtils.logError("#007 Could not call remote method.", exception);
      }
    }
  }

  public final void notifyRewardedLoaded() {
    AdEventForwarder parentListener = this;
    while (true) {
      AdEventForwarder nextParent = parentListener.parent;
      if (nextParent == null) {
        break;
      }
      parentListener = nextParent;
    }
    AdLoaderHolder holder = parentListener.dependencies.loaderHolder;
    if (holder != null) {
      holder.adLoader.onLoaded();
    }
    AdUtils.callIfPresent(parentListener.rewardedListener, RewardedListener::onAdLoaded);
  }

  @Override
  public final void setParent(ListenerBinder listenerBinder) {
    // Only an AdEventForwarder may be passed; any other ListenerBinder throws ClassCastException.
    // Passing null makes this forwarder the root.
    this.parent = (AdEventForwarder) listenerBinder;
  }
}
