/*
 * Shows one BaseModel's content, puts its title in the toolbar and offers a share action.
 * newInstance stores the model as a Serializable argument. onCreateView reads the model back in
 * init before initToolbar and load use it, so init must run first. The share menu item sends the
 * title, the content converted from HTML to text, and a promo line.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.BaseModel;
import com.torlavan.diyanet.ram.ui.activity.BaseFragment;
import com.torlavan.diyanet.ram.ui.activity.MainActivity;

public class BaseModelFragment extends BaseFragment {

    @BindView(R.id.contentTxt)
    TextView contentTxt;

    private BaseModel model;
    private AppCompatActivity activity;
    private View view;

    public static BaseModelFragment newInstance(BaseModel model) {
        Bundle args = new Bundle();
        // "model" is the key init reads back; arguments are restored when the fragment is
        // recreated, so the model comes back with them.
        args.putSerializable("model", model);
        BaseModelFragment fragment = new BaseModelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_base_model_detail, container, false);
        ButterKnife.bind(this, view);

        init();
        initToolbar();
        load();

        return view;
    }

    private void load() {

        // The content is set as stored; only the share text runs it through Html.fromHtml.
        contentTxt.setText(model.content);
    }

    private void init() {

        model = (BaseModel) getArguments().getSerializable("model");
    }

    /* Standard Functions */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds the share item from menu_share_black; the menu is requested because initToolbar
        // called setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_share_black, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Only action_share is handled here; every other item falls through to the superclass.
            case R.id.action_share:
                actionShare();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* Option Menu Functions */
    private void actionShare() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_mail_subject));
        // Html.fromHtml parses the stored markup, and string concatenation keeps only its plain
        // text; the promo resource is appended with no separator.
        intent.putExtra(Intent.EXTRA_TEXT, this.model.title + "\n\n" + Html.fromHtml(this.model.content) + getString(R.string.share_app_promo));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /* Toolbar Functions */
    private void initToolbar() {

        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setCustomTitle(this.model.title);
        setHasOptionsMenu(true);
    }
}
