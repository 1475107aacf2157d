/*
 * Immutable holder for one saved row of the settings table.
 */
package app.support.helpers;

/**
 * One saved row of the settings table, in the order loadSettings reads it.
 */
public class SavedSettings {
    /**
     * The name shown for this row in the saved settings list.
     */
    public final String name;
    public final int microphonePosition;
    public final int volumeLevel;
    public final int boostLevel;
    public final int presetPosition;
    /**
     * Band values are bar progress, the level above the equalizer's range minimum, not the raw
     * band level.
     */
    public final short firstBandProgress;
    public final short secondBandProgress;
    public final short thirdBandProgress;
    public final short fourthBandProgress;
    public final short fifthBandProgress;
    public final short equalizerState;

    /**
     * Parameters follow the table's column order after _id: name, microphone, volume, boost,
     * preset, five bands, then equalizer state.
     */
    public SavedSettings(String name, int microphonePosition, int volumeLevel, int boostLevel, int presetPosition,
                         short firstBandProgress, short secondBandProgress, short thirdBandProgress,
                         short fourthBandProgress, short fifthBandProgress, short equalizerState) {
        this.name = name;
        this.microphonePosition = microphonePosition;
        this.volumeLevel = volumeLevel;
        this.boostLevel = boostLevel;
        this.presetPosition = presetPosition;
        this.firstBandProgress = firstBandProgress;
        this.secondBandProgress = secondBandProgress;
        this.thirdBandProgress = thirdBandProgress;
        this.fourthBandProgress = fourthBandProgress;
        this.fifthBandProgress = fifthBandProgress;
        this.equalizerState = equalizerState;
    }
}
