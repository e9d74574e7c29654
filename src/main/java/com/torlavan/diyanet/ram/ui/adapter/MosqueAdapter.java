/*
 * Shows a list of Mosque items in a RecyclerView. Each row has a name, an address and an optional
 * distance label, and a tap passes the row's Mosque to the listener given at construction.
 * onCreateViewHolder inflates item_mosque and ButterKnife fills the holder's views.
 * onBindViewHolder then reads the item at that position and fills the row. The adapter reads the
 * caller's list directly, so its size and contents decide what getItemCount and onBindViewHolder
 * see.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.Mosque;
import com.torlavan.diyanet.ram.ui.listener.object.OnItemClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class MosqueAdapter extends RecyclerView.Adapter<MosqueAdapter.MyViewHolder> {
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.distanceTxt)
        public TextView distanceTxt;

        @BindView(R.id.nameTxt)
        public TextView nameTxt;

        @BindView(R.id.addressTxt)
        public TextView addressTxt;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<Mosque> models;
    private OnItemClickListener listener;

    public MosqueAdapter(Context context, List<Mosque> models, OnItemClickListener listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mosque, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Mosque item = models.get(position);
        holder.nameTxt.setText(item.name);
        holder.addressTxt.setText(item.address);
        // A distance of exactly 0 hides the label. Visibility is set in both branches because a
        // recycled holder may still carry the state of its previous row.
        if (item.distance == 0) {
            holder.distanceTxt.setVisibility(View.GONE);
        } else {
            holder.distanceTxt.setVisibility(View.VISIBLE);
            //Sets distance text
            String distance = new DecimalFormat("#.#").format(item.distance / 1000.0);
            // The number and the km string go on separate lines, for example "1.2\nkm".
            SpannableString spannable = new SpannableString(distance + "\n" + context.getString(R.string.km));
            // Only the number part, from 0 to distance.length(), is drawn at 1.5 times the text
            // size. The unit keeps the normal size.
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, distance.length(), 0);
            holder.distanceTxt.setText(spannable);
        }

        // The listener is set again on every bind, so the closure captures the item now at this
        // position, not the one from the holder's last use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
