/*
 * Compound navigation entry that inflates an icon-and-label row into this LinearLayout and takes
 * its starting icon and text from the NavigationItem styleable attributes. selectItem and
 * deselectItem toggle the selected state and redraw the icon through a themed vector drawable. The
 * label colour is switched to match.
 */
package com.peltavex.megaplay.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavex.megaplay.AttrIds;
import com.peltavex.megaplay.R;

public class NavigationItem extends LinearLayout {

    private View view;
    private Context context;
    private TextView tvItemMenu;
    private View itemLayout;
    private ImageView imvIcon;

    @SuppressLint("UseCompatLoadingForDrawables")
    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.NavigationItem);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so view is this NavigationItem itself.
        view = inflater.inflate(R.layout.navigation_item_menu, this, true);

        // Clicks on the inner layout are forwarded to the parent view
        itemLayout = view.findViewById(R.id.ln_item_layout);
        itemLayout.setOnClickListener(v -> ((View) v.getParent()).performClick());

        imvIcon = view.findViewById(R.id.imv_icon);
        // Indexes 0 and 1 are positions within AttrIds.NavigationItem, not attribute ids: the
        // first entry supplies the icon and the second the label.
        imvIcon.setImageDrawable(typedArray.getDrawable(0));

        tvItemMenu = view.findViewById(R.id.tv_menu_item);
        tvItemMenu.setText(typedArray.getString(1));

        // Every read from typedArray happens before this; a recycled TypedArray must not be read again.
        typedArray.recycle();
    }

    public void setItemTitle(String itemTitle) {
        tvItemMenu.setText(itemTitle);
    }

    public void deselectItem(int drawable) {
        view.setSelected(false);
        updateIcon(imvIcon, drawable, false);
        updateTextColor(tvItemMenu, false);
    }

    public void selectItem(int drawable) {
        view.setSelected(true);
        updateIcon(imvIcon, drawable, true);
        updateTextColor(tvItemMenu, true);
    }

    private void updateIcon(ImageView imageView, int resid, boolean isSelected) {
        // The drawable id is inflated against ItemSelected or ItemUnSelected, so theme attributes
        // referenced by the vector resolve to that style's values.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, isSelected ? R.style.ItemSelected : R.style.ItemUnSelected);
        Resources resources = getResources();
        Resources.Theme theme = contextThemeWrapper.getTheme();
        imageView.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(resources, resid, theme));
    }

    private void updateTextColor(TextView textView, boolean isSelected) {
        // The text colour changes in step with the icon, so both always reflect the same selection
        // state.
        textView.setTextColor(context.getResources().getColor(isSelected ? R.color.item_selected : R.color.item_unselected));
    }
}
