/*
 * Lets a ListView show dashboard entries by reusing a RecyclerView adapter's cells: getView asks
 * NewDashboard2Adapter to create or rebind a holder and returns the holder's view. The holder
 * rides on the view's tag, so a recycled row is rebound rather than inflated again. Item ids are
 * the entries' module ids.
 */
package com.brivotra.clubapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivotra.clubapp.models.AdData;

import java.util.ArrayList;

/**
 * DashboardActivity's list adapter. Each row is drawn and bound by NewDashboard2Adapter, so a row
 * shows an entry as a grid cell does and a tap opens the screen that DashboardIntent builds.
 */
public class DashboardAdapter extends BaseAdapter {
    private final ArrayList<DashboardList> items;
    private final NewDashboard2Adapter cells;

    public DashboardAdapter(Context context, ArrayList<DashboardList> items) {
        // Without ads, the cell adapter is given null ad data.
        this(context, items, null);
    }

    public DashboardAdapter(Context context, ArrayList<DashboardList> items, ArrayList<AdData> adData) {
        this.items = items;
        cells = new NewDashboard2Adapter(context, 0, items, adData);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DashboardList getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewDashboard2Adapter.ViewHolder holder = convertView == null
                ? cells.onCreateViewHolder(parent, 0) : (NewDashboard2Adapter.ViewHolder) convertView.getTag();
        // Storing the holder on every call keeps the tag set on new rows, which the cast above
        // relies on when a row comes back as convertView.
        holder.itemView.setTag(holder);
        cells.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
