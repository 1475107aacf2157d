package com.mivivik.hearmaxlite;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A device where the visualizer cannot be made, e.g. without the audio permission. */
@Implements(Visualizer.class)
public class NoVisualizer {
    /**
     * Every new Visualizer fails, as it would on such a device.
     */
    @Implementation
    protected void __constructor__(int audioSession) {
        throw new UnsupportedOperationException("Cannot initialize Visualizer engine");
    }
}
