package app.ads.formats;

import java.util.Set;

public final class ImpressionNotifier extends ListenerSetBase<ImpressionListener> {

  public boolean impressionSent = false;

  public ImpressionNotifier(Set<ListenerHolder<ImpressionListener>> set) {
    super(set);
  }

  /**
   * Fires at most once per instance. It is synchronized so that concurrent callers cannot both
   * dispatch.
   */
  public final synchronized void fireImpression() {
    if (!impressionSent) {
      dispatch(ImpressionListener::onAdImpression);
      impressionSent = true;
    }
  }
}
