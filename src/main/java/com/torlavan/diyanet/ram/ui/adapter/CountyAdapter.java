/*
 * Rows read parentName/name; for example, parent A and name B show as A/B. Each row's checkbox is
 * shown only while isDeleteActivated is true. Tapping a row either flips the model's selection or
 * reports the row's adapter position to the position-based listener, depending on the flag at the
 * moment of the tap.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.CountyModel;
import com.torlavan.diyanet.ram.ui.listener.position.OnItemClickListener;

import java.util.List;

/**
 * Lists the saved counties. In delete mode a row toggles its model's isSelected instead of
 * reaching the listener.
 */
public class CountyAdapter extends RecyclerView.Adapter<CountyAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTxt)
        public TextView titleTxt;
        @BindView(R.id.selectedChk)
        public CheckBox selectedChk;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The owner flips this public flag. Rows only show or hide their checkbox when rebound, so
     * changing it needs a notifyDataSetChanged.
     */
    public boolean isDeleteActivated = false;

    private List<CountyModel> models;
    private OnItemClickListener listener;

    public CountyAdapter(List<CountyModel> models, OnItemClickListener listener) {
        this.models = models;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_county, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CountyModel item = models.get(position);
        holder.titleTxt.setText(item.parentName + "/" + item.name);
        holder.selectedChk.setVisibility(isDeleteActivated ? View.VISIBLE : View.GONE);
        // The checkbox state is set on every bind, even when it is hidden, so a recycled row never
        // keeps the previous county's tick.
        holder.selectedChk.setChecked(item.isSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the click happens, not when the row was bound, so
                // switching modes changes what a tap does at once.
                if (isDeleteActivated) {
                    // Selection is stored in the model rather than the view, so it survives
                    // scrolling, and the owner can collect the selected counties from its own
                    // list.
                    item.isSelected = !item.isSelected;
                    holder.selectedChk.setChecked(item.isSelected);
                } else {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
