/*
 * Exercises WorkoutDatabase under Robolectric against the data it ships with. It covers built-in
 * workouts and exercises, reminders with weekdays, a user's own workouts, favourites, and history
 * by day and month. Each test gets the shared instance in open(). close() then closes it and
 * resets the static WorkoutUtils.defaultLanguage that one test changes, so no test leaks state
 * into the next.
 */
package com.evbedex.workout.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evbedex.workout.Exercise;
import com.evbedex.workout.HistoryItem;
import com.evbedex.workout.Reminder;
import com.evbedex.workout.Workout;
import com.evbedex.workout.WorkoutUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDatabaseTest {

    WorkoutDatabase store;

    @Before
    public void open() {
        store = WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        WorkoutUtils.defaultLanguage = 1;
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    /**
     * Maps a list of exercises, workouts or history entries to their names. Any other element is
     * cast to HistoryItem and fails there.
     */
    private static String[] names(ArrayList<?> items) {
        String[] result = new String[items.size()];
        for (int i = 0; i < result.length; i++) {
            Object item = items.get(i);
            result[i] = item instanceof Exercise ? ((Exercise) item).getName()
                    : item instanceof Workout ? ((Workout) item).getName() : ((HistoryItem) item).getWorkout();
        }
        return result;
    }

    /**
     * Months are Calendar's 0-based constants. Minutes are fixed at 30 and seconds at 0, while
     * milliseconds keep their current value.
     */
    private static Date date(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, 30, 0);
        return calendar.getTime();
    }

    @Test
    public void shippedFileGivesTheBuiltInWorkoutsAndTheirExercisesWithTimes() {
        // getWorkoutsByType(1) returns the three built-in workouts in this order. Workout 2 is
        // Legs: two exercises of 2 s with a 2 s break.
        assertArrayEquals(new String[] {"Full body", "Legs", "Upper body"}, names(store.getWorkoutsByType(1)));
        assertEquals("Warm-up", store.getWorkout(100, 1).getName());

        ArrayList<Exercise> exercises = store.getWorkoutExercises(2);
        assertArrayEquals(new String[] {"Squats", "Lunges"}, names(exercises));
        assertEquals(2, exercises.get(0).getDuration());
        assertEquals(2, exercises.get(1).getBreakDuration());
        assertEquals(2, store.getExerciseBreak(2));
    }

    @Test
    public void remindersKeepTheirTimeStateAndWeekdays() {
        // The 0 among the weekdays is dropped on storage, so {1, 0, 3} comes back as {1, 3}.
        int id = store.insertReminder(7, 30, new int[] {1, 0, 3}, 1);
        Reminder reminder = store.getReminders().get(0);
        assertEquals(id, reminder.getId());
        assertEquals(7, reminder.getHours());
        assertEquals(30, reminder.getMinutes());
        assertEquals(1, reminder.getState());
        assertArrayEquals(new int[] {1, 3}, reminder.getWeekdays());

        store.updateReminderTime(id, 18, 5);
        store.updateReminderState(id, 0);
        // replaceWeekdays swaps the whole set rather than adding to it, so {1, 3} becomes {3, 5}.
        store.replaceWeekdays(id, new int[] {3, 5});
        reminder = store.getReminder(id);
        assertEquals(18, reminder.getHours());
        assertEquals(5, reminder.getMinutes());
        assertEquals(0, reminder.getState());
        assertArrayEquals(new int[] {3, 5}, reminder.getWeekdays());

        store.deleteWeekdays(id);
        // Once its weekdays are deleted, a reminder reports null rather than an empty array.
        assertNull(store.getWeekdays(id));
        store.deleteReminder(id);
        assertNull(store.getReminder(id));
        assertTrue(store.getReminders().isEmpty());
    }

    @Test
    public void usersWorkoutKeepsItsExercisesUntilDeleted() {
        // The new id comes back as a long and is narrowed to int for the other calls.
        int id = (int) store.insertWorkout(0, "Mine", "Mornings", "", 1, 2);
        store.insertExerciseWorkout(id, 2, 30, 10);
        store.insertExerciseWorkout(id, 3, 20, 10);
        assertArrayEquals(new String[] {"Mine"}, names(store.getMyWorkouts()));
        assertEquals(id, store.getMyWorkouts().get(0).getId());
        // A workout's exercises come back in insertion order: exercise 2 is Squats and exercise 3
        // is Push-ups.
        assertArrayEquals(new String[] {"Squats", "Push-ups"}, names(store.getWorkoutExercises(id)));

        // updateWorkout takes the name, description, break and id. The break of 15 is what
        // getExerciseBreak then reads back.
        store.updateWorkout("Evenings", "Late", 15, id);
        assertEquals("Evenings", store.getWorkout(id, 2).getName());
        assertEquals("Late", store.getWorkout(id, 2).getDescription());
        assertEquals(15, store.getExerciseBreak(id));

        assertTrue(store.isExerciseInWorkout(2, id));
        // Removes only the pair given, exercise first and then workout, so exercise 3 stays.
        store.deleteExerciseFromWorkout(2, id);
        assertFalse(store.isExerciseInWorkout(2, id));
        assertTrue(store.isExerciseInWorkout(3, id));

        store.deleteWorkout(id);
        assertTrue(store.getMyWorkouts().isEmpty());
        // Built-in workouts are never deleted
        store.deleteWorkout(1);
        assertEquals("Full body", store.getWorkout(1, 1).getName());
    }

    @Test
    public void exercisesByCategoryByIndexAndFavourite() {
        assertArrayEquals(new String[] {"Squats", "Lunges"}, names(store.getExercisesByCategory(1)));
        Exercise pushUps = store.getExercise(3);
        assertEquals("Push-ups", pushUps.getName());
        assertEquals(0, pushUps.getFavorite());

        // The favourite flag is written through to the store, so a fresh getExercise sees 1.
        store.updateFavorite(pushUps.getId(), 1);
        assertEquals(1, store.getExercise(3).getFavorite());
        // An id with no row gives null.
        assertNull(store.getExercise(99));
    }

    @Test
    public void historyIsFoundByAnyTimeOfItsDayAndByMonth() {
        Date morning = date(2026, Calendar.MARCH, 4, 8);
        store.insertHistory(WorkoutUtils.toDayMillis(morning), "Legs", "08:30", "08:45");
        store.insertHistory(WorkoutUtils.toDayMillis(morning), "Upper body", "09:00", "09:10");
        store.insertHistory(WorkoutUtils.toDayMillis(date(2026, Calendar.MARCH, 20, 18)), "Full body", "18:30", "18:50");
        store.insertHistory(WorkoutUtils.toDayMillis(date(2026, Calendar.APRIL, 4, 8)), "Legs", "08:30", "08:45");

        // A query at 23:30 finds the entries written from an 08:30 date on the same day, in
        // insertion order. The next day finds none.
        ArrayList<HistoryItem> day = store.getHistoryForDate(date(2026, Calendar.MARCH, 4, 23));
        assertArrayEquals(new String[] {"Legs", "Upper body"}, names(day));
        assertEquals("08:30", day.get(0).getTimeBegin());
        assertEquals("08:45", day.get(0).getTimeEnd());
        assertTrue(store.getHistoryForDate(date(2026, Calendar.MARCH, 5, 8)).isEmpty());

        // The month map has one key per day with history: March 4 and March 20 give two keys,
        // April 4 is left out, and March 4's key holds both of its entries.
        Map<Long, ArrayList<HistoryItem>> month = store.getHistoryForMonth(date(2026, Calendar.MARCH, 1, 0));
        assertEquals(2, month.size());
        assertEquals(2, month.get(WorkoutUtils.toDayMillis(morning)).size());
    }

    @Test
    public void newLanguageExercisesAreInsertedOnce() {
        // The store is closed and fetched again before the language is set to 4. Category 1 still
        // lists each exercise once, and exercise 8 gets its description.
        store.close();
        store = WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
        WorkoutUtils.defaultLanguage = 4;
        assertArrayEquals(new String[] {"Squats", "Lunges"}, names(store.getExercisesByCategory(1)));
        assertEquals("Reach for the toes with straight legs.", store.getExercise(8).getDescription());
    }
}
