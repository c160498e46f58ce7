/*
 * Checks that the calendar screen colours the days of the current month that have stored workout
 * history, and that clicking a day lists only that day's workouts. History is written straight
 * into the shared WorkoutDatabase before the activity is built, so the activity reads it on start.
 * day() finds a day cell by its text in the view tree, and historyOf() clicks that cell and reads
 * the list adapter back as text.
 */
package com.evbedex.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evbedex.workout.data.WorkoutDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyCalendarActivityTest {

    @After
    public void closeStore() {
        // getInstance hands out one shared store, so it is closed after every test instead of
        // carrying into the next one.
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    // The calendar's cell that shows this day of the month
    private static TextView day(View view, String day) {
        // Depth-first search that returns the first TextView whose whole text equals the day, so
        // "2" never matches "12" or "20".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(day)) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = day(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    private static String historyOf(MyCalendarActivity activity, String dayOfMonth) {
        // A missing cell makes day() return null, so this call throws and fails the test. The
        // click must come before the adapter is read, since the list shows the clicked day.
        day(activity.findViewById(R.id.calendarView), dayOfMonth).performClick();
        ListAdapter list = ((ListView) activity.findViewById(R.id.list_workout_history)).getAdapter();
        String result = "";
        // Each workout name is followed by ";", so two entries give "Legs;Upper body;" and an
        // empty day gives "".
        for (int i = 0; i < list.getCount(); i++) result += ((HistoryItem) list.getItem(i)).getWorkout() + ";";
        return result;
    }

    @Test
    public void monthMarksDaysWithHistoryAndADayListsItsOwnWorkouts() {
        WorkoutDatabase store = WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 2);
        store.insertHistory(WorkoutUtils.toDayMillis(calendar.getTime()), "Legs", "08:00", "08:10");
        store.insertHistory(WorkoutUtils.toDayMillis(calendar.getTime()), "Upper body", "18:00", "18:10");
        calendar.set(Calendar.DAY_OF_MONTH, 5);
        store.insertHistory(WorkoutUtils.toDayMillis(calendar.getTime()), "Full body", "07:00", "07:20");

        MyCalendarActivity activity = Robolectric.buildActivity(MyCalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Calendar.MONTH counts from 0, hence the +1: March 2026 must read "3 - 2026".
        assertEquals((calendar.get(Calendar.MONTH) + 1) + " - " + calendar.get(Calendar.YEAR),
                ((TextView) activity.findViewById(R.id.monthText)).getText().toString());

        // Moves the main looper's clock on by 1.2 s so that work it has delayed runs before the
        // day backgrounds are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        View calendarView = activity.findViewById(R.id.calendarView);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, ((ColorDrawable) day(calendarView, "2").getBackground()).getColor());
        assertEquals(accent, ((ColorDrawable) day(calendarView, "5").getBackground()).getColor());
        // A day without history has no background at all, not a background of another colour.
        assertNull(day(calendarView, "3").getBackground());

        assertEquals("Legs;Upper body;", historyOf(activity, "2"));
        ListView list = (ListView) activity.findViewById(R.id.list_workout_history);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("08:00 - 08:10", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("Full body;", historyOf(activity, "5"));
        assertEquals("", historyOf(activity, "3"));
    }
}
