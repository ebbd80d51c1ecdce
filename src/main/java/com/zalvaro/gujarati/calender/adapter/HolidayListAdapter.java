/*
 * Lists holidays and festivals as cards with a name, a date passed through Global.toGujaratiDigits
 * and a day label. Status "1" entries get a tinted public-holiday icon, a light theme background
 * and a visible extra indicator. Other entries get the festival icon and a white background.
 * Tapping a card opens MoreDetailDateNew. The intent carries the card's date text converted back
 * to English digits, plus a day, month-name and year string rebuilt from that same text.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.content.Context;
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

public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.HolidayViewHolder>  {
    private ArrayList<Holiday> holidays;
    /**
     * Supplies resources and starts the detail screen. The intent sets no FLAG_ACTIVITY_NEW_TASK,
     * so this has to be an Activity context for startActivity to work.
     */
    private Context context;

    public HolidayListAdapter(Context context, ArrayList<Holiday> list) {
        this.context = context;
        this.holidays = list;
    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }

    @Override
    public void onBindViewHolder(final HolidayViewHolder holder, final int position) {
        final Holiday holiday = holidays.get(position);

        // Only the exact string "1" counts as a public holiday; any other value takes the festival
        // branch. A null status throws here.
        if (holiday.getHStatus().equals("1")){
            holder.indicatorIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_public_holiday));
            holder.indicatorIcon.setColorFilter(context.getResources().getColor(R.color.sky_dark));
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.theme_more_light_color));
            holder.festivalIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicatorIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_festival));
            holder.indicatorIcon.clearColorFilter();
            // Each branch sets the icon, tint, background and indicator, so a recycled card shows
            // nothing left over from its previous holiday.
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.festivalIndicator.setVisibility(View.GONE);
        }

        holder.nameText.setText(holiday.getHNameGuj());
        holder.dateText.setText(Global.toGujaratiDigits(holiday.getHDate()));
        holder.daysText.setText(holiday.getHDayGuj());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreDetailDateNew.class);

                // The view text holds the converted digits, so it is turned back with
                // Global.toEnglishDigits before being passed on.
                if (!holder.dateText.getText().toString().isEmpty()) {
                    String selectedEngDate = Global.toEnglishDigits(holder.dateText.getText().toString());

                    intent.putExtra("touch_cell_date_eng", selectedEngDate);
                }
                // Expects day/month/year text. A month part of 08 gives 8, and Integer.parseInt
                // also accepts Gujarati decimal digits. Fewer than three parts, or a non-numeric
                // month, throws inside the click handler.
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

                context.startActivity(intent);
            }
        });

    }

    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_row_layout, viewGroup, false);
        return new HolidayViewHolder(view);
    }

    /**
     * Caches the row's views once per inflated row, so bind does not repeat the findViewById
     * lookups.
     */
    class HolidayViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView festText;
        private TextView dateText;
        private TextView daysText;
        ImageView indicatorIcon;
        ImageView festivalIndicator;
        CardView cardView;

        public HolidayViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvHolidayName);
            cardView = (CardView) view.findViewById(R.id.cvHolidayItem);
            indicatorIcon = (ImageView) view.findViewById(R.id.ivIndicateHF);
            festText = (TextView) view.findViewById(R.id.txtfest);
            festivalIndicator = (ImageView) view.findViewById(R.id.ivIndicateFestival);
            dateText = (TextView) view.findViewById(R.id.tvDate);
            daysText = (TextView) view.findViewById(R.id.tvDays);
        }
    }
}
