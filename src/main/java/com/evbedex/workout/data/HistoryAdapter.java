/*
 * Shows history items in the platform's two-line row. The workout name goes on the first line and
 * the start and end times on the second. setItems swaps the whole list.
 */
package com.evbedex.workout.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evbedex.workout.HistoryItem;
import com.evbedex.workout.R;

import java.util.ArrayList;

/**
 * A row per played workout of a day, with its name and its start and end times.
 */
public class HistoryAdapter extends ArrayAdapter<HistoryItem> {

    public HistoryAdapter(Context context, ArrayList<HistoryItem> items) {
        // Passes a new list, so later setItems calls clear this adapter's own copy and never the
        // caller's list.
        super(context, android.R.layout.simple_list_item_2, new ArrayList<HistoryItem>(items));
    }

    public void setItems(ArrayList<HistoryItem> items) {
        // Clearing first makes the new items replace the old ones instead of being appended.
        clear();
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // The row layout is fixed to the platform's two-line item, whose text1 and text2 views are
        // filled below.
        if (row == null) row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        HistoryItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getWorkout());
        ((TextView) row.findViewById(android.R.id.text2)).setText(
                getContext().getString(R.string.history_time, item.getTimeBegin(), item.getTimeEnd()));
        return row;
    }
}
