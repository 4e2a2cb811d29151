/*
 * Parses a string-array resource into PhoneCode beans and hands the list to IndexBar, which orders
 * it and drives the side index. The same list instance then backs the sticky headers and the
 * adapter. Tapping a row returns that entry's code and name and closes the screen.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.ui.indexBar.BaseIndexPinyinBean;
import com.zennolor.mobile.jrlmnew.ui.indexBar.IndexBar;
import com.zennolor.mobile.jrlmnew.ui.recycler.DividerItemDecoration;
import com.zennolor.mobile.jrlmnew.ui.recycler.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机号国家区号。列表来自本地资源（国家名,区号），按拼音排序并带A-Z索引。
 * 以300返回"countryId"（区号）和"countryName"（国家名）。
 */
public class ChoicePhoneCodeActivity extends AutoTextColorActivity {

    /**
     * Used as the result code; LoginActivity recognises the reply by resultCode 300, not by its
     * request code.
     */
    public static final int CHOOSE_PHONE_COUNTRY = 300;
    private final List<PhoneCode> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_position);
        ((TextView) findViewById(R.id.title)).setText(R.string.acct_phone_code_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (String item : getResources().getStringArray(R.array.acct_phone_codes)) {
            // Each item must hold "name,code"; e.g. "Abc,+12" gives name "Abc" and code "+12", and
            // any text after a second comma is dropped.
            String[] pair = item.split(",");
            mDatas.add(new PhoneCode(pair[0], pair[1]));
        }
        RecyclerView recyclerView = findViewById(R.id.recy_choice);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        IndexBar indexBar = findViewById(R.id.indexBar);
        // 先排序并填好索引tag，再交给列表和悬停标题
        indexBar.setmPressedShowTextView((TextView) findViewById(R.id.tvSideBarHint))
                .setNeedRealIndex(true)
                .setmLayoutManager(manager)
                .setmSourceDatas(mDatas);
        // The decoration reads the same mDatas list, so it sees the order and tags that IndexBar
        // has already applied.
        recyclerView.addItemDecoration(new SuspensionDecoration(this, mDatas));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        // Sharing the list instance lets click positions index straight into mDatas.
        BaseQuickAdapter<PhoneCode, BaseViewHolder> adapter = new BaseQuickAdapter<PhoneCode, BaseViewHolder>(R.layout.item_country, mDatas) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, PhoneCode item) {
                holder.setText(R.id.country, item.name);
                holder.setText(R.id.code, item.code);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("countryId", mDatas.get(position).code);
                intent.putExtra("countryName", mDatas.get(position).name);
                setResult(CHOOSE_PHONE_COUNTRY, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * getTarget gives the country name as the text used for sorting and indexing.
     */
    private static class PhoneCode extends BaseIndexPinyinBean {
        final String name;
        final String code;

        PhoneCode(String name, String code) {
            this.name = name;
            this.code = code;
        }

        @Override
        public String getTarget() {
            return name;
        }
    }
}
