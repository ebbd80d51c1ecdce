/*
 * Shows holidays and festivals as cards with a name, a date passed through Global.toGujaratiDigits
 * and a day label. Entries with status "1" get a tinted public-holiday icon and a visible extra
 * indicator. Tapping a card opens MoreDetailDateNew with two forms of the date, both read back
 * from the card's own date text. One is converted to English digits. The other is rebuilt as day,
 * month name and year. The list is held by reference and shown in its given order.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.gujarati.calender.MoreDetailDateNew;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.widget.Global;

import java.util.ArrayList;

public class HolidayCardAdapter extends RecyclerView.Adapter<HolidayCardAdapter.HolidayCardViewHolder>  {
    private ArrayList<Holiday> holidays;
    /**
     * Used both for resources and to launch the detail screen.
     */
    private Activity activity;

    public HolidayCardAdapter(Activity context, ArrayList<Holiday> list) {
        this.activity = context;
        holidays = list;
    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions.
        return i;
    }

    @Override
    public void onBindViewHolder(final HolidayCardViewHolder holder, int position) {
        final Holiday holiday = holidays.get(position);

        // Only the exact string "1" counts as a public holiday. Every other value gets the
        // festival icon, no tint and a hidden indicator. A null status throws on the equals call.
        if (holiday.getHStatus().equals("1")){
            holder.holidayIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_public_holiday));
            holder.holidayIndicator.setColorFilter(activity.getResources().getColor(R.color.sky_dark));
            holder.festivalIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.holidayIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_festival));
            // Both branches set the icon, the tint and the indicator, so a recycled card never
            // keeps the previous holiday's state.
            holder.holidayIndicator.clearColorFilter();
            holder.festivalIndicator.setVisibility(View.GONE);
        }

        holder.nameText.setText(holiday.getHNameGuj());
        holder.dateText.setText(Global.toGujaratiDigits(holiday.getHDate()));
        holder.daysText.setText(holiday.getHDayGuj());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MoreDetailDateNew.class);

                // The date is taken from the view text, which holds the converted digits, and is
                // turned back with Global.toEnglishDigits for the extra.
                if (!holder.dateText.getText().toString().isEmpty()) {
                    String selectedEngDate = Global.toEnglishDigits(holder.dateText.getText().toString());

                    intent.putExtra("touch_cell_date_eng", selectedEngDate);
                }
                // Splitting on "/" expects day/month/year. A month part of 08 becomes 8 before
                // Global.getMonthName. Integer.parseInt accepts any Unicode decimal digits, so the
                // month still parses when it is written in Gujarati digits. Text with fewer than
                // three parts, or a non-numeric month, throws.
                String[] dateArr = holder.dateText.getText().toString().split("/");
                StringBuilder sb = new StringBuilder();
                sb.append(Global
                        .toGujaratiDigits(dateArr[0]))
                        .append(" ")
                        .append(Global.getMonthName(Integer.parseInt(dateArr[1])))
                        .append(" ")
                        .append(Global.toGujaratiDigits(dateArr[2]));

                String dateStr = sb.toString();

                if (!dateStr.isEmpty()) {
                    intent.putExtra("touch_cell_date_guj", dateStr);

                }

                activity.startActivity(intent);
            }
        });


    }

    @Override
    public HolidayCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the same row layout as HolidayListAdapter.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_row_layout, viewGroup, false);
        return new HolidayCardViewHolder(view);
    }

    public class HolidayCardViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView dateText;
        private TextView daysText;
        ImageView holidayIndicator;
        ImageView festivalIndicator;
        CardView cardView;

        public HolidayCardViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvHolidayName);
            cardView = (CardView) view.findViewById(R.id.cvHolidayItem);
            holidayIndicator = (ImageView) view.findViewById(R.id.ivIndicateHF);
            dateText = (TextView) view.findViewById(R.id.tvDate);
            daysText = (TextView) view.findViewById(R.id.tvDays);
            festivalIndicator = (ImageView) view.findViewById(R.id.ivIndicateFestival);
        }
    }
}
