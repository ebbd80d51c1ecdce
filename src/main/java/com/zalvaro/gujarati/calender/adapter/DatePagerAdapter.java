package com.zalvaro.gujarati.calender.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n_2;

import com.zalvaro.gujarati.calender.fragment.TodayFragment;

/**
 * Pages of TodayFragment. Pager positions are shifted by offset, so paging can go both backwards
 * and forwards from the starting day.
 */
public class DatePagerAdapter extends n_2 {
    private int count;
    /**
     * Holds only fragments returned by j that have not yet been passed to b, keyed by pager
     * position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private int offset;

    public DatePagerAdapter(FragmentManager fragmentManager, int count, int offset) {
        super(fragmentManager);
        this.count = count;
        this.offset = offset;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        this.fragments.remove(position);
        super.b(container, position, object);
    }

    private TodayFragment newFragment(int position) {
        TodayFragment fragment = new TodayFragment();
        fragment.setDayOffset(position);
        return fragment;
    }

    /**
     * Worked example: with offset 500, position 502 gives day offset 2 and position 498 gives -2.
     */
    private int toRealPosition(int position) {
        return position - this.offset;
    }

    @Override
    public int e() {
        return this.count;
    }

    @Override
    public int f(Object object) {
        return super.f(object);
    }

    @Override
    public Object j(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.j(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment u(int position) {
        return newFragment(toRealPosition(position));
    }
}
