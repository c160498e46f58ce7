/*
 * Reads the played workout's id and title from the starting intent. The screen's title is chosen
 * by the id, and the congratulation text is filled with the title, so the caller must pass both
 * extras.
 */
package com.evbedex.workout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shown when a workout has been played through: congratulates on it by its title.
 */
public class CongratulationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulation);
        int workoutId = getIntent().getIntExtra("id_param", 0);
        String workoutTitle = getIntent().getStringExtra("title_param");
        // Id 100, which the main menu opens as the warm-up, gets the warm-up title. Any other id,
        // including the default 0 when the extra is missing, gets the workout title.
        setTitle(workoutId == 100 ? R.string.complete_warmup : R.string.complete_workout);
        ((TextView) findViewById(R.id.txt_congratulation)).setText(getString(R.string.congratulation, workoutTitle));
    }
}
