/*
 * Shows a screen with an up-enabled toolbar and builds a fixed in-memory list of city names in
 * onCreate.
 */
package com.zalvaro.gujarati.calender;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SearchCity extends AppCompatActivity {
    ArrayList<String> cities;
    /**
     * Always ends with a new list of eleven names in fixed order, whether or not a list existed
     * before.
     */
    private void loadCities() {
        if (cities != null && cities.size() > 0) {
            cities.clear();
        }
        cities = new ArrayList<>();
        cities.add("Ahmedabad");
        cities.add("Surat");
        cities.add("Vadodara");
        cities.add("Bhavnagar");
        cities.add("Rajkot");
        cities.add("Anand");
        cities.add("Junagadh");
        cities.add("Anand");
        cities.add("Navsari");
        cities.add("Surendranagar");
        cities.add("Morbi");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        setSupportActionBar(findViewById(R.id.toolbar));
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadCities();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
