/*
 * Plain holder for one history row, filled through its setters. The times are kept as text and
 * never parsed, and HistoryAdapter shows them as they are.
 */
package com.evbedex.workout;

/**
 * One played workout: its name, and its start and end times of day.
 */
public class HistoryItem {

    /**
     * Every field stays null until its setter runs.
     */
    private String workout;
    private String timeBegin;
    private String timeEnd;

    public String getWorkout() {
        return workout;
    }

    public void setWorkout(String workout) {
        this.workout = workout;
    }

    public String getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }
}
