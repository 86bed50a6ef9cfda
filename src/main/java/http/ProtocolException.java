/*
 * Checked exception base for protocol errors, carrying no message.
 */
package http;

public class ProtocolException extends Exception {

}
