/*
 * Stand-in for the opus wrapper's "natives loaded" flag (its library is served by no registry);
 * not that library's code.
 */
package com.github.obbelio.opusjni;

public class OpusNatives {
    /** True where the opusjni native library is present; these machines lack it. */
    public static boolean loaded = false;
}
