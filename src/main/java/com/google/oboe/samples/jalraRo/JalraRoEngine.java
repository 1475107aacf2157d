/*
 * Declares the static native methods of the jalraRo audio engine. The static block loads the
 * library on first use of the class, and a missing library fails there with UnsatisfiedLinkError.
 */
package com.google.oboe.samples.jalraRo;

public enum JalraRoEngine {
    INSTANCE;

    public static native boolean create();
    public static native void setRecordingDeviceId(int deviceId);
    public static native void setLeftRightGainFactors(float leftGainFactor, float rightGainFactor);
    public static native void setNoiseReductionStrength(float strength);
    public static native boolean setEffectOn(boolean isEffectOn);
    public static native boolean setAPI(int apiSelection);
    public static native void native_setDefaultStreamValues(int defaultSampleRate, int defaultFramesPerBurst);

    // Load native library
    static {
        System.loadLibrary("jalraRo");
    }
}
