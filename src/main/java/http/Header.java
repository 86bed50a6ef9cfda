/*
 * Name and value pair describing one HTTP header.
 */
package http;

public interface Header {


    public abstract String getName();


    public abstract String getValue();
}
