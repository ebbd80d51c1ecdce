/*
 * Shows a list of tithis, each with a switch whose initial state comes from the item's checked
 * flag. Flipping a switch writes the new state into the item at the holder's current adapter
 * position. When the adapter was built with a SettingFragment, it also reports the state and that
 * position, as a string, to setTithiSelected. When built with a SettingActivity, the item still
 * changes but nothing is reported.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.SettingActivity;
import com.zalvaro.gujarati.calender.fragment.SettingFragment;
import com.zalvaro.gujarati.calender.model.Tithi;
import com.zalvaro.gujarati.calender.util.AppPreferences;

import java.util.ArrayList;

public class TithiAdapter extends RecyclerView.Adapter<TithiAdapter.TithiViewHolder>{

    /**
     * Set only by the SettingActivity constructor.
     */
    SettingActivity settingActivity;
    /**
     * Set only by the SettingFragment constructor; it is the only receiver of switch changes.
     */
    SettingFragment listener;

    /**
     * The list passed in, held by reference, so the checked flags change in the caller's list.
     */
    ArrayList<Tithi> tithis;

    private Activity activity;
    AppPreferences prefs;

    /**
     * Constructor for use from SettingActivity. No listener is set, so switch changes only update
     * the items.
     */
    public TithiAdapter(Activity activity, SettingActivity settingActivity, ArrayList<Tithi> list){
        this.activity = activity;
        this.prefs = new AppPreferences(activity);
        ArrayList<Tithi> tithis = new ArrayList<>();

        ArrayList<String> valuesfromdb = prefs.getMoreTithi();

        this.settingActivity = settingActivity;
        this.tithis = list;
    }

    /**
     * Constructor for use from SettingFragment. Switch changes are also reported to it.
     */
    public TithiAdapter(Activity activity, SettingFragment settingFragment, ArrayList<Tithi> list) {
        this.activity = activity;
        this.prefs = new AppPreferences(activity);
        ArrayList<Tithi> tithis = new ArrayList<>();

        ArrayList<String> valuesfromdb = prefs.getMoreTithi();

        this.listener = settingFragment;
        this.tithis = list;
    }

    /**
     * position arrives as the decimal text of the adapter position, for example "3" for the fourth
     * row.
     */
    private void onItemChecked(boolean isChecked, String position) {

        String str = "position..."+position +"\t isChecked..."+isChecked;
        if (listener!=null){

            listener.setTithiSelected(isChecked, position);
        }
    }

    @Override
    public int getItemCount() {
        return tithis.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(final TithiViewHolder holder, final int position) {

        holder.tithiText.setText(tithis.get(position).getTithiName());
        if (tithis.get(position).getIsChecked())
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at the moment of the change rather than taken from bind
                // time, so the correct item is updated even if rows have moved since binding.
                tithis.get(holder.getAdapterPosition()).setIsChecked(isChecked);
                onItemChecked(isChecked, String.valueOf(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public TithiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but does not attach; RecyclerView attaches
        // the row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_tithi, viewGroup, false);
        return new TithiViewHolder(view);
    }

    public class TithiViewHolder extends RecyclerView.ViewHolder {

        TextView tithiText;
        SwitchCompat checkBox;

        public TithiViewHolder(View itemView) {

            super(itemView);

            checkBox = (SwitchCompat) itemView.findViewById(R.id.chkTithi);
            tithiText = (TextView) itemView.findViewById(R.id.tvTithi);
        }
    }
}
