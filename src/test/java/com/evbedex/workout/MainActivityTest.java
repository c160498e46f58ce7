/*
 * Drives MainActivity under Robolectric against the store's shipped content. It covers the tabbed
 * pager, opening a workout page and going back, a rotation with the page open, the exercise page,
 * the menu entries and the ad counter. Each test starts a fresh activity and idles the main looper
 * so fragment transactions have run before views are checked. The shared store is closed after
 * each test.
 */
package com.evbedex.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evbedex.workout.data.WorkoutDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void closeStore() {
        // Runs after every test, pass or fail, so the store opened by that test is closed.
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    private MainActivity start() {
        // setup takes the activity through create, start and resume, so the pager transaction has
        // been committed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted commit, after which the pager's lists exist.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The names that the list's rows show
    private static String[] texts(ListView list) {
        // Builds each row fresh with a null convert view, so the result does not depend on which
        // rows the list has laid out.
        String[] result = new String[list.getAdapter().getCount()];
        for (int i = 0; i < result.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Workout lists use the platform's one-line row, which is itself a TextView. Exercise
            // rows are read through txt_item_name.
            TextView name = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.txt_item_name);
            result[i] = name.getText().toString();
        }
        return result;
    }

    private static void tap(ListView list, int position) {
        // Uses the position as the id too, and idles so any transaction started by the click has
        // run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsBothTabsAndSwitchesToTheUsersWorkouts() {
        // Inserted before the activity starts, so the second tab's list already holds it when it
        // is built.
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication()).insertWorkout(0, "Mine", "", "", 1, 2);
        MainActivity activity = start();

        assertEquals("Workout", activity.getTitle().toString());
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slidingTab)).getChildAt(0);
        assertEquals("Workout", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("My workout", ((TextView) strip.getChildAt(1)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.workout_pager);
        // Expects the store's three built-in workouts in this order in the first page's list.
        assertEquals(new String[] {"Full body", "Legs", "Upper body"}, texts((ListView) pager.getChildAt(0)));

        // A tab click sets the pager page, and the page change listener then marks that tab
        // selected.
        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected());
        assertEquals(new String[] {"Mine"}, texts((ListView) pager.getChildAt(1)));
    }

    @Test
    public void tapOpensTheWorkoutPageWithBannerAndBackReturnsToThePager() {
        MainActivity activity = start();
        View banner = activity.findViewById(R.id.banner);
        // The pager hides the banner, so the banner starts gone.
        assertEquals(View.GONE, banner.getVisibility());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.workout_pager);
        // Position 1 is "Legs" in the first list.
        tap((ListView) pager.getChildAt(0), 1);
        assertEquals("Legs", ((TextView) activity.findViewById(R.id.workout_name)).getText().toString());
        assertEquals("Legs", activity.getTitle().toString());
        ListView exercises = (ListView) activity.findViewById(R.id.list_exercises);
        assertEquals(new String[] {"Squats", "Lunges"}, texts(exercises));
        TextView seconds = (TextView) exercises.getAdapter().getView(0, null, exercises).findViewById(R.id.txt_item_time);
        // The first exercise's duration of 2 is printed through the seconds string.
        assertEquals("2 s", seconds.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Up runs onBackPressed, which pops the workout page and brings the pager back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        // With the page popped, its header view is gone from the hierarchy.
        assertNull(activity.findViewById(R.id.workout_name));
        assertEquals(View.GONE, banner.getVisibility());
        // Looked up again, because the pager's view was rebuilt when the pager returned.
        pager = (ViewPager) activity.findViewById(R.id.workout_pager);
        assertEquals(new String[] {"Full body", "Legs", "Upper body"}, texts((ListView) pager.getChildAt(0)));
    }

    @Test
    public void workoutPageTitlesTheNewActivityAfterRotation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens Legs before recreating, so the retained page is what the new activity restores.
        tap((ListView) ((ViewPager) controller.get().findViewById(R.id.workout_pager)).getChildAt(0), 1);

        // recreate rebuilds the activity as a rotation does, and the retained fragment is attached
        // to the new instance.
        MainActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // onResume titles the new activity from the kept workout, and restoring the back stack
        // turns on the up arrow.
        assertEquals("Legs", ((TextView) rotated.findViewById(R.id.workout_name)).getText().toString());
        assertEquals("Legs", rotated.getTitle().toString());
        // The mask isolates the up flag from the other display options.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, rotated.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void exerciseTapOpensTheExercisePage() {
        MainActivity activity = start();
        // Position 2 opens the third workout. Its second exercise is the plank checked below.
        tap((ListView) ((ViewPager) activity.findViewById(R.id.workout_pager)).getChildAt(0), 2);
        tap((ListView) activity.findViewById(R.id.list_exercises), 1);

        // The intent the tap started is replayed into a real ExerciseActivity, so the "param2" key
        // is checked end to end.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ExerciseActivity page = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        assertEquals("Plank", ((TextView) page.findViewById(R.id.txt_exercise_name)).getText().toString());
        assertEquals("Hold the body straight on forearms and toes.",
                ((TextView) page.findViewById(R.id.txt_exercise_description)).getText().toString());
    }

    @Test
    public void menuOpensTheWarmUpWithoutHeaderAndTheCalendar() {
        MainActivity activity = start();
        // The warm-up item opens id 100, whose header views the page hides.
        shadowOf(activity).clickMenuItem(R.id.menu_warmup);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.workout_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.workout_description).getVisibility());
        assertEquals(new String[] {"Jumping jacks", "Arm circles"}, texts((ListView) activity.findViewById(R.id.list_exercises)));

        // The calendar item starts its own activity instead of a page.
        shadowOf(activity).clickMenuItem(R.id.menu_calendar);
        assertEquals(MyCalendarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialShowsEveryThirdTickOrAtOnce() {
        MainActivity activity = start();
        // Ticks 1 and 2 show nothing.
        activity.countAdTick(false);
        activity.countAdTick(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The third tick reaches a multiple of 3 and shows the interstitial, which the test sees
        // as an alert dialog.
        activity.countAdTick(false);
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(third.isShowing());
        // Tick 4 is not a multiple of 3, so the new dialog can come only from showNow.
        activity.countAdTick(true);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != third);
    }
}
