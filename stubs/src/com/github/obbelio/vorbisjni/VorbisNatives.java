/*
 * Stand-in for the vorbis wrapper's "natives loaded" flag (its library is served by no registry);
 * not that library's code.
 */
package com.github.obbelio.vorbisjni;

public class VorbisNatives {
    /** True where the vorbisjni native library is present; these machines lack it. */
    public static boolean loaded = false;
}
