/*
 * Changes made during one ViewPager update collect in a single transaction, which finishUpdate
 * commits at once, allowing state loss.
 */
package android.support.b.a;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the sources' short name of a pager adapter whose pages are android.app.Fragments
 * (no served package has one). Built on the real PagerAdapter: a(int) makes a page, b() counts
 * the pages and b(int) titles them. Pages are added to the given FragmentManager once, tagged by
 * pager and position, and detached and attached again as the ViewPager moves.
 */
public abstract class e extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primary;

    public e(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public CharSequence b(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return b(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        // Tags are "pager:" plus the container id and position. The support library's
        // FragmentPagerAdapter uses "android:switcher:" and getItemId instead, so pages it saved
        // are not found here.
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment page = fragmentManager.findFragmentByTag(tag);
        if (page != null) {
            transaction.attach(page);
        } else {
            page = a(position);
            transaction.add(container.getId(), page, tag);
        }
        if (page != primary) page.setMenuVisibility(false);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment page = (Fragment) object;
        if (page == primary) return;
        if (primary != null) primary.setMenuVisibility(false);
        page.setMenuVisibility(true);
        primary = page;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
