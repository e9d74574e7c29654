/*
 * Keeps two lists: models, the full set given at construction, and filtered, which is what the
 * RecyclerView counts and binds. The Filter from getFilter scans models in performFiltering, which
 * Android runs off the main thread. publishResults then swaps filtered on the main thread and
 * redraws every row. Taps hand the LocationModel itself to the object-based listener, so a row's
 * index within a filtered view never matters to callers.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.ui.listener.object.OnItemClickListener;
import com.torlavan.diyanet.ram.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists places by name. The filter keeps the places whose name, cleared of Turkish characters,
 * contains the query; the caller clears the query the same way.
 */
public class LocationModelAdapter extends RecyclerView.Adapter<LocationModelAdapter.MyViewHolder> implements Filterable {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTxt)
        public TextView titleTxt;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private List<LocationModel> models;
    private List<LocationModel> filtered;
    private OnItemClickListener listener;

    public LocationModelAdapter(List<LocationModel> models, OnItemClickListener listener) {
        this.models = models;
        // Both fields start as the same list, not a copy, so until the first filter publishes,
        // edits to the caller's list show directly.
        this.filtered = models;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final LocationModel item = filtered.get(position);
        holder.titleTxt.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is captured at bind time, which stays correct because each bind sets a
                // fresh listener for the row.
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<LocationModel> result = new ArrayList<>();
                for (LocationModel model : models) {
                    // Only the name is cleaned here; the constraint is used as given, and the
                    // match is case-sensitive. An empty constraint keeps every model, since every
                    // string contains the empty sequence.
                    if (StringUtils.clearTurkishChars(model.name).contains(constraint))
                        result.add(model);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The field is swapped for the new list, not mutated in place, so models stays
                // untouched as the source for the next pass.
                filtered = (List<LocationModel>) results.values;
                // A whole-list refresh, since the filtered set can differ from the shown one at
                // any position.
                notifyDataSetChanged();
            }
        };
    }
}
