package android.support.v7.app;

/**
 * Stand-in for the sources' short name of the support action bar, as {@link e#f()} returns it:
 * a(boolean) sets the home-as-up arrow and b(boolean) the home button of the real ActionBar.
 */
public class a {

    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}
