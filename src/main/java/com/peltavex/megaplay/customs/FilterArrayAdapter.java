/*
 * Array adapter whose rows, in both the closed view and the drop-down, are built by inflating the
 * given layout and writing a NamedItem's name into its tv_filter_name text view.
 */
package com.peltavex.megaplay.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.models.entities.NamedItem;

import java.util.List;

public class FilterArrayAdapter extends ArrayAdapter<String> {
    private final int mResource;

    private final LayoutInflater mInflater;

    /**
     * The same list object handed to ArrayAdapter, read here as NamedItem so each row can show
     * getName().
     */
    private List<NamedItem> items;

    public FilterArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, 0, objects);
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = objects;
    }

    private View createItemView(int position, ViewGroup parent) {
        // convertView is never passed in, so each call inflates a new row instead of reusing one.
        final View view = mInflater.inflate(mResource, parent, false);
        final TextView tvFilterName = view.findViewById(R.id.tv_filter_name);
        tvFilterName.setText(items.get(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return createItemView(position, parent);
    }
}
