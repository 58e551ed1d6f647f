/*
 * Shows each entry of the shared StickerRepository.items list as a plain TextView labelled with
 * the entry's name. The count and the items are read from that list on every call, so the adapter
 * follows changes to it without holding a copy.
 */
package com.gardatix.christmasphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import editor.StickerRepository;
import model.StickerModel;

/**
 * The filter gallery's adapter: one labelled cell for each filter in StickerRepository.items.
 */
public class FilterAdapter extends BaseAdapter {
    private final Context context;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return StickerRepository.items.size();
    }

    @Override
    public Object getItem(int position) {
        return StickerRepository.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView. Text, colour and padding are set again
        // every time, so a reused cell never keeps an earlier label.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
        cell.setText(((StickerModel) getItem(position)).name);
        cell.setTextColor(Color.BLACK);
        cell.setPadding(24, 12, 24, 12);
        return cell;
    }
}
