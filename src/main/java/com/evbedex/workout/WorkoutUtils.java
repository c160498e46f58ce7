/*
 * Static helpers: a debug log tag, clock and day conversions built on the default Calendar, and a
 * flag test. It also holds the loader that copies the app's exercise names into the store for one
 * language. Day values come from startOfDay, so any two times of one local day map to the same
 * millis.
 */
package com.evbedex.workout;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.evbedex.workout.data.WorkoutDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens and the store.
 */
public class WorkoutUtils {

    // The running SDK version
    public static int sdkVersion = Build.VERSION.SDK_INT;

    // The language of the content that the store reads
    public static int defaultLanguage = 1;

    public static void logDebug(String message) {
        Log.d("WorkoutApp", message);
    }

    /**
     * The clock time kept as a workout's start and end, such as "07:05".
     */
    public static String formatTime(Date date) {
        // Locale.US keeps the digits Latin whatever the device language. HH gives a 24-hour clock,
        // so 7:05 pm becomes "19:05".
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /**
     * Midnight of the local day that holds the given time.
     */
    public static Date startOfDay(long millis) {
        // Uses the default time zone, so the same instant can fall on different days on devices in
        // different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The value under which a day's history is kept: the same for any time of one local day.
     */
    public static long toDayMillis(Date date) {
        // For example, 14:30 and 23:59 of one day both yield the millis of that day's 00:00.
        return startOfDay(date.getTime()).getTime();
    }

    public static long dateToMillis(Date date) {
        return toDayMillis(date);
    }

    public static boolean isSameMonth(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Both year and month must match, because the same month in two different years differs
        // only in the year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /**
     * A feature flag of the store is on when it is not 0.
     */
    public static boolean isFeatureEnabled(int flag) {
        return flag != 0;
    }

    /**
     * Inserts one exercise in the given language for each shipped exercise, with its ExIndex, and
     * its name and description from the app's resources.
     */
    public static void insertNewLanguage(WorkoutDatabase store, Context context, int language) {
        Resources resources = context.getResources();
        String[] names = resources.getStringArray(R.array.exercise_names);
        String[] descriptions = resources.getStringArray(R.array.exercise_descriptions);
        // Names and descriptions are paired by index, so the description array must be at least as
        // long as the names array.
        for (int i = 0; i < names.length; i++) {
            // ExIndex counts from 1, so the first name gets index 1 and image "g1".
            int exIndex = i + 1;
            store.insertExercise(names[i], descriptions[i], "g" + exIndex, 0, language, 1, exIndex);
        }
    }
}
