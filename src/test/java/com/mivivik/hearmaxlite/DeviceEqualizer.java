/*
 * Answers the platform equalizer's parameter reads and writes in the activity tests. Its values
 * are five fixed band frequencies, a -1500..1500 level range, three named presets and a band-level
 * array that writes change. Setting a preset replaces the whole array with that preset's row,
 * while band writes change single entries, so later reads see both.
 */
package com.mivivik.hearmaxlite;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * The equalizer a phone reports: five bands (60 Hz to 14 kHz), levels -1500..1500 mB, and
 * presets that set the band levels. Robolectric's own reports no presets and fails to read a
 * band level.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    /**
     * In millihertz: 60000 is 60 Hz and 3600000 is 3.6 kHz, which the screens label "60" and
     * "3.6k".
     */
    static final int[] CENTER_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESETS = {"Normal", "Bass", "Voice"};
    static final short[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {600, 300, 0, 0, 0}, {-300, 0, 400, 400, 0}};
    /**
     * A copy, so band writes never change the preset table; it starts on row 0 to match preset 0.
     */
    private short[] levels = PRESET_LEVELS[0].clone();
    private short preset;

    @Implementation
    protected int native_getParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        ByteBuffer v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
        // The first int of param picks the query. A second int at byte 4, present only when param
        // is longer than 4 bytes, is the band or preset index; otherwise the index is 0.
        int arg = paramSize > 4 ? p.getInt(4) : 0;
        switch (p.getInt(0)) {
            // Each case writes into value and returns the number of bytes it wrote.
            case 0: v.putShort(0, (short) levels.length); return 2;
            case 1: v.putShort(0, (short) -1500).putShort(2, (short) 1500); return 4;
            case 2: v.putShort(0, levels[arg]); return 2;
            case 3: v.putInt(0, CENTER_MILLIHERTZ[arg]); return 4;
            case 6: v.putShort(0, preset); return 2;
            case 7: v.putShort(0, (short) PRESETS.length); return 2;
            // Writes the name's bytes and a closing zero byte, so "Normal" returns 7.
            case 8: v.put(PRESETS[arg].getBytes()).put((byte) 0); return PRESETS[arg].length() + 1;
            default: return super.native_getParameter(paramSize, param, valueSize, value);
        }
    }

    @Implementation
    protected int native_setParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        short level = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
        switch (p.getInt(0)) {
            case 2: levels[p.getInt(4)] = level; return 0;
            // Records the preset and loads a copy of its row, so a later band write leaves
            // PRESET_LEVELS untouched.
            case 6: preset = level; levels = PRESET_LEVELS[level].clone(); return 0;
            default: return super.native_setParameter(paramSize, param, valueSize, value);
        }
    }
}
