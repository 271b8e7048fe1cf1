/*
 * Filter row showing a title and a current value, both first read from XML attributes and the
 * value later replaced through setItemValue. A click on the inner layout is passed on as a click
 * on the parent of that layout.
 */
package com.peltavex.megaplay.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavex.megaplay.AttrIds;
import com.peltavex.megaplay.R;

public class NavigationFilterItem extends LinearLayout {

    private LinearLayout itemLayout;

    private TextView tvItemName;

    private TextView tvItemValue;

    @SuppressLint("UseCompatLoadingForDrawables")
    public NavigationFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Position 0 of AttrIds.NavigationFilterItem supplies the title and position 1 the initial
        // value, so that array's order must match these reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AttrIds.NavigationFilterItem);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        View view = inflater.inflate(R.layout.navigation_filter_item_menu, this, true);

        itemLayout = view.findViewById(R.id.ln_item_layout);
        // Clicks on the inner layout are forwarded to this item
        itemLayout.setOnClickListener(v -> ((View) v.getParent()).performClick());

        tvItemName = view.findViewById(R.id.tv_item_name);
        tvItemName.setText(typedArray.getString(0));

        tvItemValue = view.findViewById(R.id.tv_item_value);
        tvItemValue.setText(typedArray.getString(1));

        // Recycled only after both attribute strings have been copied into the text views.
        typedArray.recycle();
    }


    /**
     * Replaces the text shown in the value column, such as "Any" or "2000 to 2010" set by
     * NavigationBarFilterView.
     */
    public void setItemValue(String value) {
        tvItemValue.setText(value);
    }
}
