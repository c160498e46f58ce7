package android.support.v7.app;

/**
 * Stand-in for the sources' short name of the support library's activity: it is the real
 * AppCompatActivity, and f() hands out its support action bar as the small type {@link a}, or
 * null when the activity has no bar.
 */
public class e extends AppCompatActivity {

    public a f() {
        ActionBar bar = getSupportActionBar();
        return bar == null ? null : new a(bar);
    }
}
