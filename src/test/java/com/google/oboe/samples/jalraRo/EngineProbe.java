package com.google.oboe.samples.jalraRo;

/** Reads back what the native engine stand-in was given. Public: EngineRunner keeps it out of the sandbox. */
public final class EngineProbe {
    static {
        // Runs once, because this class stays outside the sandboxes. A native library can be
        // loaded by only one class loader.
        System.loadLibrary("jalraRo");
    }

    /** Created, effect on (1/0), recording device id, sample rate, frames per burst. */
    public static native int[] ints();

    /** Left gain, right gain, noise reduction strength. */
    public static native float[] gains();

    public static native void reset();
}
