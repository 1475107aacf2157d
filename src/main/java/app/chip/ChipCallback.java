/*
 * Reacts to font loading and state changes for one of two targets, chosen by kind. For kind 0 the
 * target is a Chip, whose text is set again and laid out anew once a font is applied. For any
 * other kind the target is a TextHelper, which is marked dirty. Its delegate, if present, is then
 * resized and redrawn.
 */
package app.chip;

import android.graphics.Typeface;

import app.callbacks.BaseCallback;
import app.text.TextDelegate;
import app.text.TextHelper;

import com.google.android.material.chip.Chip;

public final class ChipCallback extends BaseCallback {
    // 0: target is a Chip; otherwise a TextHelper
    public final int kind;
    public final Object target;

    public ChipCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void noOp(int value) {}

    @Override
    public final void onFontApplied(Typeface typeface, boolean isPending) {
        switch (kind) {
            case 0:
                Chip chip = (Chip) target;
                // Setting the text again makes the chip measure it with the new typeface. The text
                // comes from chip.e when its shouldDrawText flag is set, otherwise it is the
                // chip's current text.
                boolean drawsText = chip.e.shouldDrawText;
                chip.setText(drawsText ? chip.e.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A pending font is ignored; only a final one triggers the refresh.
                if (!isPending) {
                    TextHelper holder = (TextHelper) target;
                    holder.dirty = true;
                    TextDelegate callback = (TextDelegate) holder.delegateRef.get();
                    if (callback != null) {
                        // The delegate is cast to ChipBackgroundDrawable, so any other
                        // TextDelegate would throw ClassCastException here.
                        ChipBackgroundDrawable drawable = (ChipBackgroundDrawable) callback;
                        drawable.recalculateSize();
                        drawable.invalidateSelf();
                    }
                    return;
                }
        }
    }

    @Override
    public final void onStateChanged(int status) {
        // Chips ignore state changes, while other targets refresh whatever the status value is.
        switch (kind) {
            case 0:
                return;
            default:
                TextHelper holder = (TextHelper) target;
                holder.dirty = true;
                TextDelegate callback = (TextDelegate) holder.delegateRef.get();
                if (callback != null) {
                    ChipBackgroundDrawable drawable = (ChipBackgroundDrawable) callback;
                    drawable.recalculateSize();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
