/*
 * Reuses the base class's list page and changes only where the workouts come from and what a tap
 * does.
 */
package com.evbedex.workout.fragments;

import com.evbedex.workout.Workout;
import com.evbedex.workout.data.WorkoutDatabase;

import java.util.ArrayList;

/**
 * List of the user's own workouts. The workout page reads built-in workouts only, so a tap here
 * opens nothing.
 */
public class MyWorkoutListFragment extends WorkoutListFragment {

    public static MyWorkoutListFragment newInstance(String param1, String param2) {
        // Builds the fragment with the same argument keys as the base class.
        return withArguments(new MyWorkoutListFragment(), param1, param2);
    }

    @Override
    ArrayList<Workout> loadWorkouts(WorkoutDatabase store) {
        return store.getMyWorkouts();
    }

    @Override
    void openWorkout(Workout workout) {
    }
}
