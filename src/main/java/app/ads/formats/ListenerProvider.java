package app.ads.formats;

import app.util.AdUtils;

/**
 * Wraps the lazily obtained AdResponse in a ListenerHolder tagged with ListenerSource.DEFAULT.
 */
public final class ListenerProvider implements Provider {

  public final Lazy<AdResponse> source;

  public ListenerProvider(ProviderModule module, Lazy<AdResponse> source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    AdResponse response = source.get();
    ListenerHolder holder = new ListenerHolder<>(response, ListenerSource.DEFAULT);
    AdUtils.checkNotNull(holder, "Cannot return null from a non-@Nullable @Provides method");
    return (ListenerHolder) holder;
  }
}
