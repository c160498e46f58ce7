/*
 * Inflates a list, fills it through loadWorkouts and sends taps to openWorkout. Subclasses change
 * the list by overriding those two hooks. By default it lists workouts of type 1 and asks the
 * MainActivity host to open the tapped one on its back stack.
 */
package com.evbedex.workout.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evbedex.workout.MainActivity;
import com.evbedex.workout.R;
import com.evbedex.workout.Workout;
import com.evbedex.workout.data.WorkoutDatabase;

import java.util.ArrayList;

/**
 * List of the built-in workouts; a tap opens the workout's page.
 */
public class WorkoutListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ArrayList<Workout> workouts;

    public static WorkoutListFragment newInstance(String param1, String param2) {
        return withArguments(new WorkoutListFragment(), param1, param2);
    }

    /**
     * Generic, so each subclass's newInstance gets its own type back with the shared argument
     * keys.
     */
    static <T extends Fragment> T withArguments(T fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // Workouts shown by this list
    ArrayList<Workout> loadWorkouts(WorkoutDatabase store) {
        return store.getWorkoutsByType(1);
    }

    /**
     * The host must be MainActivity. The workout's name becomes the page title, and its id selects
     * the exercises.
     */
    void openWorkout(Workout workout) {
        ((MainActivity) getActivity()).openWorkout(workout.getName(), workout.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_workout_list, container, false);
        ListView lv = rootView.findViewById(R.id.list_workouts);

        // Reloaded on every new view, so a workout added to the store appears once the view is
        // rebuilt.
        workouts = loadWorkouts(WorkoutDatabase.getInstance(getActivity()));
        lv.setAdapter(new ArrayAdapter<Workout>(getActivity(), android.R.layout.simple_list_item_1, workouts));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap position indexes workouts, the same list the adapter shows, so it always
                // matches the row.
                openWorkout(workouts.get(i));
            }
        });
        return rootView;
    }
}
