/*
 * Feedback form. onCreate pre-fills the contact field with the user's mobile number, or their
 * email when there is no mobile, and loads the feedback types from the server into a selectable
 * list. Tapping a type stores its position and tells the adapter to highlight it. submit sends the
 * chosen type's name, the content and the contact, and closes on a 200 reply.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.adapter.FeedbackAdapter;
import com.zennolor.mobile.jrlmnew.entity.FeedBack;
import com.zennolor.mobile.jrlmnew.entity.UserInfo;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

/**
 * 意见反馈：先选反馈类型（默认第一项），再填写内容和联系方式提交。
 */
public class FeedbackActivity extends AutoTextColorActivity {

    /**
     * Filled only by a successful type request; the adapter shares this instance, so it is changed
     * in place and followed by notifyDataSetChanged.
     */
    private final List<FeedBack> types = new ArrayList<>();
    private FeedbackAdapter adapter;
    /**
     * Position of the chosen type; stays 0, the first type, until the user taps one.
     */
    private int selected;
    private EditText et_content;
    private EditText et_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.title)).setText(R.string.acct_feedback_title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_content = findViewById(R.id.et_content);
        et_contact = findViewById(R.id.et_contact);
        UserInfo user = TodaysApplication.getInstance().getUserInfo();
        // For a guest the field stays empty; either way the user may edit it.
        if (user != null) {
            et_contact.setText(!TextUtils.isEmpty(user.getFrontUserMobile()) ? user.getFrontUserMobile() : user.getFrontUserEmail());
        }
        RecyclerView recy_type = findViewById(R.id.recy_type);
        recy_type.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackAdapter(this, types);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
                selected = position;
                adapter.setSelect(position);
            }
        });
        recy_type.setAdapter(adapter);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        RequestCenter.getFeedBackType(this, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer json = (JsonFromServer) responseObj;
                // A failed or empty reply leaves the list empty, and submit then stops with the
                // no-type message.
                if (json.code == 200 && json.info != null) {
                    types.clear();
                    types.addAll((List<FeedBack>) json.info);
                    adapter.notifyDataSetChanged();
                }
            }

            // Failure is silent; the empty-list check in submit covers it.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void submit() {
        String content = et_content.getText().toString().trim();
        // Checked first because types.get(selected) below needs at least one entry.
        if (types.isEmpty()) {
            showToast(getString(R.string.acct_feedback_no_type));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.acct_feedback_empty));
            return;
        }
        String title = types.get(selected).getOpinionType();
        RequestCenter.feedback(this, content, title, et_contact.getText().toString().trim(), "", new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer json = (JsonFromServer) responseObj;
                // Any other code shows the server's message and keeps the typed text for another
                // try.
                if (json.code == 200) {
                    showToast(getString(R.string.acct_feedback_success));
                    finish();
                } else {
                    showToast(json.msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.acct_feedback_failure));
            }
        });
    }
}
