/*
 * Shows a list of user events, each with its date passed through Global.toGujaratiDigits and its
 * event text, and lets the user edit or delete an entry. Edits go through a dialog. The dialog
 * writes the trimmed text into the item, refreshes the list and, when the host activity is an
 * EventList, passes the date and new text to its updateEvent. Deleting first hands the date, id
 * and text to the EventList host, then removes the item. Under any other host, delete does
 * nothing.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.gujarati.calender.EventList;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.widget.Global;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder>{

    /**
     * The list passed in by the caller, held by reference; edits and deletions change it in place.
     */
    private List<PanchangList> items;
    private Activity activity;

    public EventListAdapter(Activity activity, List<PanchangList> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Builds the add/edit dialog for the item at position. A non-null, non-empty event changes the
     * OK label to SAVE and shows Delete. A null or empty event hides Delete. The position is
     * captured when the dialog opens, so it refers to the list as it was then.
     */
    private void showEditDialog(int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_for_event_add);
        final EditText text = (EditText) dialog.findViewById(R.id.etEvent);
        final LinearLayout llButton = (LinearLayout) dialog.findViewById(R.id.llButton);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnDlt = (Button) dialog.findViewById(R.id.btnDelete);

        text.setText(items.get(position).getPUserEvent());
        // Puts the cursor after any existing text so that typing appends to it.
        text.setSelection(text.getText().length());

        if (items.get(position).getPUserEvent() != null && !items.get(position).getPUserEvent().isEmpty()){

            text.setSelection(text.getText().length());

            btnOk.setText("SAVE");
            btnDlt.setVisibility(View.VISIBLE);
        } else {
            btnDlt.setVisibility(View.GONE);
        }

        btnDlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the delete runs, so it closes whether or not the
                // host is an EventList.
                dialog.dismiss();
                deleteEvent(position);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is refused with a toast, and the dialog stays
                // open.
                if (!text.getText().toString().trim().isEmpty()){

                    // The trimmed text is stored in the item first, so the refresh below shows it
                    // even when the host is not an EventList.
                    items.get(position).setPUserEvent(text.getText().toString().trim());

                    notifyDataSetChanged();


                    if (activity != null && activity instanceof EventList){
                        ((EventList)activity).updateEvent(items.get(position).getPDate(), text.getText().toString().trim());
                    }

                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please add Event.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent so the row gets its layout params, but does not attach it;
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_list_item, viewGroup, false);
        return new EventViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final EventViewHolder holder, final int position) {

        final PanchangList item = items.get(position);

        // Only the displayed text is converted; the item keeps its date in its original form for
        // the update and delete calls.
        holder.dateText.setText(Global.toGujaratiDigits(item.getPDate()));
        holder.nameText.setText(item.getPUserEvent());
        String s = "event id..." + item.getPDate();
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEvent(position);
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception from building or showing the dialog is printed, not rethrown.
                    showEditDialog(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        String pattern = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        for (int i=0;i<items.size();i++){
            String s1 = "Date = "+date;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift when an item is removed.
        return i;
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

        ImageView editButton;
        ImageView deleteButton;
        TextView nameText;
        TextView dateText;

        public EventViewHolder(View itemView) {
            super(itemView);

            editButton = (ImageView) itemView.findViewById(R.id.ivEventEdit);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDelete);
            nameText = (TextView) itemView.findViewById(R.id.tvEventName);
            dateText = (TextView) itemView.findViewById(R.id.tvEventDate);


        }
    }

    /**
     * Asks the EventList host to delete by date, id and event text, then removes the row and
     * refreshes the whole list. Under a null host or another kind of activity, nothing is removed.
     */
    private void deleteEvent(int position) {
        if (activity != null && activity instanceof EventList){
            PanchangList item = items.get(position);
            ((EventList)activity).deleteEvent(item.getPDate(), item.getPId(), item.getPUserEvent());
            items.remove(position);
            notifyDataSetChanged();
        }
    }
}
