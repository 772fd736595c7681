/*
 * Feeds a RecyclerView with the drawer's rows. setItems replaces the list and redraws it.
 * onCreateViewHolder inflates row_drawer into a Row that holds its icon and title views, and
 * onBindViewHolder fills those views from the item at that position and makes a tap report the
 * position to the listener. getTitle lets the caller turn a reported position back into that row's
 * title.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.DrawerItem;
import com.taltator.skycamgps.vts.R;

import java.util.ArrayList;

/** The drawer's rows; a tap on a row is reported with its position. */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.Row> {
    public interface DrawerItemClickListener {
        void onDrawerItemClick(int position);
    }

    private final Context context;
    private final DrawerItemClickListener listener;
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private ArrayList<DrawerItem> items = new ArrayList<>();

    /**
     * The username argument is not kept.
     */
    public DrawerAdapter(String username, Context context, DrawerItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<DrawerItem> items) {
        // Keeps the caller's list by reference; notifyDataSetChanged then rebinds every visible
        // row.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Takes the same positions the listener reports; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public String getTitle(int position) {
        return items.get(position).getTitle();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(R.layout.row_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        row.icon.setImageResource(items.get(position).getIcon());
        row.title.setText(items.get(position).getTitle());
        // The lambda captures the position at bind time; because setItems rebinds all rows, it
        // matches items as long as the list changes only through setItems.
        row.itemView.setOnClickListener(view -> listener.onDrawerItemClick(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Row(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_drawer_icon);
            title = itemView.findViewById(R.id.tv_drawer_title);
        }
    }
}
