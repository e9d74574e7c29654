/*
 * Shows a BaseModel passed as the "model" extra, with its title in the toolbar and its content in
 * a text view. A share action sends the title, the HTML-stripped content and a promo string.
 */
package com.torlavan.diyanet.ram.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.BaseModel;

public class BaseModelDetailActivity extends BaseActivity {

    @BindView(R.id.contentTxt)
    TextView contentTxt;

    private BaseModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_model_detail);
        ButterKnife.bind(this);
        // init reads the model first, because initToolbar and load both use it.
        init();
        initToolbar();
        load();
    }

    private void load() {
        // The content is set as it is here, while actionShare passes it through Html.fromHtml.
        contentTxt.setText(model.content);
    }

    private void init() {
        model = (BaseModel) getIntent().getSerializableExtra("model");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share :
                actionShare();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void actionShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_mail_subject));
        // The promo string is appended right after the content; no separator is added between
        // them.
        sendIntent.putExtra(Intent.EXTRA_TEXT, model.title + "\n\n"
                + Html.fromHtml(model.content) + getString(R.string.share_app_promo));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(model.title);
        getSupportActionBar().setShowHideAnimationEnabled(true);
        if (isTablet) {
            getSupportActionBar().setElevation(0);
        }
    }
}
