/*
 * Shows a fixed sweetness-knowledge list. onCreate sets the layout and wires the shared navigation
 * bar so that its left icon closes the screen and its right icon is hidden. It then fills a
 * ListView from an adapter that builds its own items, and appends a footer view below the rows.
 */
package com.obvilor.minius.person.sweetness.knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;

public class SweetnessKnowledgeActivity extends MyBaseActivity {

    private SweetnessKnowledgeAdapter adapter = null;
    private ListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sweetness_knowledges_layout);

        // This runs after setContentView because the view lookups inside it need the inflated
        // layout.
        setupNavigationBar();

        //初始化列表
        initListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化导航栏UI
     */
    private void setupNavigationBar() {
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new CloseActivityClickListener(SweetnessKnowledgeActivity.this));
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.common_navigationbar_title)).setText("甜蜜宝典");
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.sweetness_knowledge_list_lv);
        adapter = new SweetnessKnowledgeAdapter(SweetnessKnowledgeActivity.this);
        View v = getLayoutInflater().inflate(R.layout.sweetness_knowledges_list_footer, null);
        // The footer is added before setAdapter, which older ListView versions require. It appears
        // below the three adapter rows.
        listView.addFooterView(v);
        listView.setAdapter(adapter);
    }
}
