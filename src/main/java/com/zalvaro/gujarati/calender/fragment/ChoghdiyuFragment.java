/*
 * Shows a fixed weekly choghadiya grid in two tables, one for day and one for night, on a screen
 * that also hosts a banner ad and updates shared MainActivity views. onCreateView inflates the
 * layout, attaches and loads the ad, marks the drawer entry and title, and then bindViews looks up
 * the views and wires the two tab layouts to showDayOrNight. buildDayList and buildNightList each
 * produce a header plus eight rows of DailyChoghdiyu from string resources, and fillTable turns
 * each list into TableRows, highlighting today's weekday column. The grid depends only on the
 * current weekday, not on the date. The go-to-date control is hidden in onCreateView and shown
 * again in onDestroy.
 */
package com.zalvaro.gujarati.calender.fragment;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.model.DailyChoghdiyu;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.NetworkUtil;
import com.zalvaro.gujarati.calender.widget.Global;
import com.zalvaro.gujarati.calender.widget.GujaratiFontRegular;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * ChoghdiyuFragment shows day and night choghadiya information.
 */
public class ChoghdiyuFragment extends Fragment {

  /**
   * Container from the inflated layout that receives the AdView; the ad view itself is built in
   * code in onCreateView, not inflated.
   */
  private FrameLayout mBannerContainer;
  private AdView mBannerView;

  //Table layout to show day choghadiyu details.
  TableLayout dayTable;

  //Table layout to show night choghadiyu details.
  TableLayout nightTable;

  //Label of the day tab.
  TextView dayLabel;

  //Label of the night tab.
  TextView nightLabel;

  //View to set on/off
  View nightIndicator, dayIndicator;

  //Linear layout hold for night time
  LinearLayout nightLayout;

  //Linear layout hold for day time
  LinearLayout dayLayout;

  //Root view
  View rootView;

  //Time slot array
  String[] mTimeSlot = new String[]{"06:00", "07:30", "09:00", "10:30", "12:00", "01:30", "03:00", "04:30"};

  //ImageView for day night icon
  ImageView ivNightImageView, ivDayImageView;

  /**
   * The framework re-creates fragments through this no-argument constructor, so all setup has to
   * happen in the lifecycle methods instead.
   */
  public ChoghdiyuFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment_daily_choghdiyu, container, false);

    mBannerContainer = (FrameLayout) rootView
        .findViewById(R.id.adCinteinarView);
    // The AdView gets its unit id here and its size in loadAd; both must be set before the request
    // goes out, which is why loadAd runs only after the view is added to the container.
    mBannerView = new AdView(getActivity());
    mBannerView.setAdUnitId(getString(R.string.banner_ads_id));
    mBannerContainer.addView(mBannerView);

    loadAd();

    // The drawer and title views are static fields on MainActivity that may be null when the
    // activity is not set up; any failure here is only logged, so the screen still builds.
    try {
      if (MainActivity.navigationView != null) {
        MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
      }
      if (MainActivity.titleView != null && MainActivity.navDrawerTitles != null && MainActivity.navDrawerTitles.length > 0) {
        MainActivity.titleView.setText(MainActivity.navDrawerTitles[4]);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    //Adjust views
    bindViews(rootView);

    //Fill table with choghadiya data
    try {
      // The day list goes to dayTable and the night list to nightTable. Both calls end with the
      // day table visible and the night table gone, so the screen opens on the day tab. An
      // exception while building or filling is only logged and can leave a table partly filled.
      fillTable(true, buildDayList());
      fillTable(false, buildNightList());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Hidden for as long as this fragment exists; onDestroy shows it again.
    MainActivity.hideGoDateView();

    return rootView;
  }

  //This method get hold the control to bind view in this table.
  private void bindViews(View view) {
    AppPreferences prefs = new AppPreferences(getActivity());

    dayTable = (TableLayout) view.findViewById(R.id.tblDayChoghdiyu);

    String meaningOne = getResources().getString(R.string.choghadiya_meaning_one_str);

    String meaningTwo = getResources().getString(R.string.choghadiya_meaning_two_str);

    TextView tvChoghadiyuDetail = view.findViewById(R.id.tvChoghadiyaDetail);

    // Two resource paragraphs, separated by a blank line, form the explanatory text shown with the
    // tables.
    String choghadiyuMeaningFlow = meaningOne + "\n\n" + meaningTwo;
    //Show chghadiyu meaning
    tvChoghadiyuDetail.setText(choghadiyuMeaningFlow);

    nightTable = (TableLayout) view.findViewById(R.id.tblNightChoghdiyu);
    nightLabel = (TextView) view.findViewById(R.id.tvNightChoghdiyu);
    dayLabel = (TextView) view.findViewById(R.id.tvDayNightChoghdiyu);
    nightLayout = (LinearLayout) view.findViewById(R.id.llNightChoghdiya);
    dayLayout = (LinearLayout) view.findViewById(R.id.llDayChoghdiya);
    nightIndicator = (View) view.findViewById(R.id.view1);
    dayIndicator = (View) view.findViewById(R.id.view2);
    ivNightImageView = (ImageView) view.findViewById(R.id.ivNight);
    ivDayImageView = (ImageView) view.findViewById(R.id.ivDay);
    // Initial tint: the night icon starts in the inactive colour, which matches the day table that
    // fillTable leaves visible.
    ivNightImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.newcal_gridcell_stroke), PorterDuff.Mode.MULTIPLY);
    // Both tab layouts call showDayOrNight, which uses every view looked up in this method, so it
    // can only run after bindViews.
    nightLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDayOrNight(false);
      }
    });

    dayLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDayOrNight(true);
      }
    });
  }

  /**
   * This method hide and show night and day layout depend upon boolean value.
   * and set on/off indicator view.
   *
   * @param isDay if true then view day table other wise night table.
   */
  private void showDayOrNight(boolean isDay) {
    // Toggles which table is visible and swaps the label and icon colours. The chosen tab gets
    // black text and its own icon tint, orange for day and light blue for night, while the other
    // tab goes to the grid-stroke colour. Calling it twice with the same value leaves the same
    // state.
    if (isDay) {
      dayTable.bringToFront();
      dayTable.setVisibility(View.VISIBLE);
      nightTable.setVisibility(View.GONE);
      nightIndicator.setVisibility(View.VISIBLE);
      dayIndicator.setVisibility(View.INVISIBLE);
      dayLabel.setTextColor(getResources().getColor(R.color.black));
      ivDayImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange_n), PorterDuff.Mode.MULTIPLY);
      nightLabel.setTextColor(getResources().getColor(R.color.newcal_gridcell_stroke));
      ivNightImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.newcal_gridcell_stroke), PorterDuff.Mode.MULTIPLY);
    } else {
      nightTable.bringToFront();
      nightTable.setVisibility(View.VISIBLE);
      dayTable.setVisibility(View.GONE);
      nightIndicator.setVisibility(View.INVISIBLE);
      dayIndicator.setVisibility(View.VISIBLE);
      dayLabel.setTextColor(getResources().getColor(R.color.newcal_gridcell_stroke));
      ivDayImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.newcal_gridcell_stroke), PorterDuff.Mode.MULTIPLY);
      nightLabel.setTextColor(getResources().getColor(R.color.black));
      ivNightImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.light_blue), PorterDuff.Mode.MULTIPLY);
    }
  }

  //Prepare and fill dynamic table data.
  private void fillTable(boolean isDay, ArrayList<DailyChoghdiyu> chagadiyuList) {
    // Every call resets to the day table, whichever list is being filled.
    dayTable.bringToFront();
    dayTable.setVisibility(View.VISIBLE);
    nightTable.setVisibility(View.GONE);

    // Joda numbers weekdays from Monday=1 to Sunday=7, which matches the cell columns 1 to 7
    // below, with column 7 reaching Sunday through the final else. Column 0, the time column, is
    // never highlighted. On a Wednesday currentDay is 3, so column 3 (getWednesday) is highlighted
    // in every row, the header included.
    int currentDay = DateTime.now().getDayOfWeek();
    for (
        int rowCount = 0;
        rowCount < chagadiyuList.size(); rowCount++) {
      // One TableRow per list entry: index 0 is the header and indexes 1 to 8 are the time slots.
      // With an empty list nothing is added to the table.
      TableRow row = new TableRow(getContext());
      TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
          TableRow.LayoutParams.MATCH_PARENT,
          TableRow.LayoutParams.WRAP_CONTENT);
      row.setLayoutParams(tableRowParams);
      row.setWeightSum(7);

      // inner for loop
      for (int cellCount = 0; cellCount < 8; cellCount++) {

        // Eight cells per row: the time, then Monday through Sunday, in the same order as the
        // DailyChoghdiyu getters used below.
        TextView cellLabel = new GujaratiFontRegular(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        cellLabel.setLayoutParams(params);
        cellLabel.setGravity(Gravity.CENTER);
        if (rowCount > 0) {
          cellLabel.setTextSize(14);
        }

        cellLabel.setSingleLine(true);

        //If row count is zero that mean this is header layout so lets set param accordingly.
        int textColor;
        // Header cells get the theme background and light text; data rows get a transparent
        // background and primary-colour text. The row background is set again on each cell pass,
        // always with the same value.
        if (rowCount == 0) {
          cellLabel.setPadding(8, 8, 10, 10);
          row.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
          textColor = getResources().getColor(R.color.theme_light_color);
        } else {
          //If its row then set padding like below
          cellLabel.setPadding(8, 8, 8, 8);
          row.setBackgroundColor(getResources().getColor(android.R.color.transparent));
          textColor = getResources().getColor(R.color.colorPrimary);
        }
        cellLabel.setTextColor(textColor);
        cellLabel.setTextSize(12);
        Resources resource = getResources();
        // This runs after the base text colour is set, so today's column overrides it.
        if (cellCount == currentDay) {
          //If column count match with current day. lets hightlightthat cell.
          cellLabel.setBackgroundColor(resource.getColor(R.color.theme_more_light_color));
          cellLabel.setTextColor(getResources().getColor(R.color.app_theme_color));
        } else {
          cellLabel.setBackgroundColor(resource.getColor(android.R.color.transparent));
        }
        // check column count
        if (cellCount == 0) {
          //This is first column so lets show timing value.
          cellLabel.setText(chagadiyuList.get(rowCount).getTime());
          // In data rows the time cells get their own text colour. The header time cell keeps the
          // header colour.
          if (rowCount > 0) {
            cellLabel.setTextColor(getResources().getColor(R.color.nav_text_color));
          }

        } else if (cellCount == 1) {
          //Lets set monday value
          cellLabel.setText(chagadiyuList.get(rowCount).getMonday());
        } else if (cellCount == 2) {
          //Set tuesday value
          cellLabel.setText(chagadiyuList.get(rowCount).getTuesday());
        } else if (cellCount == 3) {
          //Set wednseday value
          cellLabel.setText(chagadiyuList.get(rowCount).getWednesday());
        } else if (cellCount == 4) {
          //Set thrusday value
          cellLabel.setText(chagadiyuList.get(rowCount).getThursday());
        } else if (cellCount == 5) {
          //Set friday value
          cellLabel.setText(chagadiyuList.get(rowCount).getFriday());
        } else if (cellCount == 6) {
          //Set saturday value
          cellLabel.setText(chagadiyuList.get(rowCount).getSaturday());
        } else {
          //Set sunday value
          cellLabel.setText(chagadiyuList.get(rowCount).getSunday());
        }

        View view = new View(getContext());
        TableRow.LayoutParams lph = new TableRow.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1);
        lph.span = 1;
        view.setLayoutParams(lph);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        // Only the text cell is added, so each content row has exactly eight children.
        row.addView(cellLabel);
      }

      //Add view to table based on show table type, if its day type then add day table other
      //night table.
      if (isDay) {
        // The content row and its separator are added in that order, so each table's children
        // alternate between content rows and separator rows.
        dayTable.addView(row);
      } else {
        nightTable.addView(row);
      }
      // Separator row holding a single white view one pixel high, placed under every content row,
      // the header included.
      TableRow rowLine = new TableRow(getContext());
      TableRow.LayoutParams lphForVerticalLine = new TableRow.LayoutParams(
          TableRow.LayoutParams.MATCH_PARENT,
          TableRow.LayoutParams.WRAP_CONTENT);
      rowLine.setLayoutParams(lphForVerticalLine);
      View view = new View(getContext());
      TableRow.LayoutParams lphForLine = new TableRow.LayoutParams(
          TableRow.LayoutParams.MATCH_PARENT,
          1);
      lphForLine.span = chagadiyuList.size();
      view.setLayoutParams(lphForLine);
      view.setBackgroundColor(getResources().getColor(R.color.white));
      rowLine.addView(view);
      //Add view to table based on show table type, if its day type then add day table other
      //night table.
      if (isDay) {
        dayTable.addView(rowLine);
      } else {
        nightTable.addView(rowLine);
      }

    }

  }

  private void loadAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    // The banner spans the full width and is 70 dp high, since AdSize heights are in
    // density-independent pixels.
    AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
    mBannerView.setAdSize(adSize);
    mBannerView.loadAd(adRequest);
  }

  //This method build day time choghadiya.
  private ArrayList<DailyChoghdiyu> buildDayList() {
    // Row 0 is the header: a time caption followed by the seven weekdayNames entries, which
    // must hold at least seven items. Header and data rows pass values in the same positional
    // order, so header cell k labels column k.
    ArrayList<DailyChoghdiyu> dayChagadiyuList = new ArrayList<>();
    //Header layout
    DailyChoghdiyu headerDaily = new DailyChoghdiyu("\u0ab8\u0aae\u0aaf", NetworkUtil.weekdayNames[0]
        , NetworkUtil.weekdayNames[1], NetworkUtil.weekdayNames[2], NetworkUtil.weekdayNames[3],
        NetworkUtil.weekdayNames[4], NetworkUtil.weekdayNames[5], NetworkUtil.weekdayNames[6]);
    // fillTable styles index 0 as the header, so this entry has to stay first in the list.
    dayChagadiyuList.add(headerDaily);

    // The seven names are read once and reused in every row. Every data row lists them in the same
    // cyclic order amrit, rog, labh, shubh, chal, kaal, udveg, each row starting from a different
    // name. Reading down the Monday column gives amrit, kaal, shubh, rog, udveg, chal, labh. For
    // example, the first slot starts Monday at amrit and the second at kaal.
    String amrit = getResources().getString(R.string.ch_amrit);
    String rog = getResources().getString(R.string.ch_rog);
    String labh = getResources().getString(R.string.ch_labh);
    String shubh = getResources().getString(R.string.ch_shubh);
    String chal = getResources().getString(R.string.ch_chal);
    String kaal = getResources().getString(R.string.ch_kal);
    String udveg = getResources().getString(R.string.ch_udveg);
    //First row
    DailyChoghdiyu dailyChoghdiyu = new
        DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[0]).toString(), amrit, rog, labh, shubh, chal,
        kaal, udveg);
    // The time labels come from mTimeSlot: eight slots 90 minutes apart starting at 06:00, passed
    // through Global.toGujaratiDigits. The 01:30 to 04:30 entries continue on a 12-hour clock
    // after 12:00.
    dayChagadiyuList.add(dailyChoghdiyu);

    //Second row
    dailyChoghdiyu = new
        DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[1]).toString(), kaal, udveg, amrit, rog, labh,
        shubh, chal);
    dayChagadiyuList.add(dailyChoghdiyu);

    //Third row
    dailyChoghdiyu = new
        DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[2]).toString(), shubh, chal, kaal, udveg, amrit,
        rog, labh);
    dayChagadiyuList.add(dailyChoghdiyu);

    //Fourth row
    dailyChoghdiyu = new
        DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[3]).toString(), rog, labh, shubh, chal, kaal,
        udveg, amrit);
    dayChagadiyuList.add(dailyChoghdiyu);

    //Fifth row
    dailyChoghdiyu = new
        DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[4]).toString(), udveg, amrit, rog, labh, shubh,
        chal, kaal);
    dayChagadiyuList.add(dailyChoghdiyu);

    //Sixth row
    dailyChoghdiyu = new
        DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[5]).toString(), chal, kaal, udveg, amrit, rog,
        labh, shubh);
    dayChagadiyuList.add(dailyChoghdiyu);

    //Seventh row
    dailyChoghdiyu = new
        DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[6]).toString(), labh, shubh, chal, kaal, udveg,
        amrit, rog);
    dayChagadiyuList.add(dailyChoghdiyu);

    //Eight row
    dailyChoghdiyu = new
        DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[7]).toString(), amrit, rog, labh, shubh, chal,
        kaal, udveg);
    // The eighth slot repeats the first row's sequence, because the column cycle has only seven
    // steps.
    dayChagadiyuList.add(dailyChoghdiyu);

    return dayChagadiyuList;

  }

  //This method build night time choghadiya.
  private ArrayList<DailyChoghdiyu> buildNightList() {
    // Built the same way as buildDayList, with the same header and the same time labels; only the
    // name each row starts from differs.
    ArrayList<DailyChoghdiyu> nightCHadiyuList = new ArrayList<>();
    String amrit = getResources().getString(R.string.ch_amrit);
    String rog = getResources().getString(R.string.ch_rog);
    String labh = getResources().getString(R.string.ch_labh);
    String shubh = getResources().getString(R.string.ch_shubh);
    String chal = getResources().getString(R.string.ch_chal);
    String kaal = getResources().getString(R.string.ch_kal);
    String udveg = getResources().getString(R.string.ch_udveg);
    //Its header row
    DailyChoghdiyu nightChoghdiyuHeader = new DailyChoghdiyu("\u0ab8\u0aae\u0aaf", NetworkUtil.weekdayNames[0]
        , NetworkUtil.weekdayNames[1], NetworkUtil.weekdayNames[2], NetworkUtil.weekdayNames[3],
        NetworkUtil.weekdayNames[4], NetworkUtil.weekdayNames[5], NetworkUtil.weekdayNames[6]);
    nightCHadiyuList.add(nightChoghdiyuHeader);

    //First row
    DailyChoghdiyu nightChoghdiyu = new DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[0]).toString(), chal, kaal
        , udveg, amrit, rog, labh, shubh);
    // The night Monday column runs chal, rog, kaal, labh, udveg, shubh, amrit, and the eighth row
    // returns to chal.
    nightCHadiyuList.add(nightChoghdiyu);

    //Second row
    nightChoghdiyu = new DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[1]).toString(), rog, labh
        , shubh, chal, kaal, udveg, amrit);
    nightCHadiyuList.add(nightChoghdiyu);

    //Third row
    nightChoghdiyu = new DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[2]).toString(), kaal, udveg
        , amrit, rog, labh, shubh, chal);
    nightCHadiyuList.add(nightChoghdiyu);

    //Fourth row
    nightChoghdiyu = new DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[3]).toString(), labh, shubh
        , chal, kaal, udveg, amrit, rog);
    nightCHadiyuList.add(nightChoghdiyu);

    //Fifth row
    nightChoghdiyu = new DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[4]).toString(), udveg, amrit
        , rog, labh, shubh, chal, kaal);
    nightCHadiyuList.add(nightChoghdiyu);

    //Sixth row
    nightChoghdiyu = new DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[5]).toString(), shubh, chal
        , kaal, udveg, amrit, rog, labh);
    nightCHadiyuList.add(nightChoghdiyu);

    //Seventh row
    nightChoghdiyu = new DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[6]).toString(), amrit, rog
        , labh, shubh, chal, kaal, udveg);
    nightCHadiyuList.add(nightChoghdiyu);

    //Eight row
    nightChoghdiyu = new DailyChoghdiyu(Global.toGujaratiDigits(mTimeSlot[7]).toString(), chal, kaal
        , udveg, amrit, rog, labh, shubh);
    nightCHadiyuList.add(nightChoghdiyu);
    return nightCHadiyuList;
  }

  @Override
  public void onDestroy() {
    // Undoes the hideGoDateView call made in onCreateView.
    MainActivity.showGoDateView();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // The shared progress bar and search layout on MainActivity are hidden each time this screen
      // resumes. The getActivity check skips this when the fragment is detached.
      if (getActivity() != null && MainActivity.progressBar != null) {
        MainActivity.progressBar.setVisibility(View.GONE);
      }
      if (getActivity() != null && MainActivity.searchLayout != null) {
        MainActivity.searchLayout.setVisibility(View.INVISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
