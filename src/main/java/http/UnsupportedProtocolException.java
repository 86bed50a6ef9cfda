/*
 * Checked ProtocolException for a protocol that is not supported.
 */
package http;

public class UnsupportedProtocolException extends ProtocolException {

}
