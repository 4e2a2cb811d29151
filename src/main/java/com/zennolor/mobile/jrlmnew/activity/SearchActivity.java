/*
 * Search screen: a text field drives two pages in one container, a default page while the field is
 * empty and a result page once a search runs. A search starts from the Enter key or from a
 * MessageEvent addressed to this class; it switches to the result page, requests the first ten
 * results, and hands the server response to ResultPage as a private MessageEvent 100 ms later.
 * Clearing the field, by the clear icon or by deleting the text, removes the result page and shows
 * the default page again.
 */
package com.zennolor.mobile.jrlmnew.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.fragment.search.DefaultPage;
import com.zennolor.mobile.jrlmnew.fragment.search.ResultPage;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public class SearchActivity extends AutoTextColorActivity {
    /**
     * Page count from the last response with code 200; pageIndex stays 1, so each search asks for
     * the first page.
     */
    private long totalPage;
    private int pageIndex = 1;
    private int totalCount;
    private RelativeLayout cancel;
    private FragmentManager fm;
    private DefaultPage defaultPage;
    private ResultPage resultPage;
    private EditText edit_search;
    private ImageView ico_clear;

    /**
     * Acts only on private events whose clazz is SearchActivity; the event's name is the search
     * text, which is put in the field (showing the clear icon) and searched at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.privateMsg && SearchActivity.class == event.clazz) {
            String text = event.name;
            edit_search.setText(text);
            search(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        cancel = (RelativeLayout) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
        ico_clear = (ImageView) findViewById(R.id.ico_clear);
        ico_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which calls showFragment(0) as
                // well; the second call finds resultPage already null and only shows the default
                // page.
                edit_search.setText("");
                showFragment(0);
            }
        });
        edit_search = (EditText) findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Runs after every edit; an empty field hides the clear icon and returns to the
            // default page.
            @Override
            public void afterTextChanged(Editable s) {
                if (edit_search.getText().toString().equals("")) {
                    ico_clear.setVisibility(View.GONE);
                    showFragment(0);
                } else {
                    ico_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {

            // Searches on Enter key-up only, so each press runs one search; the text is trimmed,
            // so spaces alone run nothing. Returning false leaves the key to the field's own
            // handling.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 是否是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // 隐藏输入法，然后搜索
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search(edit_search.getText().toString().trim());

                }
                return false;

            }
        });
        fm = getSupportFragmentManager();
        // After a recreate the manager has restored the pages; they are taken up, not added again.
        defaultPage = (DefaultPage) fm.findFragmentByTag("default");
        resultPage = (ResultPage) fm.findFragmentByTag("result");
        showFragment(0);
    }

    /**
     * Page 0 removes the result page outright, so the next search builds a fresh ResultPage, and
     * shows or adds the default page; page 1 hides the default page and shows or adds the result
     * page. Both cases are committed in one transaction at the end.
     */
    private void showFragment(int viewId) {
        FragmentTransaction transaction = fm.beginTransaction();
        switch (viewId) {
            case 0:
                if (resultPage != null) {
                    transaction.remove(resultPage);
                }
                resultPage = null;
                if (defaultPage == null) {
                    defaultPage = new DefaultPage();
                    transaction.add(R.id.search_frame, defaultPage, "default");
                } else {
                    transaction.show(defaultPage);
                }
                break;
            case 1:
                hideFragment(defaultPage, transaction);
                if (resultPage == null) {
                    resultPage = new ResultPage();
                    transaction.add(R.id.search_frame, resultPage, "result");
                } else {
                    transaction.show(resultPage);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * An empty string does nothing. The event is built even for a non-200 code, with params
     * holding the whole response, while totalPage is only updated on 200. The post goes through
     * the main looper 100 ms later rather than at once.
     */
    private void search(String str) {
        if (!str.equals("")) {
            final String finalStr = str;

            showFragment(1);
            RequestCenter.hotWordSearchDialog(SearchActivity.this, str, pageIndex, 10, new DisposeDataListener() {
                @Override
                public void onSuccess(Headers headers, Object responseObj) {
                    final JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                    if (jsonFromServer.code == 200) {
                        totalPage = ((ListPage) jsonFromServer.info).getArticleList().getPages();
                    }

                    final MessageEvent event = new MessageEvent();
                    event.clazz = ResultPage.class;
                    event.params = jsonFromServer;
                    event.privateMsg = true;
                    event.name = finalStr;

                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(event);
                        }
                    }, 100);
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
    }

    /**
     * Unregistered here to match the register call in onCreate, so no events reach the screen
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
