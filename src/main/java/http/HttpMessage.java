/*
 * HTTP message type whose only members come from HeaderProvider.
 */
package http;

public interface HttpMessage extends HeaderProvider {

}
