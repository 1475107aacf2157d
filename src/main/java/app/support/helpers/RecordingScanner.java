package app.support.helpers;

import com.mivivik.hearmaxlite.PremiumActivity;

import java.io.File;
import java.util.List;

/**
 * Fills the list with the names of the .mp3 files in the folder, without the extension.
 */
public class RecordingScanner extends Thread {
    private final File directory;
    private final List<String> names;

    public RecordingScanner(PremiumActivity activity, File directory, List<String> names) {
        this.directory = directory;
        this.names = names;
    }

    @Override
    public void run() {
        File[] files = directory.listFiles();
        // listFiles gives null for a missing folder or a read error; the list is then left
        // unchanged.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".mp3")) {
                // Drops the last four characters, ".mp3", so "talk.mp3" becomes "talk". The match
                // is case-sensitive, and the list is never cleared first.
                names.add(file.getName().substring(0, file.getName().length() - 4));
            }
        }
    }
}
