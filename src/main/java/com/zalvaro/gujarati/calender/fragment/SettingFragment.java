/*
 * Runs the settings screen, where the user turns reminders for four tithi kinds on or off, picks
 * the reminder time and chooses extra tithis in a dialog. Every choice is saved through
 * AppPreferences. onCreateView wires the views, marks the drawer item, loads a banner ad and
 * builds tithiList from a string array, checking the rows whose tags are already stored. The tithi
 * dialog works on a copy of the stored tags in selectedTithiIndexes; setTithiSelected and
 * setAllTithiChecked change that copy, and only OK writes it back. The time picker saves the new
 * time and asks CronJob to reschedule alarms.
 */
package com.zalvaro.gujarati.calender.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.adapter.TithiAdapter;
import com.zalvaro.gujarati.calender.jobschedule.CronJob;
import com.zalvaro.gujarati.calender.model.Tithi;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;

import java.util.ArrayList;

/**
 * It hides MainActivity's go-date view while it is created and shows it again when destroyed, so
 * the two lifecycle calls must stay paired.
 */
public class SettingFragment extends Fragment {

    SwitchCompat switchAlarm1DayAgo, switchAgiyarash, switchPunam, switchNom, switchSankatChaturthi;
    AppPreferences prefs;
    TextView labelSetting, labelAgiyarash, labelNom, labelPunam, labelSankatChaturthi;
    ImageView ivClock;
    LinearLayout layoutMoreTithiNoti;
    LinearLayout layoutDialog;
    RecyclerView recyclerMoreTithi;
    Button btnOk, btnCancel;
    ArrayList<Tithi> tithiList;
    TithiAdapter tithiAdapter;
    /**
     * Hold the time picker's current value between its change listener and the OK click; they
     * start from the stored time each time the picker opens.
     */
    int hour = 0;
    int minute = 0;
    /**
     * Mirrors the dialog's "off all notifications" switch so OK can save it; it is reset from
     * prefs whenever the dialog opens.
     */
    boolean selectAllTithi = false;
    /**
     * Working set of row tags ("0", "1", ...) for the open dialog; it is replaced by a fresh copy
     * of the stored tags on each dialog open.
     */
    ArrayList<String> selectedTithiIndexes = new ArrayList<>();

    private FrameLayout adViewContainer;
    private AdView adView;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Restores the go-date view hidden in onCreateView before the fragment goes away.
        MainActivity.showGoDateView();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initViews(view);

        //Set Navigation Item Selected
        try {
            // Item 5 and title 5 are taken to be this screen's entries; any exception from these
            // static lookups is caught and logged so the screen still opens.
            if (MainActivity.navigationView != null) {
                MainActivity.navigationView.getMenu().getItem(5).setChecked(true);
            }
            if (MainActivity.titleView != null && MainActivity.navDrawerTitles != null && MainActivity.navDrawerTitles.length > 0) {
                MainActivity.titleView.setText(MainActivity.navDrawerTitles[5]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The AdView is attached to its container first; loadAd then sets its size and starts the
        // request.
        adViewContainer = view.findViewById(R.id.adViewSetting);

        //Load Banner Ads
        adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.banner_ads_id));
        adViewContainer.addView(adView);
        loadAd();

        //Load All Tithi
        try {
            // Builds tithiList now so that showMoreTithiDialog has rows to hand to the adapter.
            loadTithiList();
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        MainActivity.hideGoDateView();
        return view;
    }

    private void initViews(View view) {
        ArrayList<String> moreTithis = new ArrayList<>();
        prefs = new AppPreferences(getActivity());

        switchAlarm1DayAgo = view.findViewById(R.id.tbAlam1DayAgo);
        labelSetting = view.findViewById(R.id.tvSettingLabel);
        labelSankatChaturthi = view.findViewById(R.id.tvSankatChaturthi);
        switchSankatChaturthi = view.findViewById(R.id.tbSankatChaturthi);
        switchAgiyarash = view.findViewById(R.id.tbAlamSetAgiyarash);
        switchPunam = view.findViewById(R.id.tbAlamSetPunam);
        switchNom = view.findViewById(R.id.tbAlamSetNom);
        layoutMoreTithiNoti = view.findViewById(R.id.llMoreTithiNoti);
        layoutDialog = view.findViewById(R.id.rlDialog);
        recyclerMoreTithi = view.findViewById(R.id.rvMoreTithi);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnOk = view.findViewById(R.id.btnOk);

        layoutMoreTithiNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() != null && MainActivity.analytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_SHARE", "Tithi dialog");
                        MainActivity.analytics.logEvent("Click", bundle);
                    }
                    showMoreTithiDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        labelNom = view.findViewById(R.id.tvNom);
        labelAgiyarash = view.findViewById(R.id.tvAgiyarash);
        labelPunam = view.findViewById(R.id.tvPunam);
        ivClock = view.findViewById(R.id.ivClock);

        // These labels are set in code, so they replace whatever text the layout gives them.
        labelSankatChaturthi.setText("સંકષ્ટ ચતુર્થી");
        labelPunam.setText("પૂનમ");
        labelAgiyarash.setText("અગિયારશ");
        labelNom.setText("અમાસ");


        // The stored alarm time is formatted and put into the setting text; the time picker's OK
        // handler repeats this to refresh the label.
        String strTimeS = String.format(getResources().getString(R.string.before_1_day_ago_alarm_set),
                AppUtils.formatTime(prefs.getAlarmTime(), true));
        labelSetting.setText(strTimeS);

        // The initial states are set before the listeners below are attached, so this setup does
        // not write back to prefs. Switches whose flag is false keep their layout default.
        if (prefs.getAlarmForSankatChaturthi()) {
            switchSankatChaturthi.setChecked(true);
        }
        
        if (prefs.getAlarmForAgiyarash()) {
            switchAgiyarash.setChecked(true);
        }

        if (prefs.getAlarmForPunam()) {
            switchPunam.setChecked(true);
        }

        if (prefs.getAlarmForNom()) {
            switchNom.setChecked(true);
        }

        // Each switch saves its own flag as soon as it changes; this does not reschedule alarms.
        switchAgiyarash.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefs.setAlarmForAgiyarash(true);
            } else {
                prefs.setAlarmForAgiyarash(false);
            }
        });

        switchSankatChaturthi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefs.setAlarmForSankatChaturthi(true);
            } else {
                prefs.setAlarmForSankatChaturthi(false);
            }
        });

        switchPunam.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefs.setAlarmForPunam(true);
            } else {
                prefs.setAlarmForPunam(false);
            }
        });

        switchNom.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefs.setAlarmForNom(true);
            } else {
                prefs.setAlarmForNom(false);
            }
        });

        ivClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() != null && MainActivity.analytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_SHARE", "Tithi time clock");
                        MainActivity.analytics.logEvent("Click", bundle);
                    }
                    showTimePicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }



    /**
     * Opens the extra-tithi dialog. The stored tags are copied into selectedTithiIndexes, so
     * toggling rows changes nothing in prefs until OK is pressed. The recyclerMoreTithi field is
     * pointed at the dialog's list. The local buttons hide the fields of the same name.
     */
    private void showMoreTithiDialog() {
        selectedTithiIndexes = new ArrayList<>();
        if (prefs.getMoreTithi() != null && prefs.getMoreTithi().size() > 0) {
            selectedTithiIndexes.addAll(prefs.getMoreTithi());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getLayoutInflater().inflate(R.layout.dialog_tithi_list, null);
        builder.setView(v);

        recyclerMoreTithi = v.findViewById(R.id.rvMoreTithi);
        SwitchCompat tbOffNoti = v.findViewById(R.id.tbOffNoti);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerMoreTithi.setLayoutManager(llm);
        recyclerMoreTithi.setHasFixedSize(true);
        recyclerMoreTithi.setNestedScrollingEnabled(false);
        recyclerMoreTithi.setItemViewCacheSize(20);
        recyclerMoreTithi.setDrawingCacheEnabled(true);
        recyclerMoreTithi.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Button btnCancel = v.findViewById(R.id.btnCancel);
        Button btnOk = v.findViewById(R.id.btnOk);

        // Start from the stored state so OK without toggling keeps it
        selectAllTithi = prefs.getOffAllNotification();
        if (prefs.getOffAllNotification()) {
            tbOffNoti.setChecked(true);
        }

        // Turning the switch on checks every row, and turning it off clears every row, both
        // through setAllTithiChecked. The selection set is rewritten to match.
        tbOffNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectAllTithi = true;
                } else {
                    selectAllTithi = false;
                }
                setAllTithiChecked(selectAllTithi);
            }
        });

        AlertDialog dialog = builder.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK saves the switch state and the selection; an empty selection is saved as null
                // rather than an empty list.
                dialog.dismiss();
                prefs.setOffAllNotification(selectAllTithi);

                //Tithi List
                if (selectedTithiIndexes != null && !selectedTithiIndexes.isEmpty() && selectedTithiIndexes.size() > 0) {
                    prefs.setMoreTithi(selectedTithiIndexes);
                } else {
                    prefs.setMoreTithi(null);
                }

                // Rebuilds tithiList from the saved tags, so the next dialog starts from what was
                // stored.
                loadTithiList();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Rows may have been toggled in place in tithiList; rebuilding from prefs throws
                // those changes away.
                loadTithiList();
            }
        });


        // With no rows the list is hidden, and the dialog shows only the switch and the buttons.
        if (tithiList != null && tithiList.size() > 0) {
            tithiAdapter = new TithiAdapter(getActivity(), this, tithiList);
            recyclerMoreTithi.setAdapter(tithiAdapter);
        } else {
            recyclerMoreTithi.setVisibility(View.GONE);
        }

        dialog.show();

    }

    /**
     * Builds a banner size that spans the full available width and is 70 dp tall, then starts the
     * request.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        // Set the ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Makes one unchecked Tithi per entry of the string array, tagged with its position; for
     * example, the third entry gets tag "2". It then checks each row whose tag is in the stored
     * list. Stored tags with no matching row are ignored, and the inner loop stops at the first
     * match.
     */
    private void loadTithiList() {
        String[] tithiListAll = getResources().getStringArray(R.array.tithi_list_for_notif);

        tithiList = new ArrayList<>();
        if (tithiList != null && tithiList.size() > 0) {
            tithiList.clear();
        }

        for (int i = 0; i < tithiListAll.length; i++) {
            Tithi tithi = new Tithi();
            tithi.setTithiName(tithiListAll[i]);
            tithi.setTag(String.valueOf(i));
            tithi.setIsChecked(false);
            tithiList.add(tithi);
        }

        //Load Already Added Tithis..
        ArrayList<String> moreTithis = prefs.getMoreTithi();
        if (moreTithis != null && moreTithis.size() > 0) {
            for (String tag : moreTithis) {
                for (int i = 0; i < tithiList.size(); i++) {
                    if (tithiList.get(i).getTag().equals(tag)) {
                        tithiList.get(i).setIsChecked(true);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Shows a custom dialog with a TimePicker set to the stored reminder time. OK saves the picked
     * time and reschedules alarms; Cancel only closes the dialog.
     */
    private void showTimePicker() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);

        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);

        //Set Previous Time
        String prevTime = AppUtils.formatTime(prefs.getAlarmTime(), true);
        // The parsing expects the formatted time to have the shape "hour:minute AM/PM", with one
        // space before the marker.
        String[] prevTimeArr = prevTime.split(":");
        int prevHour = Integer.parseInt(prevTimeArr[0]);
        String[] prevMinuteAmPmArr = prevTimeArr[1].split(" ");
        int prevMinute = Integer.parseInt(prevMinuteAmPmArr[0]);
        String prevAmPm = prevMinuteAmPmArr[1];

        // Converts the 12-hour parts to the picker's 24-hour value: "7:30 PM" gives 7 % 12 + 12 =
        // 19, "12:15 AM" gives 0, and "12:05 PM" gives 12.
        timePicker.setCurrentHour(prevHour % 12 + (prevAmPm.equalsIgnoreCase("PM") ? 12 : 0));
        timePicker.setCurrentMinute(prevMinute);

        // Seeds the fields from the picker, so pressing OK without moving the picker saves the
        // time that is shown.
        hour = timePicker.getCurrentHour();
        minute = timePicker.getCurrentMinute();

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                // The listener's parameter hides the field, so the field is reached through
                // SettingFragment.this.
                SettingFragment.this.minute = minute;
            }
        });

        //Cancel
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //OK
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The time is saved in 24-hour form without zero padding; for example, 9:05 PM is
                // saved as "21:5".
                String time = hour + ":" + minute;
                if (prefs != null) {
                    prefs.setAlarmTime(time);
                }

                // The label is refreshed by reading the time back from prefs and formatting it the
                // same way as in initViews.
                String strTimeS = String.format(getResources().getString(R.string.before_1_day_ago_alarm_set),
                        AppUtils.formatTime(prefs.getAlarmTime(), true));
                labelSetting.setText(strTimeS);

                //Schedule Alarms for given time..
                try {
                    // Alarms are rescheduled so the new time takes effect; a failure is logged and
                    // the saved time stays.
                    CronJob.scheduleAlarms(getActivity());
                }  catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        // Hides the go-date view and search layout again each time the screen becomes visible,
        // since other screens may have shown them.
        super.onResume();
        try {
            if (getActivity() != null && MainActivity.goDateView != null) {
                MainActivity.goDateView.setVisibility(View.GONE);
            }
            if (getActivity() != null && MainActivity.searchLayout != null) {
                MainActivity.searchLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First adds every row's tag to selectedTithiIndexes and sets each row to the given state.
     * When unchecking, it then clears the set. So with three rows, true leaves {"0","1","2"} and
     * false leaves an empty set. The adapter is then told to redraw every row.
     */
    private void setAllTithiChecked(boolean selectAllTithi) {
        if (tithiList != null && tithiList.size() > 0) {
            for (int i = 0; i < tithiList.size(); i++) {
                if (!selectedTithiIndexes.contains(String.valueOf(i))) {
                    selectedTithiIndexes.add(String.valueOf(i));
                }
                tithiList.get(i).setIsChecked(selectAllTithi);
            }

            if (!selectAllTithi) {
                if (selectedTithiIndexes != null && selectedTithiIndexes.size() > 0) {
                    selectedTithiIndexes.clear();
                }
            }

            if (tithiAdapter != null) {
                tithiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds or removes one row's tag in the dialog's working set. The contains check keeps tags
     * from being duplicated, and removing a tag that is not present does nothing.
     */
    public void setTithiSelected(boolean isChecked, String tag) {
        if (isChecked) {
            if (!selectedTithiIndexes.contains(tag)) {
                selectedTithiIndexes.add(tag);
            }
        } else {
            selectedTithiIndexes.remove(tag);
        }
    }



}
