/*
 * Shows a daily prayer-time table, optionally followed by one feast-prayer row, in a RecyclerView.
 * getItemCount adds one row only when feastModel is not null. getItemViewType marks the position
 * equal to models.size() as that extra row. onCreateViewHolder and onBindViewHolder then switch on
 * the type to inflate and fill the matching holder. today is formatted once in the constructor and
 * compared with each row's date to highlight the current day.
 */
package com.torlavan.diyanet.ram.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.FeastPrayerDateModel;
import com.torlavan.diyanet.ram.data.model.TimeTableModel;
import com.torlavan.diyanet.ram.util.DateUtils;

import java.util.Date;
import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class TimeTableVH extends RecyclerView.ViewHolder {
        @BindView(R.id.dateTxt)
        public TextView dateTxt;

        @BindView(R.id.hicriDateTxt)
        public TextView hicriDateTxt;

        @BindView(R.id.imsakTxt)
        public TextView imsakTxt;

        @BindView(R.id.gunesTxt)
        public TextView gunesTxt;

        @BindView(R.id.ogleTxt)
        public TextView ogleTxt;

        @BindView(R.id.ikindiTxt)
        public TextView ikindiTxt;

        @BindView(R.id.aksamTxt)
        public TextView aksamTxt;

        @BindView(R.id.yatsiTxt)
        public TextView yatsiTxt;

        @BindView(R.id.religiousLayout)
        public LinearLayout religiousLayout;

        @BindView(R.id.religiousTxt)
        public TextView religiousTxt;

        @BindView(R.id.cardView)
        public CardView cardView;

        public TimeTableVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class FeastPrayVH extends RecyclerView.ViewHolder {
        @BindView(R.id.dateTxt)
        public TextView dateTxt;

        @BindView(R.id.hicriDateTxt)
        public TextView hicriDateTxt;

        @BindView(R.id.hourTxt)
        public TextView hourTxt;

        public FeastPrayVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The inflater comes from the constructor context and is reused for every holder, instead of
     * one taken from the parent view.
     */
    private final LayoutInflater layoutInflater;
    private Context context;
    private List<TimeTableModel> models;
    /**
     * This may be null, and then no feast row is counted or bound.
     */
    private FeastPrayerDateModel feastModel;

    /**
     * These ids only need to differ from each other. They are returned by getItemViewType and
     * switched on in both create and bind.
     */
    private static final int TIME_TABLE = 11;
    private static final int FEAST_PRAY = 12;

    /**
     * This is fixed when the adapter is built. A list left open past midnight keeps highlighting
     * the earlier day until a new adapter is made.
     */
    private String today = "";

    public TimeTableAdapter(Context context, List<TimeTableModel> models, FeastPrayerDateModel feastModel) {
        this.context = context;
        this.models = models;
        this.feastModel = feastModel;
        this.layoutInflater = LayoutInflater.from(context);

        today = DateUtils.outputFormat.format(new Date());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two constants. getItemViewType only returns
        // those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TIME_TABLE:
                holder = new TimeTableVH(layoutInflater.inflate(R.layout.item_time_table, parent, false));
                break;

            case FEAST_PRAY:
                holder = new FeastPrayVH(layoutInflater.inflate(R.layout.item_time_table_feast_pray, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position so that the cast below matches the holder
        // created for that type.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case TIME_TABLE:
                bindTimeTableVH((TimeTableVH) holder, position);
                break;

            case FEAST_PRAY:
                bindFeastPrayVH((FeastPrayVH) holder, position);
                break;
        }
    }

    private void bindTimeTableVH(TimeTableVH holder, int position) {
        // Only the row at index 25, the 26th day, shows the banner, and it gets the qadr-night
        // title. All other rows hide it, which also resets recycled holders.
        if (position == 25) {
            holder.religiousLayout.setVisibility(View.VISIBLE);

            holder.religiousTxt.setText(context.getString(R.string.title_qadr_night_caps));
        } else {
            holder.religiousLayout.setVisibility(View.GONE);
        }

        TimeTableModel item = models.get(position);

        String withYear = DateUtils.outputFormat.format(new Date(item.time));
        // The date without the year is split on spaces, and the first two parts go on separate
        // lines. The format must give at least two space-separated parts, or splitted[1] throws.
        String[] splitted = DateUtils.withoutYear.format(new Date(item.time)).split(" ");
        String day = DateUtils.dayFormat.format(new Date(item.time));

        // With parts "A" and "B" and day "D", the text is "A\nB\nD".
        SpannableString spannable = new SpannableString(splitted[0] + "\n" + splitted[1] + "\n" + day);

        // Only the first part is drawn at 2.5 times the text size.
        spannable.setSpan(new RelativeSizeSpan(2.5f), 0, splitted[0].length(), 0);
        // The day name is found at the end of the text by its length and coloured black.
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), spannable.length() - day.length(), spannable.length(), 0);

        holder.dateTxt.setText(spannable);

        // Both strings come from the same outputFormat, so the row matches today exactly when the
        // calendar dates are equal. Both branches set a colour so recycled cards never keep the
        // highlight.
        if (withYear.equals(today)) {
            holder.cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.time_table_today));
        } else {
            holder.cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.hicriDateTxt.setText(item.hegiraDate);
        holder.imsakTxt.setText(item.imsak);
        holder.gunesTxt.setText(item.gunes);
        holder.ogleTxt.setText(item.ogle);
        holder.ikindiTxt.setText(item.ikindi);
        holder.aksamTxt.setText(item.aksam);
        holder.yatsiTxt.setText(item.yatsi);
    }

    private void bindFeastPrayVH(FeastPrayVH holder, int position) {
        // date must hold at least four space-separated parts. Index 2 is left out of the
        // label.
        String[] splitted = feastModel.date.split(" ");

        SpannableString spannable = new SpannableString(splitted[0] + "\n" + splitted[1] + "\n" +splitted[3]);
        spannable.setSpan(new RelativeSizeSpan(2.5f), 0, splitted[0].length(), 0);
        holder.dateTxt.setText(spannable);

        holder.hicriDateTxt.setText(feastModel.religiousDate);

        String hour = feastModel.hour;

        // The hour is cut to its first five characters: "05:42:00" becomes "05:42". Shorter
        // strings are shown as they are.
        if (hour.length() > 5) {
            holder.hourTxt.setText(hour.substring(0, 5));
        } else {
            holder.hourTxt.setText(hour);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last model is the feast row. getItemCount only reaches it
        // when feastModel is not null.
        return models.size() == position ? FEAST_PRAY : TIME_TABLE;
    }

    @Override
    public int getItemCount() {
        return feastModel == null ? models.size() : models.size() + 1;
    }
}
