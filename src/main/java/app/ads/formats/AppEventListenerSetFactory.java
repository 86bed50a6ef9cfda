package app.ads.formats;

import com.google.android.gms.ads.doubleclick.AppEventListener;

import java.util.Set;

public final class AppEventListenerSetFactory implements Provider {
  public final Lazy<Set<ListenerHolder<AppEventListener>>> listenersProvider;

  public AppEventListenerSetFactory(Lazy<Set<ListenerHolder<AppEventListener>>> provider) {
    this.listenersProvider = provider;
  }

  @Override
  public final Object get() {
    // Each get() builds a new AppEventListenerSet from the listeners the lazy provider returns.
    return new AppEventListenerSet(listenersProvider.get());
  }
}
