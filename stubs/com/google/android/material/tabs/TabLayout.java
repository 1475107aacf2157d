/*
 * Stand-in for material's TabLayout (outside library). The tabs come from the layout's
 * android:entries array; child 0 is the strip that holds one tab view (with its TextView) a tab.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        final int position;
        final TextView label;

        Tab(int position, TextView label) {
            this.position = position;
            this.label = label;
        }

        public int getPosition() {
            return position;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        LinearLayout strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In this stub the tabs come from the android:entries text array; Material's TabLayout
        // builds its tabs from TabItem children or addTab instead.
        CharSequence[] titles = getResources().getTextArray(
                attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0));
        for (CharSequence title : titles) {
            LinearLayout tabView = new LinearLayout(context);
            tabView.setGravity(Gravity.CENTER);
            TextView label = new TextView(context);
            label.setText(title);
            tabView.addView(label);
            Tab tab = new Tab(tabs.size(), label);
            tabs.add(tab);
            tabView.setOnClickListener(v -> selectTab(tab, true));
            strip.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        show(tabs.isEmpty() ? null : tabs.get(0));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * updateIndicator is ignored in this stub, which marks the selected tab only by white text;
     * Material also moves the tab indicator when it is true.
     */
    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab previous = selected;
        show(tab);
        if (listener == null) {
            return;
        }
        if (previous == tab) {
            listener.onTabReselected(tab);
            return;
        }
        if (previous != null) {
            listener.onTabUnselected(previous);
        }
        listener.onTabSelected(tab);
    }

    private void show(Tab tab) {
        selected = tab;
        for (Tab each : tabs) {
            each.label.setTextColor(each == tab ? Color.WHITE : Color.GRAY);
        }
    }
}
