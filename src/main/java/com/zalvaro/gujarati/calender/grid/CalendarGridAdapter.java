/*
 * Binds a list of CalendarDay objects to month grid cells, one cell per position, and handles taps
 * on them. getView reuses cells through a ViewHolder kept as the view tag, chooses a top image or
 * the day number from the tithi and muhurat, then colors the cell by month membership, Sunday,
 * today, holiday status and the current selection. The highlighted cell lives in one shared field
 * that both the click handler and later rebinding read. A long press on a day not before the
 * system date opens a dialog to add, edit or delete a user event, which updates the day, redraws
 * the grid and reports to the listener with an action code.
 */
package com.zalvaro.gujarati.calender.grid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.day.CalendarDay;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for displaying the month's days in a grid.
 */

public class CalendarGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Used for resources, colors, toasts and dialogs, and by computeCellWidth, so it must be set
     * before that call in the constructor.
     */
    private Activity activity;
    /**
     * Backing data: position in the grid equals index in this list, and dialogs write user events
     * straight into its elements.
     */
    private List<CalendarDay> days;
    private EventActionListener listener;
    /**
     * Cell currently highlighted as selected; it holds a view, not a position, so a recycled view
     * keeps the highlight until a tap moves or clears it.
     */
    private View selectedView;
    /**
     * Computed once at construction and applied as each cell's minimum height, so cells are about
     * as tall as a seventh of the screen is wide.
     */
    private int cellWidth;
    private AppPreferences fontPreferences;
    /**
     * Custom font loaded from the assets folder, applied to new cells only when Gujarati support
     * is off in preferences.
     */
    Typeface typeface ;

    /**
     * Creates a new adapter for populating the grid's views.
     *
     * @param activity
     *            the activity in which the GridView will be placed.
     * @param days
     *            a list which will be used to populate the grid.
     * @param listener
     *            receives day selections and event changes.
     */

    public CalendarGridAdapter(Activity activity, List<CalendarDay> days, EventActionListener listener) {
        // Any exception here is printed and swallowed, so fields assigned after the failing step
        // keep their defaults; activity is assigned before computeCellWidth, which needs it.
        try {
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.activity = activity;
            this.days = days;
            this.listener = listener;
            this.cellWidth = computeCellWidth();
            fontPreferences = new AppPreferences(activity);
            currentDate();
            typeface = Typeface.createFromAsset(this.activity.getAssets(), "demo_new.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the add/edit/delete dialog for the day at position; it is opened only from the
     * long-press handler once the date check passes.
     */
    private void showEventDialog(final int position) {
        final Dialog eventDialog = new Dialog(activity);
        eventDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eventDialog.setContentView(R.layout.custom_dialog_for_event_add);
        final EditText eventTitle = (EditText) eventDialog.findViewById(R.id.etEvent);
        LinearLayout llButton = (LinearLayout) eventDialog.findViewById(R.id.llButton);
        Button saveButton = (Button) eventDialog.findViewById(R.id.btnOk);
        Button cancelButton = (Button) eventDialog.findViewById(R.id.btnCancel);
        Button btnDelete = (Button) eventDialog.findViewById(R.id.btnDelete);

        // A non-empty existing event switches the dialog into edit mode: the text is prefilled
        // with the cursor at its end, the positive button reads "SAVE" and delete is shown;
        // otherwise delete is hidden and the button keeps its layout label.
        if (days.get(position).getUserEvent() != null && !days.get(position).getUserEvent().isEmpty()) {
            eventTitle.setText(days.get(position).getUserEvent());
            eventTitle.setSelection(eventTitle.getText().length());
            saveButton.setText("SAVE");
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        // Delete clears the event to an empty string, redraws so the cell's event icon disappears,
        // then reports action code 2 with whatever text is still in the field.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDialog.dismiss();
                days.get(position).setUserEvent("");
                notifyDataSetChanged();
                if (listener != null && listener instanceof EventActionListener)
                    listener.handleEventAction(days.get(position), eventTitle.getText().toString().trim(), 2);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDialog.dismiss();
            }
        });
        // Blank or whitespace-only input shows a toast and leaves the dialog open; otherwise the
        // trimmed text is stored and the grid redrawn before the listener is told.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!eventTitle.getText().toString().trim().isEmpty()) {
                    days.get(position).setUserEvent(eventTitle.getText().toString().trim());
                    notifyDataSetChanged();
                    // "SAVE" means an existing event is being edited
                    if (listener != null && listener instanceof EventActionListener)
                        if (saveButton.getText().toString().equalsIgnoreCase("SAVE"))
                            listener.handleEventAction(days.get(position), eventTitle.getText().toString().trim(), 1);
                        else
                            listener.handleEventAction(days.get(position), eventTitle.getText().toString().trim(), 0);

                    // Dismissal happens only after a successful save, so an empty entry keeps the
                    // dialog on screen.
                    eventDialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please add Event.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        eventDialog.show();
    }

    /**
     * Uses the DisplayMetrics from the activity's Resources to calculate
     * a width for each cell.
     *
     * @return a cell width for the grid view.
     */
    private int computeCellWidth() {
        // In landscape the height is the shorter side, so cells are sized from the shorter screen
        // edge in either orientation; for example a portrait width of 1080 px gives 1080 / 7 = 154
        // by integer division.
        int width;
        Configuration config = activity.getResources().getConfiguration();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = display.heightPixels;
        } else {
            width = display.widthPixels;
        }
        return width / 7;
    }

    private Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        Date toDayDate = new Date();
        calendar.setTime(toDayDate);
        return toDayDate;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CalendarDay getItem(int position) {
        return days.get(position);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Declared final so the click handler created below can reach this cell's views.
        final ViewHolder cellHolder;
        // New cells are inflated once and their child views looked up and cached in a ViewHolder
        // tag; recycled cells read that tag instead, so the font setup below runs only on
        // inflation.
        if (v == null) {
            v = inflater.inflate(R.layout.grid_cell, parent, false);
            cellHolder = new ViewHolder();
            cellHolder.dayText = (TextView) v.findViewById(R.id.tvTop);
            cellHolder.eventLayout = (RelativeLayout) v.findViewById(R.id.llGridEvent);
            cellHolder.holidayIndicator = (ImageView) v.findViewById(R.id.ivIndicateHoliday);
            cellHolder.topImage = (ImageView) v.findViewById(R.id.ivTop);
            cellHolder.dateLayout = (LinearLayout) v.findViewById(R.id.llDate);
            cellHolder.bottomText = (TextView) v.findViewById(R.id.tvbottom);
            cellHolder.monthText = (TextView) v.findViewById(R.id.txtMonth);
            cellHolder.eventButton = (ImageView) v.findViewById(R.id.btnEvent);
            cellHolder.cellView = (ViewGroup) v;
            v.setTag(cellHolder);
            MainActivity.getDefaultNavItem();
            if (!fontPreferences.getSupportGujarati()) {
                cellHolder.dayText.setTypeface(typeface);
                cellHolder.bottomText.setTypeface(typeface);
                cellHolder.monthText.setTypeface(typeface);
            }
        } else {
            cellHolder = (ViewHolder) v.getTag();
        }

        // Everything below runs on every bind, new or recycled, so each visible property must be
        // set again here to avoid showing a previous day's state.
        final CalendarDay day = getItem(position);

        // set text
        cellHolder.dayText.setText(String.valueOf(day.getGujaratiDayText()));
        // The first matching rule wins and replaces the day number with an image: the two tithi
        // values tint a filled circle, the muhurat values pick the moon or sathiya image, and the
        // last tithi value picks the ekadashi image; for example a day matching both a muhurat
        // rule and the last tithi rule shows the muhurat image.
        if (String.valueOf(day.getTithi()).equalsIgnoreCase("અમાસ")) {
            cellHolder.dayText.setVisibility(View.GONE);
            cellHolder.topImage.setVisibility(View.VISIBLE);
            cellHolder.topImage.setImageResource(R.drawable.ic_fill_circle);
            cellHolder.topImage.setColorFilter(ContextCompat.getColor(activity, R.color.light_black), PorterDuff.Mode.MULTIPLY);
        } else if (String.valueOf(day.getTithi()).equalsIgnoreCase("પૂનમ")) {
            cellHolder.dayText.setVisibility(View.GONE);
            cellHolder.topImage.setVisibility(View.VISIBLE);
            cellHolder.topImage.setImageResource(R.drawable.ic_fill_circle);
            cellHolder.topImage.setColorFilter(ContextCompat.getColor(activity, R.color.yellow_light), PorterDuff.Mode.MULTIPLY);
        } else if (String.valueOf(day.getMuhurat()).equalsIgnoreCase("ચન્દ્ર દર્શન")) {
            cellHolder.dayText.setVisibility(View.GONE);
            cellHolder.topImage.setVisibility(View.VISIBLE);
            cellHolder.topImage.setImageResource(R.drawable.fill_moon);
            cellHolder.topImage.setColorFilter(ContextCompat.getColor(activity, R.color.yellow_light), PorterDuff.Mode.MULTIPLY);
        } else if (String.valueOf(day.getMuhurat()).equalsIgnoreCase("સંકષ્ટ ચતુર્થી") || String.valueOf(day.getMuhurat()).equalsIgnoreCase("વિનાયકી ચોથ")) {
            cellHolder.dayText.setVisibility(View.GONE);
            cellHolder.topImage.setVisibility(View.VISIBLE);
            cellHolder.topImage.setImageResource(R.drawable.iv_sathiya);
        } else if (String.valueOf(day.getTithi()).equalsIgnoreCase("અગિયારશ")) {
            cellHolder.dayText.setVisibility(View.GONE);
            cellHolder.topImage.setVisibility(View.VISIBLE);
            cellHolder.topImage.setImageResource(R.drawable.iv_ekadashi);
        } else {
            cellHolder.dayText.setVisibility(View.VISIBLE);
            cellHolder.topImage.setVisibility(View.GONE);
            cellHolder.dayText.setText(String.valueOf(day.getGujaratiDayText()));
        }

        // inactive cells
        if (day.isOutsideMonth()) {
            cellHolder.holidayIndicator.setVisibility(View.INVISIBLE);
            cellHolder.dayText.setTextColor(activity.getResources()
                    .getColor(R.color.newcal_gridcell_stroke));
            cellHolder.cellView.setBackgroundColor(activity.getResources()
                    .getColor(R.color.newcal_gridcell_inactive));

        } else {
            //Sunday day
            if (day.isSunday()) {
                cellHolder.dayText.setTextColor(activity.getResources().getColor(R.color.holo_red_light));
            } else {
                cellHolder.dayText.setTextColor(activity.getResources().getColor(R.color.text_color));
            }
            // Today gets a solid sky color; other active days get the selector drawable so they
            // show pressed feedback.
            if (day.isToday()) {
                cellHolder.cellView.setBackgroundColor(activity.getResources()
                        .getColor(R.color.sky_color));
            } else {
                cellHolder.cellView
                        .setBackgroundResource(R.drawable.gridcell_selector);
            }
            cellHolder.dayText.bringToFront();
            //Notify day
            if (day.isEventDay()) {
                if (day.getHolidayStatus() != null && day.getHolidayStatus().equals("1")) {
                    cellHolder.dayText.setTextColor(activity.getResources().getColor(R.color.holo_red_light));
                    cellHolder.holidayIndicator.setVisibility(View.VISIBLE);
                    cellHolder.holidayIndicator.setColorFilter(ContextCompat.getColor(activity, R.color.holo_red_light), PorterDuff.Mode.MULTIPLY);
                } else {
                    cellHolder.holidayIndicator.setVisibility(View.VISIBLE);
                    cellHolder.holidayIndicator.setColorFilter(ContextCompat.getColor(activity, R.color.newcal_tabstrip_indicator), PorterDuff.Mode.MULTIPLY);
                }
            } else {
                cellHolder.holidayIndicator.setVisibility(View.INVISIBLE);
            }
        }

        // A day outside the month takes the inactive style again.
        if (day.isOutsideMonth()) {
            cellHolder.holidayIndicator.setVisibility(View.INVISIBLE);
            cellHolder.dayText.setTextColor(activity.getResources()
                    .getColor(R.color.newcal_gridcell_stroke));
            cellHolder.cellView.setBackgroundColor(activity.getResources()
                    .getColor(R.color.newcal_gridcell_inactive));
        }

        // Whenever a selection exists, binding any active cell repaints the selected view light
        // yellow, so the highlight survives redraws such as notifyDataSetChanged.
        if (selectedView != null) {
            if (day.isOutsideMonth()) {
                cellHolder.holidayIndicator.setVisibility(View.INVISIBLE);
                cellHolder.dayText.setTextColor(activity.getResources()
                        .getColor(R.color.newcal_gridcell_stroke));
                cellHolder.cellView.setBackgroundColor(activity.getResources()
                        .getColor(R.color.newcal_gridcell_inactive));
            } else {
                selectedView.setBackgroundResource(0);
                selectedView.setBackgroundColor(activity.getResources()
                        .getColor(R.color.light_yellow));
            }
        }

        // The event icon tracks whether this day has a non-empty user event.
        if (day.getUserEvent() != null && !day.getUserEvent().isEmpty()) {
            cellHolder.eventButton.setVisibility(View.VISIBLE);
        } else {
            cellHolder.eventButton.setVisibility(View.GONE);
        }

        // The month line is the chandramasa alone, or chandramasa, a space and the detail when the
        // detail is non-null.
        if (day.getChandramasa() != null) {
            cellHolder.monthText.setText(String.valueOf(day.getDetail() != null ? day.getChandramasa() + " " + day.getDetail() : day.getChandramasa()));
        }

        // The bottom text is set to the tithi only when the day has a non-empty detail.
        if (day.getDetail() != null && !day.getDetail().isEmpty()) {
            cellHolder.bottomText.setText(String.valueOf(day.getTithi()));
        }

        cellHolder.cellView.setMinimumHeight(cellWidth);

        // Only active days other than today can become selected, and the previous selection is
        // reset to white. Tapping today clears the highlight and the reference. The listener is
        // told about every tap, including taps on inactive cells.
        cellHolder.eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String currentDateandTime = sdf.format(new Date());
                // Inactive cells never change the highlight, yet the listener below still receives
                // them.
                if (!day.isOutsideMonth()) {
                    if (!day.isToday()) {
                        if (selectedView != null) {
                            selectedView.setBackgroundResource(0);
                            selectedView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        }
                        // The tapped cell becomes the selection and is painted light yellow after
                        // the old one was reset to white.
                        selectedView = cellHolder.cellView;
                        if (selectedView != null) {
                            selectedView.setBackgroundResource(0);
                            selectedView.setBackgroundColor(activity.getResources().getColor(R.color.light_yellow));
                        }
                    } else {
                        if (selectedView != null) {
                            selectedView.setBackgroundResource(0);
                            selectedView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        }
                        // Tapping today removes the stored reference, so later binds stop
                        // repainting any cell yellow.
                        selectedView = null;
                    }
                }
                if (activity != null && listener != null && listener instanceof EventActionListener) {
                    listener.onDaySelected(day);
                }
            }
        });

        cellHolder.eventLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Built as day/month/year without zero padding; parsing with dd/MM/yyyy still
                // accepts single-digit fields, so both strings can be compared as dates.
                String edt_registerd_date = String.valueOf(day.getDayOfMonth() + "/" + day.getMonth() + "/" + day.getYear());
                String systemDate = AppUtils.getCurrentDate();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                Date registerdDate = null, now = null;
                try {
                    registerdDate = df.parse(edt_registerd_date);
                    now = df.parse(systemDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Earlier days only get a toast; today or any later day opens the event dialog,
                // since equal dates count as allowed.
                if (now != null) {
                    if (now.after(registerdDate)) {
                        Toast.makeText(activity, "You can't set previous event.", Toast.LENGTH_SHORT).show();
                    } else if ((now.before(registerdDate) || now.equals(registerdDate))) {
                        showEventDialog(position);
                    }
                }
                // Returning false leaves the long press unconsumed, so the framework may also
                // deliver a normal click on release and run the selection handler.
                return false;
            }
        });
        // Set again after the listeners are attached; the value is the same cellWidth as above.
        cellHolder.cellView.setMinimumHeight(cellWidth);
        return v;
    }

    /**
     * Caches one cell's child views so recycled cells skip findViewById; stored as the root view's
     * tag.
     */
    private static class ViewHolder {
        private TextView dayText;
        private TextView bottomText;
        private TextView monthText;
        private ViewGroup cellView;
        private ImageView holidayIndicator;
        private ImageView topImage;
        private LinearLayout dateLayout;
        /**
         * Receives both tap and long-press listeners, so it is the touch target for the whole
         * cell.
         */
        RelativeLayout eventLayout;
        private ImageView eventButton;
    }
}
