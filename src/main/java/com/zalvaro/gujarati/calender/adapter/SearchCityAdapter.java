/*
 * Lists city names from SearchCityM entries, one per row, using the platform's single-line text
 * layout. Rows are reused through a holder kept in the view tag.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvaro.gujarati.calender.model.SearchCityM;

import java.util.ArrayList;

public class SearchCityAdapter extends BaseAdapter {

    Activity context;
    ArrayList<SearchCityM> cities;

    public SearchCityAdapter(Activity activity, ArrayList<SearchCityM> list) {
        super();
        context = activity;
        cities = list;
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 8;

    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf matches by equals, so a city equal to an earlier one gets the earlier index as
        // its id.
        return cities.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SearchCityViewHolder holder = null;

        // Inflates only when there is no row to recycle; a recycled row already carries its holder
        // in the tag.
        if (view == null) {
            // simple_list_item_1 supplies a single TextView with id android.R.id.text1, which the
            // holder keeps.
            view = inflater.inflate(android.R.layout.simple_list_item_1, null);
            holder = new SearchCityViewHolder();
            holder.nameText = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (SearchCityViewHolder) view.getTag();
        }

        // Reads straight from the list; this is the same entry getItem returns.
        final SearchCityM city = cities.get(i);
        holder.nameText.setText(city.getCity());

        return view;
    }

    private class SearchCityViewHolder {
        public TextView nameText;
    }
}
