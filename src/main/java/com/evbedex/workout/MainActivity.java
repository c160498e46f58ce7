/*
 * Hosts every screen of the main flow in one content frame. The workout pager is placed there on
 * first start, and workout pages replace it on the back stack. Back and up both pop that stack
 * through onBackPressed, and a back stack listener keeps the up arrow in step with the stack's
 * depth. Fragments call back into this activity for the banner, the up arrow and the ad counter,
 * so it must be their host.
 */
package com.evbedex.workout;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evbedex.workout.fragments.WorkoutFragment;
import com.evbedex.workout.fragments.WorkoutPagerFragment;

import ads.AdBanner;
import ads.AdInterstitial;

/**
 * Launcher: shows the workout pager, the workout pages over it, and the ads.
 */
public class MainActivity extends AppCompatActivity {
    AdBanner banner;
    AdInterstitial interstitial;
    /**
     * Counts ad steps for the life of this activity instance. The count is not saved, so a
     * recreated activity starts again at 0.
     */
    int adTicks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        banner = findViewById(R.id.banner);
        interstitial = new AdInterstitial(this);
        // Registered before any transaction, so every push and pop, including the first page
        // opened, updates the arrow.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateBackArrow();
            }
        });
        // On recreate the framework restores the fragments itself, so replacing here again would
        // throw away the restored page.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, WorkoutPagerFragment.newInstance("", "")).commit();
        } else {
            // A page restored over the pager keeps its up arrow.
            updateBackArrow();
        }
    }

    // The up arrow shows while a page stands over the pager.
    private void updateBackArrow() {
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(getFragmentManager().getBackStackEntryCount() > 0);
    }

    /**
     * Shows the workout's page over the current one, on the back stack.
     */
    public void openWorkout(String title, int workoutId) {
        // replace removes the pager's view, but addToBackStack records the step, so a pop brings
        // the pager back.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, WorkoutFragment.newInstance(title, workoutId))
                .addToBackStack(null).commit();
    }

    public void showBackArrow() {
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        banner.setVisibility(View.GONE);
    }

    /**
     * Every third step shows the interstitial ad; showNow shows it at once.
     */
    public void countAdTick(boolean showNow) {
        adTicks++;
        // For example, ticks 1 and 2 show nothing and tick 3 shows the ad. A showNow tick shows
        // the ad whatever the count and still moves the count on.
        if (showNow || adTicks % 3 == 0) interstitial.show();
    }

    // The pages are framework fragments, which the support activity's back does not pop.
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true. Unknown items fall through to the super call.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_calendar) {
            startActivity(new Intent(this, MyCalendarActivity.class));
        } else if (id == R.id.menu_warmup) {
            // The warm-up and stretching are opened by the fixed ids 100 and 101, which
            // WorkoutFragment shows without a header.
            openWorkout(getString(R.string.warm_up), 100);
        } else if (id == R.id.menu_stretching) {
            openWorkout(getString(R.string.stretching), 101);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
