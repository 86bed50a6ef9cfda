/*
 * Empty marker interface for protocol handler types.
 */
package http.protocol;

public interface ProtocolHandler {
}
