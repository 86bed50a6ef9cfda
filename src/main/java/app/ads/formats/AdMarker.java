package app.ads.formats;

/**
 * A marker interface with no members; implementing it adds no behaviour.
 */
public interface AdMarker {

}
