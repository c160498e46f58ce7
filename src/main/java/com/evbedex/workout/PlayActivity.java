/*
 * Runs a workout: the exercises for a workout id are loaded from the database, and each one gets a
 * break countdown followed by an exercise countdown. onCreate reads the title and id from the
 * intent and sets up the dialogs, the sound pool and text-to-speech; then bindViews starts the
 * first break through startExercise. Once a second, java.util.Timer tasks count down breakSeconds
 * or exerciseSeconds, tick or speak, and post screen updates with runOnUiThread. When a break
 * ends, showExercise runs; when an exercise ends, nextExercise either starts the next break or
 * calls finishWorkout. The paused and inBreak flags are shared by the timer threads, the buttons,
 * the dialogs and the lifecycle methods.
 */
package com.evbedex.workout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbedex.workout.UI.MutedVideoView;
import com.evbedex.workout.data.WorkoutDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlayActivity extends AppCompatActivity {
    Button skipButton;
    TextView nextExerciseText;
    MutedVideoView nextVideoView;
    /**
     * Seconds left in the current exercise; the exercise timer thread lowers it and the UI thread
     * reads it for display.
     */
    int exerciseSeconds;
    /**
     * Number of timer ticks that pass without counting before an exercise countdown begins, used
     * while startingCountdown is true; 1 for the first exercise and 2 after nextExercise.
     */
    int startCountdown;
    AlertDialog exitDialog;
    AlertDialog completeDialog;
    AlertDialog warmupDialog;
    AlertDialog.Builder exitDialogBuilder;
    AlertDialog.Builder completeDialogBuilder;
    AlertDialog.Builder warmupDialogBuilder;
    AlertDialog finishDialog;
    AlertDialog.Builder finishDialogBuilder;
    ArrayList<Exercise> exercises;
    Exercise currentExercise;
    int exerciseIndex;
    Timer exerciseTimer;
    Timer breakTimer;
    int tickSoundId;
    TextToSpeech tts;
    WorkoutTracker tracker;
    String startTime;
    String endTime;
    private String emptyNote = "";
    private int workoutId;
    private String extraNote = "";
    /**
     * Both timer tasks check this flag on every tick; while it is true they do nothing, so the
     * current countdown stops where it is.
     */
    private boolean paused = false;
    /**
     * Chooses which views showCountdown updates and whether resumeWorkout restarts the main video.
     */
    private boolean inBreak = false;
    /**
     * Passed as both the left and right volume of the tick sound.
     */
    int volume = 1;

    private SoundPool soundPool;
    private ImageView playIcon;
    public WorkoutDatabase workoutStore;
    TextView exerciseNameText;
    TextView exerciseDescriptionText;
    TextView indexText;
    MutedVideoView videoView;
    FrameLayout videoPlaceholder;

    FloatingActionButton nextButton;
    Button playButton;
    TextView timeText;
    RelativeLayout playLayout;
    RelativeLayout breakLayout;
    ProgressBar progressBar;
    TextView breakTimerText;
    TextView breakDescriptionText;
    int breakSeconds = 10;
    boolean firstExercise = false;
    boolean startingCountdown = false;

        private String workoutTitle;

    /**
     * In a break it sets the progress bar and the plain number. Otherwise it shows 00:SS, adding a
     * zero below ten: 7 gives "00:07" and 25 gives "00:25".
     */
    public void showCountdown(int time) {
        if(inBreak) {
            progressBar.setProgress(time);
            breakTimerText.setText("" + time);
        } else {
            if (time < 10) timeText.setText("00:0" + time);
            else timeText.setText("00:" + time);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Besides binding views, this resets the run state and starts the first break, so it needs
     * exercises, tts and soundPool to exist already; onCreate creates them before calling it.
     */
    public void bindViews() {
        setContentView(R.layout.activity_play);
        playLayout = findViewById(R.id.play_view);
        breakLayout = findViewById(R.id.time_break_layout);
        progressBar = findViewById(R.id.progressbar_timer);
        breakTimerText = findViewById(R.id.txt_break_timer);
        skipButton = findViewById(R.id.btn_skip);
        breakDescriptionText = findViewById(R.id.txt_break_description);
        indexText = findViewById(R.id.txt_index_workout);
        nextExerciseText = findViewById(R.id.txt_next_exercise);
        nextVideoView = findViewById(R.id.videoview_next);

        exerciseNameText = findViewById(R.id.txt_exercise_name);
        exerciseDescriptionText = findViewById(R.id.txt_exercise_description);
        videoView = findViewById(R.id.videoview);
        videoPlaceholder = findViewById(R.id.video_placeholder);
        playIcon = findViewById(R.id.btn_video_play);
        nextButton = findViewById(R.id.btn_next);
        playButton = findViewById(R.id.btn_play);
        timeText = findViewById(R.id.txt_time);
        // Touching the video toggles pause and resume. Returning false leaves the touch
        // unconsumed.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("WorkoutApp", "ontouch videoView.isPlaying = " + videoView.isPlaying());
                if (videoView.isPlaying()) {
                    pauseWorkout();
                } else {
                    resumeWorkout();
                }

                return false;
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextExercise();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (paused == false) pauseWorkout();
                else resumeWorkout();
            }
        });
        // Skip cancels the break timer and goes straight to the exercise. inBreak is cleared
        // first, so showCountdown and resumeWorkout take their exercise branches.
        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (breakTimer != null) {
                    breakTimer.cancel();
                }
                inBreak = false;
                showExercise();
            }
        });
        // With startCountdown 1 and startingCountdown true, the first exercise gets one silent
        // tick before it starts counting.
        exerciseIndex = 0;
        startCountdown = 1;
        startingCountdown = true;
        firstExercise = true;
        startExercise();
        startTime = WorkoutUtils.formatTime(Calendar.getInstance().getTime());
    }

    /**
     * Starts the break before exercises[exerciseIndex] and does nothing when the list is empty.
     * The first exercise gets a fixed 10-second break and a ready prompt spoken after 500 ms.
     * Later exercises use their own break duration and a take-a-break prompt.
     */
    public void startExercise() {
        if(exercises.size() == 0) return;
        inBreak = true;
        currentExercise = exercises.get(exerciseIndex);
        exerciseSeconds = currentExercise.getDuration();
        if (firstExercise) {
            breakSeconds = 10;

            breakDescriptionText.setText(getString(R.string.ready_to_do));
            nextExerciseText.setText("First Exercise" + " : " + currentExercise.getName());
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    tts.speak(getString(R.string.ready_to_do), TextToSpeech.QUEUE_FLUSH, null);
                }
            }, 500);
        } else {
            breakSeconds = currentExercise.getBreakDuration();
            breakDescriptionText.setText(getString(R.string.take_a_break));
            nextExerciseText.setText(getString(R.string.next_exercise) + " : " + currentExercise.getName());
            tts.speak(getString(R.string.take_a_break), TextToSpeech.QUEUE_FLUSH, null);
        }

        // The looping muted preview of the next exercise is shown only when isFeatureEnabled
        // returns false for the exercise's video flag; otherwise the preview view is hidden.
        if(!WorkoutUtils.isFeatureEnabled(currentExercise.getVideoFlag())) {
            nextVideoView.setVisibility(View.VISIBLE);
            // The raw resource name is "g" followed by the video id, so id 5 looks up g5, and the
            // URI is built from the package name and the resolved resource id.
            int resId = getResources().getIdentifier("g" + currentExercise.getVideoId(), "raw", getPackageName());
            nextVideoView.setMediaController(null);
            String uriPath = "android.resource://" + getPackageName() + "/" + resId;
            Uri uri = Uri.parse(uriPath);
            nextVideoView.setVideoURI(uri);

            nextVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.setVolume(0.0f, 0.0f);
                }
            });
            nextVideoView.setZOrderOnTop(true);
            nextVideoView.start();
        } else {
            nextVideoView.setVisibility(View.INVISIBLE);
        }

        // The bar starts full at breakSeconds and drains one step on each tick.
        progressBar.setMax(breakSeconds);
        progressBar.setProgress(breakSeconds);
        breakTimerText.setText("" + breakSeconds);
        showBreakLayout();

        // The previous exercise's timer is stopped before the break timer is created, so only one
        // countdown runs at a time.
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
            exerciseTimer = null;
        }
        breakTimer = new Timer();
        // The first tick comes after one second. Starting from 10, the ticks at 9 to 4 play the
        // tick sound, 3, 2 and 1 are spoken, and at 0 neither happens and the exercise is shown.
        breakTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (paused == false) {
                    breakSeconds--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCountdown(breakSeconds);
                        }
                    });
                    if (breakSeconds < 4 && breakSeconds > 0) {
                        tts.speak("" + breakSeconds, TextToSpeech.QUEUE_FLUSH, null);
                    } else if (breakSeconds > 3) {
                        soundPool.play(tickSoundId, volume, volume, 1, 0, 1f);
                    }

                    if (breakSeconds == 0) {
                        // inBreak is cleared on the timer thread before showExercise is posted to
                        // the UI thread.
                        inBreak = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showExercise();
                            }
                        });
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * Fills in the name, description and position such as "3/8". It starts the main video under
     * the same flag rule as the preview, announces the exercise, shows the full time and switches
     * layouts. resumeWorkout then clears paused and restarts the video, and the exercise timer
     * replaces the break timer.
     */
    public void showExercise() {
        if(exercises.size() == 0) return;
        exerciseNameText.setText(currentExercise.getName());
        exerciseDescriptionText.setText(currentExercise.getDescription());
        indexText.setText("" + (exerciseIndex + 1) + "/" + exercises.size());
        if(!WorkoutUtils.isFeatureEnabled(currentExercise.getVideoFlag())) {
            videoPlaceholder.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            nextVideoView.setVisibility(View.INVISIBLE);
            int resId = getResources().getIdentifier("g" + currentExercise.getVideoId(), "raw", getPackageName());
            videoView.setMediaController(null);
            String uriPath = "android.resource://" + getPackageName() + "/" + resId;
            Uri uri = Uri.parse(uriPath);
            videoView.setVideoURI(uri);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.setVolume(0.0f, 0.0f);
                    // The placeholder covering the video is hidden 150 ms after the player is
                    // prepared. A TimerTask is used here only as a Runnable.
                    Handler h = new Handler();
                    h.postDelayed(new TimerTask() {
                        @Override
                        public void run() {
                            videoPlaceholder.setVisibility(View.INVISIBLE);
                        }
                    }, 150);

                }
            });
            videoView.start();
        } else {
            videoView.setVisibility(View.INVISIBLE);
        }

        // firstExercise is used up here, so only the first announcement uses the
        // start-first-workout text.
        if (firstExercise) {
            tts.speak(getString(R.string.start_first_workout) + currentExercise.getName(), TextToSpeech.QUEUE_FLUSH, null);
            firstExercise = false;
        } else {
            tts.speak(getString(R.string.next_exercise) + currentExercise.getName(), TextToSpeech.QUEUE_FLUSH, null);
        }
        showCountdown(exerciseSeconds);
        showExerciseLayout();
        resumeWorkout();
        // The break timer is cancelled here as well, so it stops whether the break ended on its
        // own or was skipped.
        if (breakTimer != null) breakTimer.cancel();
        exerciseTimer = new Timer();
        exerciseTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                    if (paused == false) {
                        // Short grace period before the exercise countdown starts.
                        if (startingCountdown) {
                            // During the grace ticks nothing plays and exerciseSeconds stays the
                            // same. With startCountdown 2 and a 30-second exercise, the third tick
                            // shows 29, 3, 2 and 1 are spoken, and at 0 nextExercise is posted.
                            startCountdown--;
                            if (startCountdown == 0) startingCountdown = false;
                        } else {
                            soundPool.play(tickSoundId, volume, volume, 1, 0, 1f);
                            exerciseSeconds--;
                            if (exerciseSeconds < 4 && exerciseSeconds > 0) {
                                tts.speak(exerciseSeconds + "", TextToSpeech.QUEUE_FLUSH, null);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCountdown(exerciseSeconds);
                                }
                            });

                            if (exerciseSeconds == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextExercise();
                                    }
                                });
                            }
                        }
                    }
            }
        }, 1000, 1000);
    }

    public void showBreakLayout() {
        playLayout.setVisibility(View.GONE);
        breakLayout.setVisibility(View.VISIBLE);
    }

    public void showExerciseLayout() {
        playLayout.setVisibility(View.VISIBLE);
        breakLayout.setVisibility(View.GONE);
    }

    /**
     * The first back press shows the exit dialog and pauses the countdown; a back press while it
     * is open leaves the screen. Dismissing the dialog resumes through its dismiss listener.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog.isShowing() == false) {
            exitDialog.show();
            paused = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, workoutId falls back to 0 and workoutTitle stays null.
        if (getIntent() != null) {
            workoutTitle = getIntent().getStringExtra("title_param");
            workoutId = getIntent().getIntExtra("id_param", 0);
        }
        this.setTitle(workoutTitle);
        setupActionBar();
        workoutStore = WorkoutDatabase.getInstance(this);
        exercises = workoutStore.getWorkoutExercises(workoutId);
        setupDialogs();
        // Up to 10 sound streams on the music stream. The tick is loaded once, and its id is
        // replayed by both timers.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        tickSoundId = soundPool.load(this, R.raw.tick, 1);
        tts = new TextToSpeech(PlayActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // Language 1 speaks US English, 2 and 3 use the device locale, and any other
                    // value keeps the engine default. An init error leaves the language unset.
                    if (WorkoutUtils.defaultLanguage == 1) tts.setLanguage(Locale.US);
                    if (WorkoutUtils.defaultLanguage == 2  || WorkoutUtils.defaultLanguage == 3) tts.setLanguage(Locale.getDefault());
                }
            }
        });
        bindViews();
        tracker = new WorkoutTracker(this);
    }

    /**
     * Cancels both timers, stops and shuts down text-to-speech, and releases the sound pool and
     * the tracker.
     */
    public void onDestroy() {
        invalidateOptionsMenu();
        if (exerciseTimer != null) exerciseTimer.cancel();
        exerciseTimer = null;

        if (breakTimer != null) breakTimer.cancel();
            breakTimer = null;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        soundPool.release();
        tracker.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pausing here stops both countdowns while the screen is in the background.
        pauseWorkout();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Only a break is resumed on its own. During an exercise, paused stays true until the play
        // button or a tap on the video resumes it.
        if (inBreak == true) paused = false;
    }

    public void pauseWorkout() {
        paused = true;
        playButton.setBackgroundResource(R.drawable.play_button_background);
        videoView.pause();
        playIcon.setVisibility(View.VISIBLE);
    }

    /**
     * During a break only the flag and the button image change; the main video restarts only
     * during an exercise.
     */
    public void resumeWorkout() {
        paused = false;
        playButton.setBackgroundResource(R.drawable.pause_button_background);
        if (inBreak == false) {
            videoView.start();
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any speech in progress, then moves on. With 8 exercises, indexes 0 to 6 move to the
     * next break with two grace ticks, and index 7 calls finishWorkout.
     */
    public void nextExercise() {
        tts.stop();
        if (exerciseIndex < (exercises.size() - 1)) {
            exerciseIndex++;
            startCountdown = 2;
            startingCountdown = true;
            paused = false;
            startExercise();
        } else {
            finishWorkout();
        }
    }

    /**
     * Stops both timers and saves the history entry. Unless completeDialog is showing, it then
     * opens CongratulationActivity with the same id and title and closes this screen.
     */
    public void finishWorkout() {
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
        }
        if (breakTimer != null) {
            breakTimer.cancel();
        }
        saveHistory();

        if (completeDialog.isShowing() == false) {
                Intent intent = new Intent(this, CongratulationActivity.class);
                intent.putExtra("id_param", workoutId);
                intent.putExtra("title_param", workoutTitle);
                startActivity(intent);
                finish();

        }
    }

    public void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInputFromInputMethod(view.getWindowToken(), 0);
    }

    /**
     * The entry stores today's day value from toDayMillis together with the start and end times.
     * Any exception is printed and swallowed, so the callers still go on to close the screen.
     * Quitting from the exit dialog also records an entry.
     */
    public void saveHistory() {
        try {
            Date currentDate = Calendar.getInstance().getTime();
            endTime = WorkoutUtils.formatTime(currentDate);
            long now = WorkoutUtils.toDayMillis(currentDate);
            workoutStore.insertHistory(now, workoutTitle, startTime, endTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The exit dialog's cancel button dismisses it, which fires resumeWorkout; its quit button
     * stops the tracker, saves history and closes the screen. In the completion dialog, repeat
     * sets the index back to 0 and firstExercise to true, then restarts the first break.
     */
    public void setupDialogs() {
        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setTitle(R.string.alert_return_workout);
        exitDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialogBuilder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tracker.stop();
                saveHistory();
                finish();
            }
        });
        exitDialog = exitDialogBuilder.create();
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeWorkout();
            }
        });

        completeDialogBuilder = new AlertDialog.Builder(this);
        completeDialogBuilder.setTitle(R.string.complete_workout);
        completeDialogBuilder.setMessage(R.string.complete_workout_message);
        completeDialogBuilder.setPositiveButton(R.string.stretching, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tracker.stop();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("action", "stretching");
                returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
            }
        });
        completeDialogBuilder.setNegativeButton(R.string.repeat, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exerciseIndex = 0;
                firstExercise = true;
                startExercise();
            }
        });
        completeDialogBuilder.setNeutralButton(R.string.finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tracker.stop();
                finish();
            }
        });
        // Back presses and taps outside cannot close this dialog; one of its three buttons must be
        // chosen.
        completeDialogBuilder.setCancelable(false);
        completeDialog = completeDialogBuilder.create();

        warmupDialogBuilder = new AlertDialog.Builder(this);
        warmupDialogBuilder.setTitle(R.string.complete_warmup);
        warmupDialogBuilder.setMessage(R.string.complete_warmup_message);
        warmupDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // A null listener means the cancel button only closes the dialog.
        warmupDialogBuilder.setNegativeButton(R.string.cancel, null);
        warmupDialog = warmupDialogBuilder.create();

        finishDialogBuilder = new AlertDialog.Builder(this);
        finishDialogBuilder.setTitle(R.string.alert_finish_workout);
        finishDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        finishDialogBuilder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWorkout();
            }
        });
        finishDialog = finishDialogBuilder.create();
        // Dismissing the finish dialog clears paused without changing the play button or the
        // video.
        finishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                paused = false;
            }
        });
    }
}
