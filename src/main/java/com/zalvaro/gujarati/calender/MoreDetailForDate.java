/*
 * Shows the panchang details for one tapped calendar date. onCreate reads the English and Gujarati
 * date strings from the launching intent and zero-pads the English day and month. It then puts the
 * Gujarati date in a custom toolbar title, binds the views and loads the data. loadDetails asks
 * the SQLite-backed DAO for the panchang row and the holiday rows matching the padded date, and
 * fills the value views. initViews must run before loadDetails, because loadDetails writes to the
 * views that initViews assigns.
 */
package com.zalvaro.gujarati.calender;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.widget.Global;

import java.util.ArrayList;

public class MoreDetailForDate extends AppCompatActivity {
    /**
     * Each pair is a label view and a value view; loadDetails writes only the second view of each
     * pair, and the labels keep their layout text.
     */
    TextView dayOfWeekGujView, dayOfWeekGujNameView;
    TextView tithiView, tithiNameView;
    TextView sunriseView, sunriseTimeView;
    TextView sunsetView, sunsetTimeView;
    TextView janamRashiView, janamRashiNameView;
    TextView holidayAndFestivalView, holidayAndFestivalNameView;

    TextView titleView;
    /**
     * dateEng is rewritten to dd/MM/yyyy in onCreate before it is used as the database lookup key;
     * dateGuj is used only as the toolbar title.
     */
    String dateEng, dateGuj;
    /**
     * Must run after setContentView, since findViewById searches the inflated layout, and before
     * loadDetails.
     */
    private void initViews() {
        dayOfWeekGujView = findViewById(R.id.tvDayOfWeekGuj);
        dayOfWeekGujNameView = findViewById(R.id.tvDayOfWeekGujName);
        tithiView = findViewById(R.id.tvTithi);
        tithiNameView = findViewById(R.id.tvTithiName);
        sunriseView = findViewById(R.id.tvSunrise);
        sunriseTimeView = findViewById(R.id.tvSunriseTime);
        sunsetView = findViewById(R.id.tvSunset);
        sunsetTimeView = findViewById(R.id.tvSunsetTime);
        janamRashiView = findViewById(R.id.tvJanamRashi);
        janamRashiNameView = findViewById(R.id.tvJanamRashiName);
        holidayAndFestivalView = findViewById(R.id.tvHolidayAndFestival);
        holidayAndFestivalNameView = findViewById(R.id.tvHolidayAndFestivalName);
    }

    private void loadDetails() {
        // A new DAO is built over the installer's database on every call.
        CalendarDao dao = new SqliteCalendarDao(new DatabaseInstaller(this).getDatabase());
        PanchangList panchangList = dao.getPanchangByDate(dateEng);
        ArrayList<Holiday> holidayList = dao.getHolidaysByDate(dateEng);

        StringBuilder holidayBuilder = new StringBuilder();
        // With no panchang row the value views keep their layout text, and the combined holiday
        // text starts empty.
        if(panchangList!=null){
            dayOfWeekGujNameView.setText(panchangList.getPDay());
            // Tithi text is chandramasa, paksha and tithi joined by single spaces.
            tithiNameView.setText(String.valueOf(panchangList.getPChandramasa()+" "+panchangList.getPPaksha()+" "+panchangList.getPTithi()));
            sunriseTimeView.setText(panchangList.getPSunrise());
            sunsetTimeView.setText(panchangList.getPSunset());
            // Moon sign followed by, in parentheses, the letters Global.getRashiLetters gives for
            // the index Global.indexOfRashiName finds for that sign name.
            janamRashiNameView.setText(String.valueOf(panchangList.getPMoonsign()+"("+Global.getRashiLetters(Global.indexOfRashiName(panchangList.getPMoonsign()))+")"));
            holidayBuilder.append(panchangList.getPHoliday());
        }
        // Holiday names go one per line after the panchang holiday text
        if(holidayList!=null && holidayList.size()>0){
            for (int i = 0; i < holidayList.size(); i++) {
                if(holidayList!=null){
                    // Holidays with an empty Gujarati name are skipped; with panchang text "X" and
                    // holidays A and B, the result is "X\nA\nB", or "A\nB" when the panchang text
                    // is empty.
                    if(!holidayList.get(i).getHNameGuj().isEmpty()){
                        holidayBuilder.append(holidayBuilder.toString().isEmpty()?holidayList.get(i).getHNameGuj():"\n"+holidayList.get(i).getHNameGuj());
                    }
                }
            }
        }
        holidayAndFestivalNameView.setText(holidayBuilder.toString());
        // Falls back to the no-festival string when neither source added any text.
        if(holidayAndFestivalNameView.getText().toString().isEmpty()){
            holidayAndFestivalNameView.setText(getResources().getString(R.string.aaj_naa_day_raja_k_festival_nathi));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail_for_date);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The dates are set only when the English date extra is present.
        if (getIntent() != null && getIntent().getStringExtra("touch_cell_date_eng") != null) {
            dateEng=getIntent().getStringExtra("touch_cell_date_eng");
            dateGuj=getIntent().getStringExtra("touch_cell_date_guj");
            // Zero-pad day and month to dd/MM/yyyy
            String[] dateParts=dateEng.split("/");
            String enMonth=dateParts[1];
            String engDay=dateParts[0];
            // A part of length one or zero gets a single leading "0".
            if(enMonth.length()<=1)enMonth="0"+enMonth;
            if(engDay.length()<=1)engDay="0"+engDay;
            dateEng=engDay+"/"+enMonth+"/"+dateParts[2];
        }
        // The asset font is applied only to the title, and only when the Gujarati-support
        // preference is false.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "demo_new.ttf");
        AppPreferences preferences = new AppPreferences(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // This custom view replaces the default title, which is turned off on the line above.
            View customView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
            this.titleView = customView.findViewById(R.id.title);
            this.titleView.setTextColor(getResources().getColor(R.color.white));
            this.titleView.setText(dateGuj);
            if (!preferences.getSupportGujarati()) {
                this.titleView.setTypeface(typeface);
            }
            getSupportActionBar().setCustomView(customView);
        }
        initViews();
        loadDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if(item.getItemId() ==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Requests a garbage collection when the screen is destroyed; any exception is only
            // printed.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
