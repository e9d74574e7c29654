/*
 * RecyclerView adapter that inflates item_app rows, each showing an AppModel's drawable resId and
 * name. A tap is reported as the row's current position through the position-based
 * OnItemClickListener. The list is held by reference, so whoever changes it must also notify the
 * adapter.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.AppModel;
import com.torlavan.diyanet.ram.ui.listener.position.OnItemClickListener;

import java.util.List;

/**
 * Lists apps with icon and name; a tapped row hands its position to the listener.
 */
public class AppModelAdapter extends RecyclerView.Adapter<AppModelAdapter.MyViewHolder> {

    /**
     * ButterKnife fills iconImg and titleTxt from the row view, so the item_app layout must
     * contain both ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconImg)
        public ImageView iconImg;
        @BindView(R.id.titleTxt)
        public TextView titleTxt;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private List<AppModel> models;
    private OnItemClickListener listener;

    public AppModelAdapter(List<AppModel> models, OnItemClickListener listener) {
        this.models = models;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        AppModel item = models.get(position);
        holder.iconImg.setImageResource(item.resId);
        holder.titleTxt.setText(item.name);
        // A new click listener is set on every bind, replacing the one left by the item this
        // recycled row showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after rows above are inserted or removed. It can be NO_POSITION (-1)
                // while the row is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
