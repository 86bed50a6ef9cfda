/*
 * ProtocolVersion fixed to the "HTTP" protocol, with shared constants for 0.9, 1.0 and 1.1;
 * HTTP_1_1 prints as "HTTP/1.1".
 */
package http;

import java.io.Serializable;

public final class HttpVersion extends ProtocolVersion implements Serializable {

    public static final HttpVersion HTTP_0_9 = new HttpVersion(0, 9);

    public static final HttpVersion HTTP_1_0 = new HttpVersion(1, 0);

    public static final HttpVersion HTTP_1_1 = new HttpVersion(1, 1);


    public HttpVersion(int major, int minor) {
        super("HTTP", major, minor);

    }

}
