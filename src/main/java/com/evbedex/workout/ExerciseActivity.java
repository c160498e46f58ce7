package com.evbedex.workout;

import android.os.Bundle;
import android.support.v7.app.e;
import android.view.MenuItem;
import android.widget.TextView;

import com.evbedex.workout.data.WorkoutDatabase;

/**
 * Page of one exercise, opened with its id under "param2".
 */
public class ExerciseActivity extends e {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        if (f() != null) f().a(true);

        Exercise exercise = WorkoutDatabase.getInstance(this).getExercise(getIntent().getIntExtra("param2", 0));
        setTitle(exercise.getName());
        ((TextView) findViewById(R.id.txt_exercise_name)).setText(exercise.getName());
        ((TextView) findViewById(R.id.txt_exercise_description)).setText(exercise.getDescription());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
