/*
 * Shows a list of DailyTime entries on the home screen. Each row gives the formatted date, the day
 * name and two of the entry's times. onCreateViewHolder inflates item_time_table_home and binds
 * the holder through ButterKnife. onBindViewHolder fills the row from the caller's list, which the
 * adapter reads directly for both contents and count.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.util.DateUtils;

import java.util.Date;
import java.util.List;

public class TimeTableHomeAdapter extends RecyclerView.Adapter<TimeTableHomeAdapter.MyViewHolder> {
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dayTxt)
        public TextView dayTxt;

        @BindView(R.id.dateTxt)
        public TextView dateTxt;

        @BindView(R.id.fajrTxt)
        public TextView fajrTxt;

        @BindView(R.id.fastTxt)
        public TextView fastTxt;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<DailyTime> models;

    public TimeTableHomeAdapter(Context context, List<DailyTime> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_table_home, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DailyTime item = models.get(position);

        // Both labels are formatted from the same timestamp, item.time, with the shared DateUtils
        // formats.
        holder.dateTxt.setText(DateUtils.outputFormat.format(new Date(item.time)));
        holder.dayTxt.setText(DateUtils.dayFormat.format(new Date(item.time)));
        // The row shows only two times: imsak goes into the fajr label and aksam into the fast
        // label.
        holder.fajrTxt.setText(item.imsak);
        holder.fastTxt.setText(item.aksam);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
