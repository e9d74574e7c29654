/*
 * Shows the FAQ categories in a two-column grid and opens a list screen for the tapped one. init
 * reads the bundled faq.json asset into one string and parses it with Gson into FaqMainModel,
 * whose items become models. load then hands that list to FaqMainAdapter. initToolbar must run
 * before both, since they use the activity field it sets. On tablets the view is wrapped in a
 * raised CardView.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.BaseFaqModel;
import com.torlavan.diyanet.ram.data.model.FaqMainModel;
import com.torlavan.diyanet.ram.ui.activity.BaseFaqListActivity;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.adapter.FaqMainAdapter;
import com.torlavan.diyanet.ram.ui.listener.position.OnItemClickListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FaqFragment extends BaseFragment implements OnItemClickListener {

    private static final int TITLE = R.string.title_faq;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FaqMainAdapter adapter;
    private List<BaseFaqModel> models;
    private AppCompatActivity activity;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        initToolbar();
        init();
        load();

        // isTablet is inherited from BaseFragment; the wrapping card fills its parent and has an
        // elevation of 15.
        if (isTablet) {
            CardView cardView = new CardView(view.getContext());
            cardView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            // The card is returned instead of the view, so the card becomes the fragment's root.
            cardView.addView(view);
            cardView.setCardElevation(15);
            return cardView;
        }

        return view;
    }

    private void load() {

        adapter = new FaqMainAdapter(activity, models, this);
        // A span count of 2 lays the categories out two per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void init() {

        StringBuilder builder = new StringBuilder();
        try {
            InputStream inputStream = activity.getAssets().open("faq.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String mLine;
            // readLine strips line breaks, so the lines are joined directly; JSON needs no line
            // breaks between its tokens.
            while ((mLine = reader.readLine()) != null) {
                builder.append(mLine);
            }
            reader.close();

        } catch (Exception e) {
            // An exception from open or readLine is only printed, and parsing goes on with
            // whatever text was read before it.
            e.printStackTrace();
        }

        Gson gson = new Gson();
        // Gson maps the JSON fields onto FaqMainModel by name.
        FaqMainModel faqMainModel = gson.fromJson(builder.toString(), FaqMainModel.class);
        models = faqMainModel.items;
    }

    @Override
    public void onItemClick(int position) {

        Intent intent = new Intent(activity, BaseFaqListActivity.class);
        // The tapped model goes to BaseFaqListActivity as the "model" extra, and its title goes
        // separately under "title".
        intent.putExtra("model", models.get(position));
        intent.putExtra("title", models.get(position).title);
        activity.startActivity(intent);
    }

    private void initToolbar() {

        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        setHasOptionsMenu(true);
    }
}
