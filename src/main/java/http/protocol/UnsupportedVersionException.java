/*
 * UnsupportedProtocolException subtype for an unsupported protocol version.
 */
package http.protocol;

import http.UnsupportedProtocolException;

public class UnsupportedVersionException extends UnsupportedProtocolException {

}
