/*
 * Lists the children of an FAQ node passed as the "model" extra and opens the next screen when a
 * row is tapped. When the first child is a group, each group becomes a header row built from its
 * title, followed by that group's children. Otherwise the children are shown as they are. A leaf
 * with content opens BaseFaqDetailActivity, a node with children opens another
 * BaseFaqListActivity, and the "title" extra is passed along unchanged to both.
 */
package com.torlavan.diyanet.ram.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlavan.diyanet.ram.R;
import com.torlavan.diyanet.ram.data.model.BaseFaqModel;
import com.torlavan.diyanet.ram.ui.adapter.FaqListAdapter;
import com.torlavan.diyanet.ram.ui.listener.position.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseFaqListActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FaqListAdapter adapter;

    private BaseFaqModel model;
    private List<BaseFaqModel> models;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_faq_list);
        ButterKnife.bind(this);
        init();
        initToolbar();
        load();
    }

    /**
     * model.childs must hold at least one item, since get(0) is read first. Only that first
     * child's isGroup decides the layout for all children. Example: groups A(a1, a2) and B(b1)
     * become rows A, a1, a2, B, b1. onItemClick relies on positions in models matching the adapter
     * rows.
     */
    private void load() {
        if (model.childs.get(0).isGroup) {
            models = new ArrayList<>();
            for (BaseFaqModel currentModel : model.childs) {
                // Header rows are new models made from the group's title alone.
                models.add(new BaseFaqModel(currentModel.title));

                for (BaseFaqModel deepModel : currentModel.childs) {
                    models.add(deepModel);
                }
            }
            adapter = new FaqListAdapter(this, models, this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            models = model.childs;
            adapter = new FaqListAdapter(this, models, this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    private void init() {
        title = getIntent().getStringExtra("title");
        model = (BaseFaqModel) getIntent().getSerializableExtra("model");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The toolbar shows this node's own title, rendered as HTML. The "title" extra is only passed
     * on to the next screen.
     */
    private void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml(model.title));
        getSupportActionBar().setShowHideAnimationEnabled(true);
        if (isTablet) {
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * A row opens the detail screen only if it has no child list and non-empty content. It opens a
     * list screen only if its child list is non-empty. Any other row does nothing.
     */
    @Override
    public void onItemClick(int position) {
        BaseFaqModel faqModel = models.get(position);

        if (faqModel.childs == null && !TextUtils.isEmpty(faqModel.content)) {
            Intent intent = new Intent(this, BaseFaqDetailActivity.class);
            intent.putExtra("model", faqModel);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (faqModel.childs != null && faqModel.childs.size() > 0) {
            Intent intent = new Intent(this, BaseFaqListActivity.class);
            intent.putExtra("model", faqModel);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }
}
