package app.network;

/**
 * The one setting that points every server URL the app names at another server: the system
 * property "app.server", a scheme, host and port such as "http://127.0.0.1:8089". The path of
 * each URL stays as written. Unset, every URL stands unchanged.
 */
public final class ServerAddress {

    public static final String PROPERTY = "app.server";

    private ServerAddress() {
    }

    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }
}
