/*
 * Shows a month calendar with a list of the workout history for the chosen day. onCreate binds the
 * views, gets the WorkoutDatabase instance, limits the calendar to January 2000 through January
 * 2050, selects today and fills the list for today. The calendar listener has two callbacks. The
 * one that takes only a Date goes to updateHistory, which reloads the list through the shared
 * historyAdapter. The other updates the month label and, 1200 ms later, builds per-day lists from
 * the store's month history and passes them to its second argument.
 */
package com.evbedex.workout;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.evbedex.workout.data.HistoryAdapter;
import com.evbedex.workout.data.WorkoutDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import jp.co.recruit_mp.android.lightcalendarview.LightCalendarView;
import jp.co.recruit_mp.android.lightcalendarview.n;

public class MyCalendarActivity extends AppCompatActivity {
    WorkoutDatabase store;
    LightCalendarView calendarView;
    ListView historyList;
    ArrayList<HistoryItem> historyItems;
    HistoryAdapter historyAdapter;
    TextView monthText;

    /**
     * Loads a new list from the store and passes it to the existing adapter rather than building a
     * new one, so historyAdapter must already be set; onCreate creates it as its last step.
     */
    public void updateHistory(Date date) {
        historyItems = store.getHistoryForDate(date);
        WorkoutUtils.logDebug("updateListHistory date = " + date + " listHistoryItems = " + historyItems.size());
        historyAdapter.setItems(historyItems);
    }

    /**
     * Date.getYear counts from 1900 and getMonth from 0, so both are shifted before formatting: a
     * year field of 100 and a month index of 11 give "12 - 2000".
     */
    public String formatMonth(Date date) {
        int y = date.getYear() + 1900;
        int m = date.getMonth() + 1;
        return m + " - " + y;
    }

    /**
     * The action bar can be absent, so the up arrow is enabled only when there is one; its taps
     * reach onOptionsItemSelected as android.R.id.home.
     */
    public void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_calendar);
        setupActionBar();
        calendarView = findViewById(R.id.calendarView);
        historyList = findViewById(R.id.list_workout_history);
        monthText = findViewById(R.id.monthText);
        store = WorkoutDatabase.getInstance(this);
        // This one moment is used for the selected date, the shown month, the month label and the
        // first history query, so all four start out on the same day.
        Date currentDate = Calendar.getInstance().getTime();

        // Set before any date is given to the view, using the same default zone that
        // Calendar.getInstance used to build currentDate.
        calendarView.setTimeZone(TimeZone.getDefault());
        Log.d("WorkoutApp","calendar timezone = " + calendarView.getTimeZone().toString());
        calendarView.setOnStateUpdatedListener(new LightCalendarView.b() {
            @Override
            public void a(Date date, n monthInfo) {
                WorkoutUtils.logDebug("onMonth Selected");
                monthText.setText(formatMonth(date));
                // Mark the days of the month that have workout history.
                Handler handler = new Handler();
                // The Handler is bound to the thread running this callback, so the delayed store
                // query and event building run there 1200 ms after the label changes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<Long, ArrayList<HistoryItem>> historyMonth = store.getHistoryForMonth(date);
                        Map<Long, ArrayList<jp.co.recruit_mp.android.lightcalendarview.a.b>> data = new HashMap<>();
                        for (Long aDay : historyMonth.keySet()) {
                            ArrayList<jp.co.recruit_mp.android.lightcalendarview.a.b> eventsForOneDay = data.get(aDay);
                            if (eventsForOneDay == null) {
                                eventsForOneDay = new ArrayList<>();
                            }
                            ArrayList<HistoryItem> listHistory = historyMonth.get(aDay);

                            for (int i = 0; i < listHistory.size(); i ++)
                                eventsForOneDay.add(new jp.co.recruit_mp.android.lightcalendarview.a.b(10.0f, getResources().getColor(R.color.colorAccent), listHistory.get(i)));

                            // The map key is a millisecond value, which is turned into the start
                            // of that day before it is passed on with the day's list.
                            Date start = WorkoutUtils.startOfDay(aDay);
                            Log.d("WorkoutApp"," onMonthSelected date = " + new Date(aDay) +" listHistory  = " +listHistory.size());
                            // Days whose history list is empty are not passed on.
                            if (eventsForOneDay.size() > 0)
                                monthInfo.a(start, eventsForOneDay);
                        }
                    }
                }, 1200);
            }

            @Override
            public void a(Date date) {
                updateHistory(date);
            }
        });
        // ユーザービヘイビアの設定.
        calendarView.setSelectedDate(currentDate);

        Calendar fromCal = Calendar.getInstance();
        // Calendar.set leaves the time of day as it is; month 0 is January.
        fromCal.set(2000, 0, 1);
        Date from = fromCal.getTime();
        calendarView.setMonthFrom(from);

        Calendar toCal = Calendar.getInstance();
        toCal.set(2050, 0, 1);
        calendarView.setMonthTo(toCal.getTime());

        calendarView.setMonthCurrent(currentDate);

        monthText.setText(formatMonth(currentDate));

        // This fills the list for today directly, because the adapter is created only after this
        // query.
        historyItems = store.getHistoryForDate(currentDate);
        historyAdapter = new HistoryAdapter(this, historyItems);
        historyList.setAdapter(historyAdapter);
    }

    /**
     * The up arrow acts like the back key, and the result is still left to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
