/*
 * One FAQ level with two view types. getItemViewType decides HEADER or ITEM per entry,
 * onCreateViewHolder inflates item_faq_header or item_list to match, and onBindViewHolder renders
 * the title as HTML and attaches a position-reporting click listener only to ITEM rows.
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
 * One FAQ level. An entry with a title only (no content, no children) is a group header and
 * takes no clicks; the others hand their position to the listener.
 */
public class FaqListAdapter extends RecyclerView.Adapter<FaqListAdapter.MyViewHolder> {

    /**
     * The values only need to differ; they travel from getItemViewType to onCreateViewHolder as
     * viewType.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;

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

    public FaqListAdapter(Context context, List<BaseFaqModel> models, OnItemClickListener listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, choosing
        // the layout from the view type.
        View itemView = LayoutInflater.from(context).inflate(viewType == HEADER ?
                R.layout.item_faq_header : R.layout.item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.titleTxt.setText(Html.fromHtml(models.get(position).title));
        // Holders are recycled per view type, so a header row never inherits an item's click
        // listener even though none is cleared here.
        if (getItemViewType(position) == ITEM) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseFaqModel model = models.get(position);
        // Both fields must be null for a header. An entry with content but null childs, or childs
        // but null content, is an ITEM and so clickable.
        return model.content == null && model.childs == null ? HEADER : ITEM;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
