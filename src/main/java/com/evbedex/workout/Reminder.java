/*
 * Plain holder for one reminder's settings, filled only through setters, so every field starts at
 * 0 or null.
 */
package com.evbedex.workout;

/**
 * A workout reminder: its time of day, its weekdays and whether it is on.
 */
public class Reminder {

    private int id;
    private int hours;
    private int minutes;
    /**
     * The array is stored and returned as given, so a caller that changes it changes this reminder
     * too.
     */
    private int[] weekdays;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int[] getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(int[] weekdays) {
        this.weekdays = weekdays;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
