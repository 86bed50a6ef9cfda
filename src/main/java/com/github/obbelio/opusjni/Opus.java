package com.github.obbelio.opusjni;

import d.c.a.c.a;

public class Opus {
    static {
        // The library loads only when a.a is true; otherwise native calls fail.
        if (a.a)
            System.loadLibrary("opusjni");
    }

    public native void open(int channel, int samplerate, int bitrate);

    public native byte[] encode(short[] buf, int start, int end);

    public native void close();
}
