/*
 * Shows a list of hot words fetched once from the server when the view is created, and reports a
 * tapped entry through the event bus. onViewCreated builds an empty list, wraps it in a
 * DefaultAdapter and attaches it to the RecyclerView before getList runs, so the network callback
 * can append into that same list and refresh the adapter. A tap posts a private MessageEvent
 * addressed to SearchActivity that carries the tapped item's title.
 */
package com.zennolor.mobile.jrlmnew.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.SearchActivity;
import com.zennolor.mobile.jrlmnew.adapter.search.DefaultAdapter;
import com.zennolor.mobile.jrlmnew.entity.ListPage;
import com.zennolor.mobile.jrlmnew.entity.News;
import com.zennolor.mobile.jrlmnew.entity.eventbus.MessageEvent;
import com.zennolor.mobile.jrlmnew.fragment.base.BaseFragment;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public class DefaultPage extends BaseFragment {

    private RecyclerView item_recy;
    /**
     * Shared by the adapter and the network callback. The adapter is built over this exact
     * instance, so items appended here show up after notifyDataSetChanged.
     */
    private List<News> list;
    private DefaultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        item_recy = view.findViewById(R.id.item_recy);
        // Created anew on each view creation, so a recreated view starts empty rather than adding
        // a second copy of the entries.
        list = new ArrayList<>();
        adapter = new DefaultAdapter(list);
        item_recy.setLayoutManager(new LinearLayoutManager(mActivity));
        item_recy.setAdapter(adapter);

        getList();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int i) {
                MessageEvent<String> messageEvent = new MessageEvent<>();
                // clazz and privateMsg mark the event as meant for SearchActivity. Subscribers
                // that filter on these fields, as ResultPage does for its own class, pass it over
                // otherwise.
                messageEvent.clazz = SearchActivity.class;
                messageEvent.privateMsg = true;
                // Position i indexes the same list the adapter shows, so the title read here
                // belongs to the tapped row.
                messageEvent.name = list.get(i).getContentTitle();
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    private void getList() {
        RequestCenter.hotWordList(mActivity, 5, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object o) {
                JsonFromServer server = (JsonFromServer) o;
                // Only a code of 200 fills the list. Any other code, and any call to the empty
                // onFailure, leaves it as it is with no message to the user.
                if (server.code == 200) {
                    // Entries come from the recommend list inside the ListPage held in info, and
                    // they are appended to what the list already holds.
                    list.addAll(((ListPage) server.info).getRecommendList().getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@Nullable Object o) {
            }
        });
    }
}
