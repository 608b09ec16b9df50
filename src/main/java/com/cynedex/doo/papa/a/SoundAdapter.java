/*
 * Supplies list rows for a list of SoundItem entries. Each row is inflated from the constructor's
 * layout id, or reused when the list passes back an old row. The row's name text view is filled
 * with the item's name and drawn in a font loaded once from the app assets. getItem and getItemAt
 * read the same list the constructor stored.
 */
package com.cynedex.doo.papa.a;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynedex.doo.papa.R;
import com.cynedex.doo.papa.c.SoundItem;

import java.util.List;

public class SoundAdapter extends ArrayAdapter {

    private Context context;
    private int layoutId;
    private List<SoundItem> items;
    private Typeface typeface;

    @Override
    public Object getItem(int i) {
        // Routes the adapter's generic lookup to the typed list, so callers get a SoundItem back.
        return getItemAt(i);
    }

    public SoundAdapter(Context cnt, int resourceId, List objects) {
        super(cnt, resourceId, objects);
        context = cnt;
        layoutId = resourceId;
        items = objects;
        // Loaded once here rather than in getView, so every row shares one Typeface instance.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/myriad.ttf");
    }

    public SoundItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a null convertView needs a fresh inflate, because a recycled row already has this
        // layout.
        if (view == null) {
            LayoutInflater viewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = viewInflater.inflate(layoutId, null);
        }
        SoundItem item = items.get(position);
        // A null entry leaves the row untouched, so a recycled row keeps the text it showed
        // before.
        if (item != null) {
            TextView textViewName = (TextView) view.findViewById(R.id.textViewNameSound);

            textViewName.setTypeface(typeface);

            if (textViewName != null) {
                textViewName.setText(item.getName());
            }

        }
        return view;
    }
}
