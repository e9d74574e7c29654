/*
 * Shows a fixed list of Ramadan guide entries built from two parallel string-array resources and
 * opens a detail screen for the entry tapped. onCreateView runs initToolbar, which sets activity.
 * It then runs init, which creates the models list, and load, which fills that list and wires the
 * RecyclerView. onItemClick reads the same list by position.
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

/**
 * show ramadan guide list And item detail if user clicks an item
 *
 */
public class RamadanGuideFragment extends BaseFragment implements OnItemClickListener {

    private static final int TITLE = R.string.title_ramadan_guide;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Filled once in load, in resource order, and read by position in onItemClick, so its order
     * must match the adapter's.
     */
    private List<BaseModel> models;

    private View view;
    private AppCompatActivity activity;
    private BaseModelAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        initToolbar();
        init();
        load();

        // The tablet check reads the isTablet boolean resource directly; on tablets the list sits
        // in a full-size CardView with elevation 3.
        if (view.getContext().getResources().getBoolean(R.bool.isTablet)) {
            CardView cardView = new CardView(view.getContext());
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cardView.addView(view);
            cardView.setCardElevation(3f);
            return cardView;
        } else {
            return view;
        }
    }

    /**
     * instance models
     */
    private void init() {
        models = new ArrayList<>();
    }

    /**
     * set title and conten strings to view list
     */
    private void load() {
        // titles[i] is paired with contents[i]. The loop runs over titles, so contents needs at
        // least as many items or an ArrayIndexOutOfBoundsException is thrown, and extra contents
        // are ignored.
        String[] titles = getResources().getStringArray(R.array.titles_ramadan_guide);
        String[] contents = getResources().getStringArray(R.array.contents_ramadan_guide);
        for (int i = 0; i < titles.length; i++) {
            models.add(new BaseModel(titles[i], contents[i]));
        }

        // The fragment acts as the position click listener for the adapter.
        adapter = new BaseModelAdapter(models, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initToolbar() {
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        setHasOptionsMenu(true);
    }

    /**
     * show a item from list
     *
     * @param position pos
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, BaseModelDetailActivity.class);
        // The model goes under the key "model", which putExtra accepts only if BaseModel is
        // Serializable or Parcelable.
        intent.putExtra("model", models.get(position));
        startActivity(intent);
    }
}
