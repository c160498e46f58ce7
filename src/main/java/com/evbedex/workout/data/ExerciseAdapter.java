/*
 * Binds each exercise in the list to one row of the given layout, filling in its name and its
 * seconds. The layout must hold txt_item_name and txt_item_time.
 */
package com.evbedex.workout.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evbedex.workout.Exercise;
import com.evbedex.workout.R;

import java.util.ArrayList;

/**
 * A row per exercise of a workout, with its name and its seconds.
 */
public class ExerciseAdapter extends ArrayAdapter<Exercise> {

    private final int layout;

    public ExerciseAdapter(Context context, int layout, ArrayList<Exercise> exercises, WorkoutDatabase store) {
        super(context, layout, exercises);
        // The layout id is kept so getView can inflate rows of the same layout.
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused and its texts are overwritten, so rows are inflated only while
        // the list has none to recycle.
        if (row == null) row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Exercise exercise = getItem(position);
        ((TextView) row.findViewById(R.id.txt_item_name)).setText(exercise.getName());
        ((TextView) row.findViewById(R.id.txt_item_time)).setText(
                getContext().getString(R.string.seconds, exercise.getDuration()));
        return row;
    }
}
