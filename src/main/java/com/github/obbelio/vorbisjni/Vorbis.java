package com.github.obbelio.vorbisjni;

import d.c.a.d.a;

public class Vorbis {
    static {
        // The library loads only when a.a is true; otherwise native calls fail.
        if (a.a)
            System.loadLibrary("vorbisjni");
    }

    public native void open(int channels, int rate, float quality);

    public native byte[] encode(short[] buf, int start, int end);

    public native void close();
}
