/*
 * Grid adapter for the FAQ categories. It inflates item_faq_main cells with the constructor's
 * context, shows each title parsed as HTML, and reports taps by adapter position to the
 * position-based listener. Unlike FaqListAdapter, it has a single view type and every entry is
 * clickable.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.BaseFaqModel;
import com.torlavan.diyanet.ram.ui.listener.position.OnItemClickListener;

import java.util.List;

/**
 * The FAQ categories as grid cells; a tapped cell hands its position to the listener.
 */
public class FaqMainAdapter extends RecyclerView.Adapter<FaqMainAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTxt)
        public TextView titleTxt;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<BaseFaqModel> models;
    private OnItemClickListener listener;

    public FaqMainAdapter(Context context, List<BaseFaqModel> models, OnItemClickListener listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_faq_main, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Html.fromHtml turns markup in a title, such as entities or bold tags, into styled text
        // instead of showing the raw tags.
        holder.titleTxt.setText(Html.fromHtml(models.get(position).title));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time, so it matches the models list as it is now,
                // not as it was at bind.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
