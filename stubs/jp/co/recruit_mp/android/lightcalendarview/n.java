/*
 * Builds one month's grid, starting at the first of the month in the calendar view's time zone. A
 * header row of weekday names begins on the locale's first day of week, and the days are laid out
 * in whole weeks, with blank leading cells for the offset. For example, a 31-day month starting
 * two cells in gives (2+31+6)/7*7 = 35 cells. Each day cell's tap goes to the calendar view's
 * choose. The accent call a(...) and select change only cells whose date falls in this month and
 * year, found through cell().
 */
package jp.co.recruit_mp.android.lightcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the calendar library's month view: a grid of one month's days under the weekday
 * names. a(Date, list) marks that day with the colour of its first accent; a tap on a day
 * chooses it.
 */
public class n extends LinearLayout {

    final Date month;
    private final LightCalendarView calendarView;
    private final Map<Integer, TextView> days = new HashMap<>();

    n(Context context, LightCalendarView calendarView, Date date) {
        super(context);
        setOrientation(VERTICAL);
        this.calendarView = calendarView;
        Calendar calendar = calendarView.calendar();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        month = calendar.getTime();

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout row = addRow();
        for (int i = 0; i < 7; i++) {
            addCell(row).setText(weekdays[(calendar.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
        }
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int cell = 0; cell < (offset + count + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) row = addRow();
            TextView text = addCell(row);
            int day = cell - offset + 1;
            if (day < 1 || day > count) continue;
            text.setText(String.valueOf(day));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            final Date dayDate = calendar.getTime();
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    n.this.calendarView.choose(dayDate);
                }
            });
            days.put(day, text);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addCell(LinearLayout row) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 16, 0, 16);
        row.addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return text;
    }

    // The cell of a day of this month, or null
    private TextView cell(Date date) {
        Calendar calendar = calendarView.calendar();
        calendar.setTime(date);
        Calendar first = calendarView.calendar();
        first.setTime(month);
        if (calendar.get(Calendar.YEAR) != first.get(Calendar.YEAR)
                || calendar.get(Calendar.MONTH) != first.get(Calendar.MONTH)) return null;
        return days.get(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Marks the day with its accents.
     */
    public void a(Date day, List<jp.co.recruit_mp.android.lightcalendarview.a.b> accents) {
        TextView text = cell(day);
        if (text == null || accents.isEmpty()) return;
        text.setBackgroundColor(accents.get(0).color);
        text.setTextColor(Color.WHITE);
    }

    void select(Date day) {
        for (TextView text : days.values()) text.setTypeface(null, Typeface.NORMAL);
        TextView text = cell(day);
        if (text != null) text.setTypeface(null, Typeface.BOLD);
    }
}
