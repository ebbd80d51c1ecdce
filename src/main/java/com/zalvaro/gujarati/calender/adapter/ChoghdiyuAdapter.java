/*
 * Shows a list of TodayChoghdiyu entries as rows of home_list_item, one row per entry, each with
 * the entry's type and a "start - end" time range. When highlightSelected is on, rows whose flag
 * is set get a transparent background and bold text, and the other rows get no background, normal
 * text and a size chosen by largeText. The font is the bundled demo_new.ttf unless AppPreferences
 * reports Gujarati support, in which case the default family is used. Each row's icon is tinted
 * green or brown by the entry's isSubh value.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.fragment.TodayFragment;
import com.zalvaro.gujarati.calender.model.TodayChoghdiyu;
import com.zalvaro.gujarati.calender.util.AppPreferences;

import java.util.List;

public class ChoghdiyuAdapter extends RecyclerView.Adapter<ChoghdiyuAdapter.ChoghdiyuViewHolder> {

    /**
     * Loaded once per adapter from the app assets and shared by every row it binds.
     */
    Typeface typeface;
    /**
     * highlightSelected gates all flag-based styling; largeText picks 16 or 13 sp, and only for
     * unflagged rows.
     */
    boolean highlightSelected, largeText;
    AppPreferences languageHelper;
    private Activity activity;
    private List<TodayChoghdiyu> items;


    public ChoghdiyuAdapter(Activity activity, List<TodayChoghdiyu> items, TodayFragment todayFragment, boolean highlightSelected, boolean largeText) {

        this.activity = activity;
        this.items = items;
        this.highlightSelected = highlightSelected;
        this.largeText = largeText;
        languageHelper = new AppPreferences(activity);
        typeface = Typeface.createFromAsset(activity.getAssets(), "demo_new.ttf");

    }

    /**
     * This constructor never sets largeText, so it keeps Java's default of false and unflagged
     * highlighted rows get 13 sp.
     */
    public ChoghdiyuAdapter(Activity activity, List<TodayChoghdiyu> items, boolean highlightSelected) {

        this.activity = activity;
        this.items = items;
        this.highlightSelected = highlightSelected;
        languageHelper = new AppPreferences(activity);

        typeface = Typeface.createFromAsset(activity.getAssets(), "demo_new.ttf");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so row 3 has id 3 whatever entry it shows.
        return position;
    }

    @Override
    public void onBindViewHolder(ChoghdiyuViewHolder holder, int position) {


        final TodayChoghdiyu model = items.get(position);

        if (highlightSelected) {
            // Recycled holders keep the previous row's styling, so both branches set the
            // background and typeface explicitly to overwrite it.
            if (model.getFlag()) {

                holder.container.setBackgroundColor(activity.getResources().getColor(R.color.transparent));

                // A null typeface with a style keeps the default font family but applies bold;
                // otherwise the bundled font is made bold.
                if (languageHelper.getSupportGujarati()) {
                    holder.timeText.setTypeface(null, Typeface.BOLD);
                    holder.typeText.setTypeface(null, Typeface.BOLD);

                } else {

                    holder.timeText.setTypeface(typeface, Typeface.BOLD);
                    holder.typeText.setTypeface(typeface, Typeface.BOLD);
                }

            } else {
                holder.container.setBackground(null);
                if (languageHelper.getSupportGujarati()) {
                    holder.timeText.setTypeface(null, Typeface.NORMAL);
                    holder.typeText.setTypeface(null, Typeface.NORMAL);
                } else {
                    holder.timeText.setTypeface(typeface, Typeface.NORMAL);
                    holder.typeText.setTypeface(typeface, Typeface.NORMAL);
                }

                // Only unflagged rows get an explicit size; flagged rows keep whatever size the
                // view already has.
                if (largeText) {
                    holder.typeText.setTextSize(16);
                    holder.timeText.setTextSize(16);
                } else {
                    holder.typeText.setTextSize(13);

                    holder.timeText.setTextSize(13);
                }
            }
        }
        // Runs even when highlightSelected is off; MULTIPLY blends the icon's pixels with the
        // chosen color instead of replacing them.
        if (model.getIsSubh()) {
            holder.currentIcon.setColorFilter(ContextCompat.getColor(activity, R.color.dark_green), android.graphics.PorterDuff.Mode.MULTIPLY);

        } else {
            holder.currentIcon.setColorFilter(ContextCompat.getColor(activity, R.color.dark_brown), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        holder.typeText.setText(model.getType());
        // The two values are joined with " - ", so a start of 06:10 and an end of 07:40 display as
        // "06:10 - 07:40".
        holder.timeText.setText(String.valueOf(model.getStarttime() + " - " + model.getEndtime()));

    }

    @Override
    public ChoghdiyuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only for its layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_list_item, viewGroup, false);
        return new ChoghdiyuViewHolder(itemView);
    }

    public class ChoghdiyuViewHolder extends RecyclerView.ViewHolder {

        TextView typeText, timeText;
        LinearLayout container;
        ImageView currentIcon;

        public ChoghdiyuViewHolder(View v) {
            super(v);
            // Views are looked up once per holder here rather than on every bind.
            container = v.findViewById(R.id.llChoghadiya);
            typeText = v.findViewById(R.id.tvChoghdiyuType);
            timeText = v.findViewById(R.id.tvStartEndTime);
            currentIcon = v.findViewById(R.id.ivCurrentChoghdiyu);

        }
    }

}
