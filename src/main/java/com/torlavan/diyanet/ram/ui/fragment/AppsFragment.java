/*
 * Lists related apps and opens the one the user taps. init zips three parallel resource arrays of
 * names, package names and image ids into AppModel entries. It hands the entries to
 * AppModelAdapter with this fragment as the click listener. The adapter's onItemClick position
 * indexes back into the same models list. A tap launches the installed app, or the store page when
 * the package has no launch intent. initToolbar runs first because openAppOrGoPlayStore relies on
 * the activity field it sets.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.AppModel;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;
import com.torlavan.diyanet.ram.ui.adapter.AppModelAdapter;
import com.torlavan.diyanet.ram.ui.listener.position.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends BaseFragment implements OnItemClickListener {

    private static final int TITLE = R.string.title_apps;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<AppModel> models;

    private AppCompatActivity activity;
    private AppModelAdapter adapter;
    private View view;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_base_faq_list, container, false);
        ButterKnife.bind(this, view);

        initToolbar();
        init();

        return view;
    }

    private void init() {

        models = new ArrayList<>();

        // The arrays are matched by index and the loop runs over appNames, so packages_array and
        // app_imgs_array need at least as many entries.
        String[] appNames = getActivity().getResources().getStringArray(R.array.apps_array);
        String[] packageNames = getActivity().getResources().getStringArray(R.array.packages_array);
        TypedArray appImgs = getResources().obtainTypedArray(R.array.app_imgs_array);

        for (int i = 0; i < appNames.length; i++) {

            // getResourceId returns the default of -1 when entry i is not a resource, and that
            // value reaches AppModel as the image id.
            models.add(new AppModel(appImgs.getResourceId(i, -1), appNames[i], packageNames[i]));
        }
        // recycle hands the TypedArray back once every id has been copied out; it must not be read
        // afterwards.
        appImgs.recycle();

        adapter = new AppModelAdapter(models, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /* Toolbar Functions */
    private void initToolbar() {

        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(getString(TITLE));
        setHasOptionsMenu(true);
    }

    /* Open App Or Go PlayStore */
    private void openAppOrGoPlayStore(String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK opens the launched app or store page in its own task rather than on top of this
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(final int position) {

        // position is an adapter index into models, the same list the adapter was built from.
        openAppOrGoPlayStore(models.get(position).packageName);
    }
}
