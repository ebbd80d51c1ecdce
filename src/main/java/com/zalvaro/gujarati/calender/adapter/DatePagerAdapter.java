/*
 * Supplies a pager with one TodayFragment per page, giving each fragment a day offset equal to its
 * page position minus a fixed offset. The state-saving base class creates pages through getItem.
 * instantiateItem and destroyItem keep a map of the fragments currently attached, keyed by
 * position.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvaro.gujarati.calender.fragment.TodayFragment;

public class DatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Total page count reported to the pager; set once in the constructor.
     */
    private int count;
    /**
     * Holds only fragments returned by instantiateItem that have not yet been passed to
     * destroyItem, keyed by pager position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Position that maps to day offset zero. With offset 500, position 500 gives day offset 0 and
     * position 499 gives -1.
     */
    private int offset;

    public DatePagerAdapter(FragmentManager fragmentManager, int count, int offset) {
        super(fragmentManager);
        this.count = count;
        this.offset = offset;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base call, so the map drops a fragment as soon as the base class
        // releases it.
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    private TodayFragment newFragment(int position) {
        TodayFragment fragment = new TodayFragment();
        fragment.setDayOffset(position);
        return fragment;
    }

    private int toRealPosition(int position) {
        return position - this.offset;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Records whatever the base class returns, which may be a fragment that already exists
        // rather than a new one from getItem.
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return newFragment(toRealPosition(position));
    }
}
