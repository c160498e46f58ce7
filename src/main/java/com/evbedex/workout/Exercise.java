/*
 * Holds one exercise row as read from the store, with getters for what the screens show. The
 * duration and break seconds start at 0 and hold a workout's values only after the reader calls
 * setTime and setBreakTime.
 */
package com.evbedex.workout;

/**
 * One exercise of the store. Time and break seconds are set when it is read as part of a workout.
 */
public class Exercise {

    private int id;
    private String name;
    private String description;
    private String image;
    private int videoFlag;
    private int favorite;
    private int language;
    private int type;
    private int exIndex;
    /**
     * Seconds this exercise lasts within the workout being read. ExerciseAdapter prints this value
     * in each row.
     */
    private int time;
    private int breakTime;

    /**
     * Time and break time are not constructor arguments, so a newly built exercise reports 0 for
     * both until they are set.
     */
    public Exercise(int id, String name, String description, String image, int videoFlag, int favorite,
                    int language, int type, int exIndex) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.videoFlag = videoFlag;
        this.favorite = favorite;
        this.language = language;
        this.type = type;
        this.exIndex = exIndex;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getVideoFlag() {
        return videoFlag;
    }

    // The exercise's video is the raw resource "g" + this id.
    public int getVideoId() {
        return id;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDuration() {
        return time;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public int getBreakDuration() {
        return breakTime;
    }
}
