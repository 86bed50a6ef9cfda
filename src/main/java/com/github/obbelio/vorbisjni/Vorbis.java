package com.github.obbelio.vorbisjni;

public class Vorbis {
    static {
        // The library loads only when VorbisNatives.loaded is true; otherwise native calls fail.
        if (VorbisNatives.loaded)
            System.loadLibrary("vorbisjni");
    }

    public native void open(int channels, int rate, float quality);

    public native byte[] encode(short[] buf, int start, int end);

    public native void close();
}
