/*
 * Shows one month at a time: setMonthCurrent clamps the date between the from and to months,
 * replaces the month view and bolds any selected day. Once posted, it reports the month, but only
 * if that view is still the current one. A tap on a day comes back through choose, which selects
 * the day and then reports it.
 */
package jp.co.recruit_mp.android.lightcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the month calendar library, which is not served: a small working month calendar
 * with the calls that the app makes. It shows the month set by setMonthCurrent (kept between
 * setMonthFrom and setMonthTo) as an {@link n}, tells its listener {@link b} the month once it is
 * shown, and the day that a tap chooses.
 */
public class LightCalendarView extends LinearLayout {

    /**
     * Listener: a(Date, n) when a month is shown, a(Date) when a day is chosen.
     */
    public interface b {
        void a(Date month, n monthView);

        void a(Date day);
    }

    private TimeZone timeZone = TimeZone.getDefault();
    private b listener;
    private Date selectedDate;
    private Date monthFrom;
    private Date monthTo;
    private n monthView;

    public LightCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setOnStateUpdatedListener(b listener) {
        this.listener = listener;
    }

    public void setSelectedDate(Date date) {
        selectedDate = date;
        if (monthView != null) monthView.select(date);
    }

    public void setMonthFrom(Date date) {
        monthFrom = date;
    }

    public void setMonthTo(Date date) {
        monthTo = date;
    }

    public void setMonthCurrent(Date date) {
        if (monthFrom != null && date.before(monthFrom)) date = monthFrom;
        if (monthTo != null && date.after(monthTo)) date = monthTo;
        removeAllViews();
        final n shown = new n(getContext(), this, date);
        monthView = shown;
        addView(shown);
        if (selectedDate != null) shown.select(selectedDate);
        // Runs once the view is on screen, as a shown month is reported.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && shown == monthView) listener.a(shown.month, shown);
            }
        });
    }

    Calendar calendar() {
        return Calendar.getInstance(timeZone);
    }

    void choose(Date day) {
        setSelectedDate(day);
        if (listener != null) listener.a(day);
    }
}
