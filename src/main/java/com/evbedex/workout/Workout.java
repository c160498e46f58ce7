/*
 * Holder for one workout row. The lists show it through toString, and the workout page reads its
 * name and description.
 */
package com.evbedex.workout;

/**
 * One workout: built-in ones carry their WorkId, the user's own ones their row id.
 */
public class Workout {

    /**
     * The id that the list passes on when it opens this workout's page.
     */
    private int id;
    private String name;
    private String description;
    private String image;
    private int language;
    private int type;

    public Workout(int id, String name, String description, String image, int language, int type) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.language = language;
        this.type = type;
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

    // The workout lists show this text.
    @Override
    public String toString() {
        return name;
    }
}
