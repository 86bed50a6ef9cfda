/*
 * Unchecked protocol error that carries only a message.
 */
package http;

public class ProtocolRuntimeException extends RuntimeException {

    public ProtocolRuntimeException(String message) {
        super(message);
    }
}
