/*
 * Travel article list that runs in one of two modes, set by the ishow argument. With ishow true,
 * it reads the channel id from type and shows only the paged list. Otherwise it takes the id from
 * the parent IndexNewsFragment by index and adds a four-column header grid of sub-channels.
 * Tapping a sub-channel opens TravelActivity with that sub-channel's id under type, the same key
 * the ishow mode reads. Paging, refresh and article clicks come from NewsPageFragment.
 */
package com.zennolor.mobile.jrlmnew.fragment.special;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.travel.TravelActivity;
import com.zennolor.mobile.jrlmnew.entity.Travel;
import com.zennolor.mobile.jrlmnew.fragment.base.NewsPageFragment;
import com.zennolor.mobile.jrlmnew.fragment.index.IndexNewsFragment;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.TraveItemDecoration;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.PixelUtils;

/**
 * 旅游频道：上面是子栏目宫格，下面是频道文章列表。
 * 在 TravelActivity 中（ishow）只显示所选子栏目的文章列表。
 */
public class TravelFragment extends NewsPageFragment {

    private String channelId;
    private boolean isShow;
    private List<Travel> travelList = new ArrayList<>();
    private BaseQuickAdapter<Travel, BaseViewHolder> travelAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set before the view is created; a missing ishow key reads as false.
        isShow = getArguments().getBoolean("ishow");
        if (isShow) {
            channelId = getArguments().getString("type");
            // Returning here leaves travelAdapter null, which requestPage uses to skip the header
            // request.
            return;
        }
        // The parent fragment must be an IndexNewsFragment, or this cast throws.
        channelId = ((IndexNewsFragment) getParentFragment()).getChannelId(getArguments().getInt("index"));

        View header = View.inflate(mActivity, R.layout.header_travel, null);
        RecyclerView travel_recy = header.findViewById(R.id.travel_recy);
        travel_recy.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // Converts 5 dp to pixels for the spacing between cells.
        travel_recy.addItemDecoration(new TraveItemDecoration(PixelUtils.dip2px(mActivity, 5)));
        travelAdapter = new BaseQuickAdapter<Travel, BaseViewHolder>(R.layout.item_travel, travelList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, Travel item) {
                holder.setText(R.id.travel_name, item.getChannelName());
                ImageView img = holder.getView(R.id.travel_img);
                // A null or empty image falls back to the bundled pic_small drawable.
                ImageLoadUtil.displayImage(mActivity, TextUtils.isEmpty(item.getChannelImage()) ? R.drawable.pic_small : item.getChannelImage(), img, GlideOption.getInstance().getOption());
            }
        };
        travelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View v, int position) {
                Intent intent = new Intent(mActivity, TravelActivity.class);
                intent.putExtra("type", travelList.get(position).getChannelId());
                intent.putExtra("titlename", travelList.get(position).getChannelName());
                startActivity(intent);
            }
        });
        travel_recy.setAdapter(travelAdapter);
        // The header shifts adapter positions by one, which the listen-button handler in
        // NewsPageFragment subtracts.
        adapter.addHeaderView(header);
    }

    @Override
    protected void requestPage(int page, DisposeDataListener listener) {
        // The sub-channel grid is refreshed with every page-1 load (first load, pull-down, error
        // retry), never with later pages.
        if (page == 1 && travelAdapter != null)
            getTravelHeader();
        // Asks for 10 articles per page, the threshold NewsPageFragment uses to enable load-more.
        RequestCenter.getMainList(mActivity, channelId, 0, page, 10, listener);
    }

    // 子栏目
    private void getTravelHeader() {
        RequestCenter.getTravelHeaderData(mActivity, channelId, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers header, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                // Only a 200 reply replaces the grid; other codes and failures keep the previous
                // sub-channels without any message.
                if (jsonFromServer.code == 200) {
                    travelList.clear();
                    travelList.addAll((List<Travel>) jsonFromServer.info);
                    travelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
}
