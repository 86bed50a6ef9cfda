package com.github.obbelio.opusjni;

public class Opus {
    static {
        // The library loads only when OpusNatives.loaded is true; otherwise native calls fail.
        if (OpusNatives.loaded)
            System.loadLibrary("opusjni");
    }

    public native void open(int channel, int samplerate, int bitrate);

    public native byte[] encode(short[] buf, int start, int end);

    public native void close();
}
