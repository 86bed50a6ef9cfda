/*
 * HTTP request type whose only members come from HeaderProvider.
 */
package http;

public interface HttpRequest extends HeaderProvider {

}
