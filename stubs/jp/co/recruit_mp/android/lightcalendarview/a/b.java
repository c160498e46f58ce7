/*
 * Only keeps the three constructor values as final fields.
 */
package jp.co.recruit_mp.android.lightcalendarview.a;

/**
 * Stand-in for the calendar library's day accent: its size, its colour and the thing it stands
 * for.
 */
public class b {

    public final float size;
    public final int color;
    public final Object key;

    public b(float size, int color, Object key) {
        this.size = size;
        this.color = color;
        this.key = key;
    }
}
