/*
 * Shows a tappable coloured rectangle and turns the tapped point into a latitude and longitude.
 * The point is reverse-geocoded to a locality name. The city, latitude and longitude go back to
 * the caller as string extras, and the activity finishes. A failed or empty lookup still returns
 * the coordinates, with the city set to "Unknown".
 */
package com.zalvaro.gujarati.calender;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * A world map placeholder: a plain rectangle read as an equirectangular map, x giving the longitude
 * from -180 to 180 and y the latitude from 90 to -90. A tap returns that place to MainActivity.
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View map = new View(this);
        map.setBackgroundColor(Color.rgb(170, 211, 223));
        map.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // x is scaled from 0..width to -180..180. A tap at a quarter of the width gives
                // 0.25 × 360 − 180 = −90.
                double lng = event.getX() / v.getWidth() * 360 - 180;
                // y runs downward, so the top edge gives 90 and the bottom edge gives −90. A tap
                // at mid-height gives 0.
                double lat = 90 - event.getY() / v.getHeight() * 180;
                String city = null;
                try {
                    // Only the nearest match is asked for. An IOException from the lookup leaves
                    // city null, and the tap still completes.
                    List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(lat, lng, 1);
                    if (addresses != null && addresses.size() > 0) {
                        city = addresses.get(0).getLocality();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent data = new Intent();
                data.putExtra("city", city == null || city.isEmpty() ? "Unknown" : city);
                // The key spellings match SearchCityM's getLatitute/getLongitute. Any reader of
                // this result must use the same keys.
                data.putExtra("latitute", String.valueOf(lat));
                data.putExtra("longitute", String.valueOf(lng));
                setResult(RESULT_OK, data);
                finish();
            }
            // Returning true also consumes ACTION_DOWN. Without that, the view would not receive
            // the ACTION_UP that ends the activity.
            return true;
        });
        setContentView(map);
    }
}
