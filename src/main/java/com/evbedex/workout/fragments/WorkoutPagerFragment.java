package com.evbedex.workout.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbedex.workout.MainActivity;
import com.evbedex.workout.R;
import com.evbedex.workout.UI.SlidingTabLayout;
import com.evbedex.workout.WorkoutUtils;
import com.evbedex.workout.data.WorkoutPagerAdapter;

/**
 * Pager with workout tabs
 */
public class WorkoutPagerFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // Parameters for fragment created by newInstance()
    private String firstParam;
    private String secondParam;

    WorkoutPagerAdapter pagerAdapter;

    FragmentManager fragmentManager;

    MainActivity activity;

    public WorkoutPagerFragment() {}

    /**
     * onCreate reads both strings back under ARG_PARAM1 and ARG_PARAM2.
     */
    public static WorkoutPagerFragment newInstance(String param1, String param2) {
        WorkoutPagerFragment fragment = new WorkoutPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }

        activity = (MainActivity)getActivity();

        // getChildFragmentManager exists only from API 17. On older devices the activity's manager
        // is used, so pages attach to the activity instead of nesting in this fragment.
        if (WorkoutUtils.sdkVersion > Build.VERSION_CODES.JELLY_BEAN) { // Nested fragments available from ver.17 on
            // Get reference to nested fragment manager to load new nested fragments from another fragment!
            fragmentManager = getChildFragmentManager();
        } else {
            fragmentManager = activity.getFragmentManager();
        }

        // Instantiate the pager adapter
        pagerAdapter = new WorkoutPagerAdapter(fragmentManager, activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate fragment view
        View rootView = inflater.inflate(R.layout.fragment_workout_pager, container, false);

        // Get reference to the view pager
        ViewPager pager = rootView.findViewById(R.id.workout_pager);
        // Connect pager to adapter
        pager.setAdapter(pagerAdapter);

        // Get reference to the sliding tabs
        SlidingTabLayout slidingTabLayout = rootView.findViewById(R.id.slidingTab);
        // Center tabs to take a full width of the screen
        slidingTabLayout.setDistributeEvenly(true);
        // Link tabs with the view pager
        slidingTabLayout.setViewPager(pager);

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume(){
        super.onResume();

        // The banner is hidden here and shown again when a single workout page resumes.
        activity.hideBanner();
        activity.setTitle(R.string.workout);
    }

}
