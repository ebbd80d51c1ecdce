/*
 * Fills an adapter-backed list of apps. Each row shows a title, a description rendered from HTML,
 * and an icon that Picasso loads from the app's image URL, with an error drawable if the load
 * fails. Rows are recycled through a holder stored in the row's view tag.
 */
package com.zalvaro.gujarati.calender.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.model.OurAppsResponse;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class OurAppsAdapter extends BaseAdapter {

    /**
     * Used to reach the layout inflater service and as Picasso's context.
     */
    Activity context;
    ArrayList<OurAppsResponse.OurApps> apps;

    public OurAppsAdapter(Activity activity, ArrayList<OurAppsResponse.OurApps> list) {
        super();
        context = activity;
        apps = list;
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory()/1024);

        final int cacheSize = maxMemory / 8;

    }
    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf compares with equals. If an equal entry appears earlier in the list, the id is
        // that earlier index; otherwise it is i.
        return apps.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        OurAppsViewHolder holder = null;

        // A null view means there is no row to recycle, so a new one is inflated and its holder is
        // stored in the tag. Recycled rows reuse that holder.
        if (view == null) {
            // Inflated with a null parent, so layout_ attributes on the row's root are not
            // applied.
            view = inflater.inflate(R.layout.item_ourapps, null);
            holder = new OurAppsViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.txtTitle);
            holder.descText = (TextView) view.findViewById(R.id.txtDesc);
            holder.iconView = (ImageView) view.findViewById(R.id.ivIcon);
            view.setTag(holder);
        } else {
            holder = (OurAppsViewHolder) view.getTag();
        }

        final OurAppsResponse.OurApps app = (OurAppsResponse.OurApps) getItem(i);
        holder.titleText.setText(app.getTitle());
        // The description is parsed as HTML, so its tags render as styling rather than as text.
        holder.descText.setText(Html.fromHtml(app.getDesc()));
        // The icon's tag records the title of the app it was last bound to.
        holder.iconView.setTag(app.getTitle());
        // Each bind starts a new load into the same ImageView; Picasso cancels any earlier request
        // still pending for that view.
        RequestCreator builder = Picasso.with(context).load(app.getImgUrl());

        builder.error(R.drawable.ic_error);

        builder.into(holder.iconView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });

        return view;
    }

    private class OurAppsViewHolder {
        public TextView titleText, descText;
        public ImageView iconView;
    }
}
