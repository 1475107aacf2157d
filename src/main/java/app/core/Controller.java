package app.core;

import com.google.oboe.samples.jalraRo.HomeActivity;

/**
 * Carries on the home screen's start-up once the battery-optimisation question is settled.
 */
public final class Controller {
    public final int kind;
    public Object data;
    public Object context;
    /**
     * Must hold a HomeActivity before proceed is called; another type throws ClassCastException,
     * and null throws NullPointerException.
     */
    public Object activity;

    public Controller(int kind) {
        this.kind = kind;
    }

    /** Refreshes the activity's choice of recording device. */
    public final void proceed() {
        ((HomeActivity) activity).refreshAudioDevices();
    }
}
