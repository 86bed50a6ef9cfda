/*
 * Marker subtype of Header that adds no members of its own.
 */
package http;

public interface FormattedHeader extends Header {

}
