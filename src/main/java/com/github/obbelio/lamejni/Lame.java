/*
 * Wraps the native lamejni library, loaded once: open, encode sample ranges, then close.
 */
package com.github.obbelio.lamejni;

public class Lame {
    static {
        System.loadLibrary("lamejni");
    }

    public native void open(int channels, int samplerate, int vbr_quality, int cbr_bitrate);

    public native byte[] encode(short[] input, int start, int end);

    public native byte[] close();
}
