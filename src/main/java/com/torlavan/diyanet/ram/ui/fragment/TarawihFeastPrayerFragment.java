/*
 * Lists titled text entries taken from two parallel string-array resources and opens a detail
 * screen for the tapped one. onCreateView inflates the list layout, binds the views, sets the
 * host's title, creates the model list, then fills it and wires the RecyclerView. initToolbar and
 * init must both run before load, because load reads the activity field and the list. The same
 * models list is handed to the adapter and indexed in onItemClick, so positions line up. On
 * tablets the inflated view is returned inside an elevated card.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.BaseModel;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.BaseModelDetailActivity;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.adapter.BaseModelAdapter;
import com.torlavan.diyanet.ram.ui.listener.position.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TarawihFeastPrayerFragment extends BaseFragment implements OnItemClickListener{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private static final int TITLE = R.string.title_tarawih_prayer;

    private View view;
    private List<BaseModel> models;
    private BaseModelAdapter adapter;

    private AppCompatActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        initToolbar();
        init();
        load();
        // On tablets the list is wrapped in a card
        if (view.getContext().getResources().getBoolean(R.bool.isTablet)) {
            CardView cardView = new CardView(view.getContext());
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cardView.addView(view);
            // Card elevation is given in pixels, not dp.
            cardView.setCardElevation(3);
            return cardView;
        } else {
            return view;
        }
    }

    private void init(){
        models = new ArrayList<>();
    }

    private void load(){
        String[] titles = getResources().getStringArray(R.array.titles_prayer);
        String[] contents = getResources().getStringArray(R.array.contents_prayer);
        // Entries pair by index and the count comes from titles, so contents needs at least as
        // many items; extra contents are ignored.
        for (int i = 0; i < titles.length; i++) {
            models.add(new BaseModel(titles[i], contents[i]));
        }

        // This fragment is passed as the click listener, so a tap comes back as an index into
        // models.
        adapter = new BaseModelAdapter(models, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initToolbar(){
        // The host must be a MainActivity, because the next line casts it to set the title; any
        // other host throws ClassCastException.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        setHasOptionsMenu(true);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, BaseModelDetailActivity.class);
        // The chosen BaseModel is handed over under the key "model".
        intent.putExtra("model", models.get(position));
        startActivity(intent);
    }
}
