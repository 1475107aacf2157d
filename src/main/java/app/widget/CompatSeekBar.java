package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The SeekBar the project's own seek bars extend.
 */
public class CompatSeekBar extends SeekBar {
    public CompatSeekBar(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so seek bars declared in XML need it.
     */
    public CompatSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
