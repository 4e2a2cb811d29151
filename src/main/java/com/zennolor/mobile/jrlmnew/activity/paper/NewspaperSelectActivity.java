/*
 * Lists newspaper editions passed in as a JSON array string and returns the position of the tapped
 * row to the caller. initView parses the "listString" extra into NewspaperSelect items for the
 * adapter and sets the title from the "name" extra. A tap finishes the activity with result code
 * 555 and a "position" extra. The navigation-bar height callback either sizes a spacer view or
 * adds a blank list footer of that height.
 */
package com.zennolor.mobile.jrlmnew.activity.paper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.adapter.paper.NewspaperSelectAdapter;
import com.zennolor.mobile.jrlmnew.entity.paper.NewspaperSelect;

import java.util.List;

import spa.lyh.cn.lib_utils.translucent.BarUtils;
import spa.lyh.cn.lib_utils.translucent.listener.OnNavHeightListener;

public class NewspaperSelectActivity extends AutoTextColorActivity {

    private RecyclerView recy;
    private TextView title;
    private RelativeLayout rl_back;
    private View nav_bar;
    private List<NewspaperSelect> mList;
    NewspaperSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspaper_select);
        initView();
    }


    private void initView() {
        BarUtils.autoFitStatusBar(this, R.id.status_bar);
        nav_bar = findViewById(R.id.nav_bar);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        title.setText("当前选择刊物 - " + getIntent().getStringExtra("name"));
        recy = findViewById(R.id.recy);
        // The list is built once from the intent. The returned position indexes into this same
        // order, so the caller needs that ordering to map it back.
        mList = JSONObject.parseArray(getIntent().getStringExtra("listString"), NewspaperSelect.class);
        adapter = new NewspaperSelectAdapter(this, mList);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // Callers must match on result code 555; RESULT_OK is -1, so a check for it never
                // sees this result.
                setResult(555, intent);
                finish();
            }
        });

        BarUtils.NavbarHeightCallback(this, new OnNavHeightListener() {
            @Override
            public void getHeight(int height, int flag) {
                // Flag 1 resizes the nav_bar view to the reported height. Flag 2 instead appends a
                // blank footer of that height. Other flag values are ignored.
                switch (flag) {
                    case 1:
                        ViewGroup.LayoutParams layoutParams = nav_bar.getLayoutParams();
                        layoutParams.height = height;
                        nav_bar.setLayoutParams(layoutParams);
                        break;
                    case 2:
                        addAdapterFooter(height);
                        break;
                }
            }
        });
    }

    /**
     * Only reached from the callback registered after setAdapter, so adapter is set by then. The
     * footer spans the full width with the given height in pixels.
     */
    private void addAdapterFooter(int height) {
        View bottom = new View(NewspaperSelectActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        bottom.setLayoutParams(layoutParams);
        adapter.addFooterView(bottom);
    }

}
