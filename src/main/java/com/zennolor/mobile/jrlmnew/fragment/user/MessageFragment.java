/*
 * Shows a list of message rows built locally in code rather than loaded from the network, inside a
 * pull-to-refresh base fragment. The fragment registers with the default EventBus in onCreate and
 * leaves it in onDestroy, and handles events on the main thread. A private start-refresh event
 * aimed at this class and its own index fills the list once, and a skin-change event redraws the
 * rows. The list and adapter are created in onViewCreated and share one List, so rows appear when
 * the list is changed and notifyDataSetChanged is called. Pull refresh, auto refresh and load-more
 * are all turned off.
 */
package com.zennolor.mobile.jrlmnew.fragment.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;
import com.zennolor.mobile.jrlmnew.adapter.user.MessageAdapter;
import com.zennolor.mobile.jrlmnew.entity.UserItem;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.fragment.base.PtrFragment;
import com.zennolor.mobile.jrlmnew.ui.ptrview.FooterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends PtrFragment {
    private List<UserItem> list;
    private MessageAdapter adapter;
    /**
     * True while the last scroll state was dragging or settling, so Glide is resumed only after a
     * scroll that actually paused it.
     */
    private boolean sIsScrolling;
    /**
     * Stays -1 until onViewCreated reads the argument, so targeted events cannot match before the
     * view exists.
     */
    private int index = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Private events must match this class, this index and the START_REFRESH name; any other
        // event is handled as a broadcast.
        if(event.privateMsg){
            if(MessageFragment.class == event.clazz && event.index == index && event.name.equals(START_REFRESH)){
                // Fills only while empty, so a repeated start-refresh event does not append the
                // same rows again.
                if(list.size() < 1){
                    getMainList();
                }
            }
        }else {
            if (event.flag == MainActivity.SKIN_CHANGE){
                // The adapter is null until onViewCreated, and a skin change can arrive sooner
                // because registration happens in onCreate.
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments to be set; a missing "index" key reads as 0.
        index = getArguments().getInt("index");
        list = new ArrayList<>();
        adapter = new MessageAdapter(this, list);
        setBaseAdapter(adapter);
        View empty = View.inflate(getActivity(), R.layout.default_empty_msg, null);
        adapter.setEmptyView(empty);
        adapter.getLoadMoreModule().setLoadMoreView(new FooterView());
        item_recy.setAdapter(adapter);
        item_recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while dragging or settling and resumed on idle, so Glide
                // does not load images in the middle of a fling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    sIsScrolling = true;
                    if (!isRemoving()){
                        Glide.with(MessageFragment.this).pauseRequests();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (sIsScrolling) {
                        // isRemoving is checked so Glide is not called for a fragment that is
                        // being removed.
                        if (!isRemoving()){
                            Glide.with(MessageFragment.this).resumeRequests();
                        }
                    }
                    sIsScrolling = false;
                }
            }
        });
    }

    /**
     * Adds six rows of item type 4; the first UserItem is added four times, so those rows share
     * one instance. The method then notifies the adapter and calls the base refreshComplete.
     */
    private void getMainList(){
        UserItem weigoushui = new UserItem();
        weigoushui.setItemType(4);
        weigoushui.setContent("回答了你的提问//一个演员的演技能烂到什么程度？");
        list.add(weigoushui);
        UserItem liuyan = new UserItem();
        liuyan.setItemType(4);
        liuyan.setContent("赞了你的回答//多喝水？");
        list.add(liuyan);
        UserItem yonghu = new UserItem();
        yonghu.setItemType(4);
        yonghu.setContent("回答了你的提问//一个演员的演技能烂到什么程度？我哪里知道啊，这么吓人的东西，不要告诉我好不好！");
        list.add(yonghu);
        list.add(weigoushui);
        list.add(weigoushui);
        list.add(weigoushui);
        adapter.notifyDataSetChanged();
        refreshComplete();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view and adapter exist; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int LayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public boolean CanDoLoadMore() {
        return false;
    }

    @Override
    public boolean CanDoAutoRefresh() {
        return false;
    }

    @Override
    public boolean CanDoRefresh() {
        return false;
    }

    @Override
    public void getPulldownData() {

    }

    @Override
    public void getPullupData() {

    }
}
