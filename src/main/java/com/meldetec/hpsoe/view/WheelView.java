package com.meldetec.hpsoe.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meldetec.hpsoe.R;

import java.util.List;

/**
 * A horizontal picker: one equal-width text per item in a row; tapping an item selects it, and the
 * selected one is drawn in the primary color.
 */
public class WheelView extends LinearLayout {

    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(int index);
    }

    private OnWheelItemSelectedListener listener;
    private int selectedIndex = -1;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the items; nothing is selected until selectIndex or a tap.
     */
    public void setItems(List<String> items) {
        removeAllViews();
        selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.GRAY);
            int index = i;
            item.setOnClickListener(v -> selectIndex(index));
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Highlights the item at index and tells the listener, if one is set.
     */
    public void selectIndex(int index) {
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            ((TextView) getChildAt(selectedIndex)).setTextColor(Color.GRAY);
        }
        selectedIndex = index;
        ((TextView) getChildAt(index)).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        if (listener != null) {
            listener.onWheelItemSelected(index);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }
}
