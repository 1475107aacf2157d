/*
 * Exposes a chip to accessibility services as virtual views, with id 0 for the chip itself and id
 * 1 for its close icon. Id 1 is listed only when all of the chip's close-icon conditions hold.
 * When listed, it gets a description, bounds, a click action and an enabled state that matches the
 * chip.
 */
package app.chip;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import app.accessibility.NodeAction;
import app.accessibility.NodeInfo;
import app.touchhelper.TouchHelper;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends TouchHelper {

    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip view) {
        super(view);
        this.chip = chip;
    }

    @Override
    public final void getVisibleVirtualViewIds(ArrayList ids) {
        ids.add(0);
        Rect rect = Chip.w;
        Chip chip = this.chip;
        if (chip.c() && chip.e != null && chip.e.closeIconVisible && chip.h != null) {
            ids.add(1);
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, NodeInfo node) {
        AccessibilityNodeInfo info = node.info;
        if (virtualViewId == 1) {
            Chip chip = this.chip;
            CharSequence closeContentDescription = chip.getCloseIconContentDescription();
            // An explicit close-icon description wins. Otherwise a string resource is formatted
            // with the chip text, or with an empty string when there is none, and trimmed so no
            // stray space remains.
            if (closeContentDescription != null) {
                info.setContentDescription(closeContentDescription);
            } else {
                CharSequence text = chip.getText();
                info.setContentDescription(chip.getContext().getString(2131820671, !TextUtils.isEmpty(text) ? text : "")
                        .trim());
            }
            info.setBoundsInParent(Chip.a(chip));
            node.addAction(NodeAction.CLICK);
            info.setEnabled(chip.isEnabled());
        } else {
            // Any other id, including 0, gets an empty description and the bounds held in Chip.w.
            info.setContentDescription("");
            info.setBoundsInParent(Chip.w);
        }
    }
}
