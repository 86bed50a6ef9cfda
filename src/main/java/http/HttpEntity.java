/*
 * Message body contract: the content stream, its length, and whether it can be re-read.
 */
package http;

import java.io.IOException;
import java.io.InputStream;

public interface HttpEntity {

    public abstract boolean isRepeatable();

    public abstract long getContentLength();

    public abstract InputStream getContent() throws IOException, UnsupportedOperationException;

}
