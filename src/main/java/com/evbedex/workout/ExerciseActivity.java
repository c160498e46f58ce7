/*
 * Loads the exercise whose id arrives in the intent from the store. Its name becomes the screen
 * title and fills the name view, and its description fills the other view. The up arrow acts like
 * the back key.
 */
package com.evbedex.workout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.evbedex.workout.data.WorkoutDatabase;

/**
 * Page of one exercise, opened with its id under "param2".
 */
public class ExerciseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra reads as id 0. The name is read at once, so getExercise must return an
        // exercise for the given id.
        Exercise exercise = WorkoutDatabase.getInstance(this).getExercise(getIntent().getIntExtra("param2", 0));
        setTitle(exercise.getName());
        ((TextView) findViewById(R.id.txt_exercise_name)).setText(exercise.getName());
        ((TextView) findViewById(R.id.txt_exercise_description)).setText(exercise.getDescription());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result still comes from the super call, so the up press is not reported as consumed
        // here.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
