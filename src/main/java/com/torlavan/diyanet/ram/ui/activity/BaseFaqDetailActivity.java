/*
 * Shows one FAQ entry passed in the intent. Its HTML title and content are rendered in two text
 * views, and the "title" extra goes in the toolbar. A share action sends that title, the entry
 * title and the content as plain text.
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
import com.torlavan.diyanet.ram.data.model.BaseFaqModel;

public class BaseFaqDetailActivity extends BaseActivity {

    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.contentTxt)
    TextView contentTxt;

    private BaseFaqModel model;
    private String title;

    /**
     * init must run first, because initToolbar and load read title and model.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_faq_detail);
        ButterKnife.bind(this);
        init();
        initToolbar();
        load();
    }

    private void load() {
        // Html.fromHtml collapses ordinary spaces, so seven &nbsp; entities are used to indent the
        // title.
        titleTxt.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + model.title));

        // Only an &emsp; directly before &Uuml; or &Ouml; is replaced with the same seven-space
        // indent; all other content is rendered unchanged.
        contentTxt.setText(Html.fromHtml(model.content.replace(
                "&emsp;&Uuml;", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&Uuml;").replace(
                "&emsp;&Ouml;", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&Ouml;")));
    }

    private void init() {
        title = getIntent().getStringExtra("title");
        model = (BaseFaqModel) getIntent().getSerializableExtra("model");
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

    /**
     * fromHtml turns each HTML part into plain text. The three parts are separated by blank lines.
     */
    private void actionShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_mail_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + Html.fromHtml(model.title) +
                "\n\n" + Html.fromHtml(model.content));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
    }

    /**
     * On tablets the action bar elevation is set to 0, which removes its shadow.
     */
    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setShowHideAnimationEnabled(true);
        if (isTablet) {
            getSupportActionBar().setElevation(0);
        }
    }

}
