/*
 * Drives the workout player end to end under Robolectric. A workout is picked and started from the
 * main screen, and then the break, exercise, pause and exit flows are checked against what the
 * player shows and what it writes to history. The player's countdowns run on their own threads in
 * real time, so the tests sleep or poll with waitFor, idling the main looper so queued screen
 * updates land. stop() tears the activity down through the controller that play() or a test sets,
 * then closes the shared store.
 */
package com.evbedex.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    ActivityController<PlayActivity> controller;

    @After
    public void stop() {
        controller.pause().stop().destroy();
        WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    // Plays the "Legs" workout of the shipped data, from its page's play button: two exercises of
    // 2 s with a 2 s break.
    private PlayActivity play() {
        // Position and id 1 pick the second row of the first pager page, and the click selects it
        // before that page's play button is pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView workouts = (ListView) ((ViewPager) main.findViewById(R.id.workout_pager)).getChildAt(0);
        workouts.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_workout_play).performClick();
        // The intent that MainActivity started is handed to PlayActivity, so the player gets the
        // chosen workout as a real launch would.
        controller = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return controller.get();
    }

    // The timers tick on their own threads; their screen work waits for the main looper.
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 10 s of wall time and fails with "timed out" once the
        // deadline passes. Idling after each sleep runs what the timer threads posted to the main
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(PlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void workoutPlayedThroughSavesHistoryAndCongratulates() throws Exception {
        final PlayActivity activity = play();
        // The player opens on a break whose countdown starts at 10.
        assertEquals(View.VISIBLE, activity.breakLayout.getVisibility());
        assertEquals("10", text(activity, R.id.txt_break_timer));

        // Skip ends the opening break at once
        activity.skipButton.performClick();
        assertEquals(View.VISIBLE, activity.playLayout.getVisibility());
        assertEquals("1/2", text(activity, R.id.txt_index_workout));
        assertEquals("Squats", text(activity, R.id.txt_exercise_name));
        assertEquals("00:02", text(activity, R.id.txt_time));

        // After the 2 s of Squats, the break screen shows again and names the next exercise.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.breakLayout.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Next exercise : Lunges", text(activity, R.id.txt_next_exercise));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.txt_index_workout).equals("2/2");
            }
        });
        assertEquals("Lunges", text(activity, R.id.txt_exercise_name));
        // Once Lunges ends, the player finishes itself, having saved one history entry for today
        // and started the congratulation screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        ArrayList<HistoryItem> history = WorkoutDatabase.getInstance(activity).getHistoryForDate(new Date());
        assertEquals(1, history.size());
        assertEquals("Legs", history.get(0).getWorkout());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CongratulationActivity.class.getName(), next.getComponent().getClassName());
        CongratulationActivity congratulation = Robolectric.buildActivity(CongratulationActivity.class, next).setup().get();
        assertEquals("Congratulations! You have finished Legs.",
                ((TextView) congratulation.findViewById(R.id.txt_congratulation)).getText().toString());
    }

    @Test
    public void backAsksToQuitCancelResumesAndQuitSavesHistory() throws Exception {
        final PlayActivity activity = play();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        activity.onBackPressed();
        AlertDialog dialog = activity.exitDialog;
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog pauses the countdown: 1.5 s of real time, more than one tick, leaves the
        // break text unchanged.
        final String paused = text(activity, R.id.txt_break_timer);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, text(activity, R.id.txt_break_timer));

        // The negative button cancels the dialog, and the countdown runs on from where it stopped.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !text(activity, R.id.txt_break_timer).equals(paused);
            }
        });

        activity.onBackPressed();
        // Quitting through the positive button finishes the player and releases the wake lock
        // taken at start. The workout is still saved to today's history.
        activity.exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("Legs", WorkoutDatabase.getInstance(activity).getHistoryForDate(new Date()).get(0).getWorkout());
    }

    @Test
    public void playButtonPausesAndResumesTheCountdown() throws Exception {
        final PlayActivity activity = play();
        activity.skipButton.performClick();
        // Skip starts Squats and this click pauses it. 2.5 s is longer than the whole 2 s
        // exercise, yet the time still reads 00:02.
        activity.playButton.performClick();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:02", text(activity, R.id.txt_time));

        // A second click resumes, and the countdown moves from 00:02 to 00:01.
        activity.playButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.txt_time).equals("00:01");
            }
        });

        // Cancelling the exit dialog after a pause resumes the video with the countdown
        activity.playButton.performClick();
        activity.onBackPressed();
        activity.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_video_play).getVisibility());
    }

    @Test
    public void videoShowsAgainAfterAnExerciseWithoutVideo() {
        PlayActivity activity = play();
        // An Exercise with empty strings replaces the current one, so the break that skip ends
        // leads into an exercise whose video view is hidden.
        activity.currentExercise = new Exercise(1, "Squats", "", "", 1, 0, 1, 1, 1);
        activity.skipButton.performClick();
        assertEquals(View.INVISIBLE, activity.videoView.getVisibility());

        // Moving on to the next exercise, Lunges, must make the hidden video view visible again.
        activity.nextExercise();
        activity.skipButton.performClick();
        assertEquals("Lunges", text(activity, R.id.txt_exercise_name));
        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
    }

    @Test
    public void workoutWithoutExercisesStartsWithoutCountdown() {
        // Built without the main screen's intent, the player has no workout, so no break timer is
        // ever made.
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        assertNull(controller.get().breakTimer);
    }
}
