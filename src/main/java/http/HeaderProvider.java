/*
 * Anything that can return its first header with a given name.
 */
package http;

public interface HeaderProvider {

    public abstract Header getFirstHeader(String name);
}
