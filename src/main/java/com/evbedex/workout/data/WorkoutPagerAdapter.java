/*
 * Maps pager positions 0 and 1 to WorkoutListFragment and MyWorkoutListFragment, with titles from
 * R.string.workout and R.string.my_workout, and reports two pages; the stored Context resolves the
 * strings.
 */
package com.evbedex.workout.data;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.b.a.e;

import com.evbedex.workout.R;
import com.evbedex.workout.fragments.MyWorkoutListFragment;
import com.evbedex.workout.fragments.WorkoutListFragment;

public class WorkoutPagerAdapter extends e {
	
	/**
	 * Used only to look up title strings for the fragments and page titles.
	 */
	Context context;

	public WorkoutPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	// Fragment for the given page
	@Override
	public Fragment a(int position) {
		Fragment item = null;
		// Positions other than 0 and 1 return null; b() reports 2 pages, so only those two are
		// expected.
		switch (position) {
		case 0:
			item = WorkoutListFragment.newInstance(context.getString(R.string.workout),"");
			break;
		case 1:
			item = MyWorkoutListFragment.newInstance(context.getString(R.string.my_workout),"");
			break;
		default:
			break;
		}
		return item;
	}

	// Page count
	@Override
	public int b() {
		return 2;
	}
	
	// Page title
	@Override
	public CharSequence b(int position) {
		// Starts as an empty title, which is what positions outside 0 and 1 get.
		CharSequence result = "";
		switch (position) {
		case 0:
			result = context.getString(R.string.workout);
			break;
		case 1:
			result = context.getString(R.string.my_workout);
			break;

		default:
			break;
		}
		return result;
	}

}
