/*
 * Immutable protocol name with non-negative major and minor numbers, value-based equality and
 * hashing, and a "name/major.minor" string form.
 */
package http;

import java.io.Serializable;

public class ProtocolVersion implements Serializable, Cloneable {
    public final String protocol;
    public final int major;
    public final int minor;

    /**
     * A null name or a negative number throws IllegalArgumentException. Checks run in field order,
     * so a null name is reported before a bad number.
     */
    public ProtocolVersion(String protocol, int major, int minor) {
        if (protocol == null) throw new IllegalArgumentException("Protocol name may not be null");
        this.protocol = protocol;
        if (major < 0) throw new IllegalArgumentException("Protocol major version may not be negative");
        this.major = major;
        if (minor < 0) throw new IllegalArgumentException("Protocol minor version may not be negative");
        this.minor = minor;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof lets subclasses compare equal, so new HttpVersion(1, 1) equals new
        // ProtocolVersion("HTTP", 1, 1). Names are compared case-sensitively.
        if (!(obj instanceof ProtocolVersion)) {
            return false;
        }
        ProtocolVersion that = (ProtocolVersion) obj;
        return (this.protocol.equals(that.protocol))
                && (this.major == that.major)
                && (this.minor == that.minor);
    }

    @Override
    public final int hashCode() {
        // Scaling major by 100000 keeps it apart from minor in the XOR; for example, 1.1 gives the
        // name hash ^ 100000 ^ 1.
        return this.protocol.hashCode() ^ (this.major * 100000) ^ this.minor;
    }

    @Override
    public String toString() {
        return this.protocol + '/' + Integer.toString(this.major) + '.' + Integer.toString(this.minor);
    }
}
