/*
 * Shows a vertical list of sections, each row holding a bold label, a "show all" text and a nested
 * RecyclerView of that section's items. The nested list gets its own adapter and layout manager on
 * every bind, built from the section's item list. Tapping the show-all text only shows a short
 * toast naming the section.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.model.SectionModel;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder>{
    private Context context;
    private ArrayList<SectionModel> sections;


    public SectionAdapter(Context context, ArrayList<SectionModel> sections) {
        this.context = context;
        this.sections = sections;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_custom_row_layout, parent, false);
        return new SectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        // Declared final so the click listener below can capture the section bound at this
        // position.
        final SectionModel section = sections.get(position);

        holder.label.setText(section.getSectionLabel());

        //Make bold text
        holder.label.setTypeface(holder.label.getTypeface(), Typeface.BOLD);


        //Section List -- Recycler View
        holder.itemList.setHasFixedSize(true);
        // Scroll gestures go to the outer list rather than being taken by the nested one.
        holder.itemList.setNestedScrollingEnabled(false);

        // Each bind creates a new manager and adapter, so the nested list is rebuilt from scratch
        // for whichever section the recycled holder now shows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.itemList.setLayoutManager(layoutManager);


        HolidayListAdapter itemListAdapter = new HolidayListAdapter(context, section.getItemArrayList());
        holder.itemList.setAdapter(itemListAdapter);



        // The listener is replaced on every bind, so a recycled holder's button names the section
        // now bound, not an earlier one.
        holder.showAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "You clicked on Show All of : " + section.getSectionLabel(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder{
        private TextView label;
        private TextView showAllButton;
        private RecyclerView itemList;

        public SectionViewHolder(View itemView) {
            super(itemView);

            // References are kept for the holder's lifetime so binds do no view lookups.
            label = (TextView) itemView.findViewById(R.id.section_label);
            showAllButton = (TextView) itemView.findViewById(R.id.section_show_all_button);
            itemList = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);


        }
    }
}
