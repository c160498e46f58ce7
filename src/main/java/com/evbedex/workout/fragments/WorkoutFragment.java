/*
 * Shows one workout: its name and description at the top, its exercises in a list, and a button
 * that starts playback. onCreate reads the title and id from the arguments and loads the exercises
 * and the workout from the store once. Because the instance is retained, those objects are kept,
 * and onCreateView binds each fresh view to them. A tap on an exercise opens its page and counts
 * an ad tick on the host, and the button starts PlayActivity with the id and title. The host must
 * be MainActivity, which this page calls for the title, the up arrow and the banner.
 */
package com.evbedex.workout.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbedex.workout.Exercise;
import com.evbedex.workout.ExerciseActivity;
import com.evbedex.workout.MainActivity;
import com.evbedex.workout.PlayActivity;
import com.evbedex.workout.R;
import com.evbedex.workout.Workout;
import com.evbedex.workout.WorkoutUtils;
import com.evbedex.workout.data.ExerciseAdapter;
import com.evbedex.workout.data.WorkoutDatabase;

import java.util.ArrayList;

/**
 * Page with one workout and exercises
 */
public class WorkoutFragment extends Fragment {

    /**
     * The current host, reset in onAttach so the retained instance points at each new activity.
     */
    MainActivity activity;
    FragmentManager fragmentManager;
    WorkoutDatabase store;
    /**
     * Starts empty so that, without arguments, onCreate leaves the activity title alone.
     */
    private String workoutTitle = "";
    /**
     * Stays 0 when there are no arguments.
     */
    private int workoutId;
    /**
     * Loaded once in onCreate and shared with the adapter, so a click position indexes the same
     * list the rows show.
     */
    ArrayList<Exercise> exercises;
    ExerciseAdapter adapter;
    TextView nameView, descriptionView;
    FloatingActionButton playButton;
    /**
     * Read once in onCreate. onResume titles the page from it when it is present.
     */
    Workout workout;

    /**
     * The workout title is stored under "param1" and the workout id under "param2"; onCreate
     * reads them back under the same keys.
     */
    public static WorkoutFragment newInstance(String workoutTitle, int workoutId) {
        WorkoutFragment fragment = new WorkoutFragment();
        Bundle args = new Bundle();
        args.putString("param1", workoutTitle);
        args.putInt("param2", workoutId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained fragment is attached to each new activity after a configuration change.
        activity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once across configuration changes, so exercises, adapter and workout are
        // loaded once and reused by each new view.
        setRetainInstance(true); // Retain fragment when configuration changed

        // Without arguments, the title stays empty and the id stays 0.
        if (getArguments() != null) {
            workoutTitle = getArguments().getString("param1");
            workoutId = getArguments().getInt("param2");
        }

        // The host must be a MainActivity or this cast throws.
        activity = (MainActivity)getActivity();
        // An empty title leaves the activity's current title in place.
        if (workoutTitle.length()>0) activity.setTitle(workoutTitle);
        // Opened with the host activity as its context.
        store = WorkoutDatabase.getInstance(activity); //init Database
        // The arrow is switched on here as well as by MainActivity's back stack listener, which
        // runs only when the stack changes.
        activity.showBackArrow();

        // Get reference to fragment manager
        fragmentManager = activity.getFragmentManager();

        // Get list of exercises by workout
        exercises = store.getWorkoutExercises(workoutId);

        // Create adapter for the list
        adapter = new ExerciseAdapter(activity, R.layout.item_exercise_workout, exercises, store);

        // Get workout
        workout = store.getWorkout(workoutId, 1);
        // String concatenation uses the workout's toString, which is its name, or "null" when no
        // workout was found.
        WorkoutUtils.logDebug("WorkoutFragment.onCreate item = " + workout);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, because the framework adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_workout, container, false);
        // Get reference to fab
        playButton = rootView.findViewById(R.id.btn_workout_play);

        // Get reference to exercises listview
        ListView lv = rootView.findViewById(R.id.list_exercises);

        // Get reference to title and description views
        nameView = rootView.findViewById(R.id.workout_name);
        descriptionView = rootView.findViewById(R.id.workout_description);

        // For ids 100 and 101 the header views are hidden and workout is never read here. For any
        // other id, workout must be non-null here.
        if (workoutId != 100 && workoutId != 101) {
            nameView.setText(workout.getName());
            descriptionView.setText(workout.getDescription());
        } else {
            // Hide views for the special workout ids
            nameView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
        }

        // Connect list view to adapter.
        lv.setAdapter(adapter);

        // Set list item click listener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Put selected exercise to new activity
                Exercise exercise = exercises.get(i);

                // The exercise page is a separate activity, started from the host.
                Intent intent = new Intent(activity, ExerciseActivity.class);
                // Pass id to ExerciseActivity
                Bundle myData = new Bundle();
                // The exercise id travels under key "param2", so ExerciseActivity must read that
                // key.
                myData.putInt("param2", exercise.getId()); // Exercise Id
                intent.putExtras(myData);

                startActivity(intent);
                // Counted after the page starts, so every third exercise opened shows the
                // interstitial.
                activity.countAdTick(false);
            }
        });

        // Set fab click listener
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open PlayActivity with a workout
                Intent playIntent = new Intent(getActivity(), PlayActivity.class);
                // PlayActivity gets the id and title under "id_param" and "title_param".
                playIntent.putExtra("id_param", workoutId); //give activity workout id
                // The title sent is the one from the arguments, even when onResume shows the
                // stored workout's name instead.
                playIntent.putExtra("title_param", workoutTitle); //give activity workout title
                // Playback starts without counting an ad tick, unlike the exercise tap.
                startActivity(playIntent);
            }
        });

        return rootView;
    }


    @Override
    public void onDetach() {
        // Nothing is cleared on detach, so the retained fields, including activity, keep the last
        // host until onAttach replaces it.
        super.onDetach();
    }

    @Override
    public void onResume(){
        // Runs on every return to this page, including after rotation and after coming back from
        // an exercise or from playback.
        super.onResume();

        // The title from the stored workout replaces the argument title set in onCreate.
        if (workout != null) activity.setTitle(workout.getName());
        // This page shows the banner, while the workout pager hides it on resume.
        activity.showBanner();
    }

}
