/*
 * Home-screen tab that loads the channel list for the country held by MainActivity and shows one
 * child page per channel in a ViewPager with a sliding tab strip. onViewCreated wires the search,
 * location and all-channels buttons, builds a pager adapter over the shared titles and fragments
 * lists, then calls getListData. getListData cancels any pending request and asks the server again
 * only when the country code differs from countryId, the code saved after the last successful
 * load. On success the titles are replaced, setNewFragments rebuilds the pages index for index,
 * and the pager and tab strip are reattached. onResume also shows a one-time location tip popup,
 * tracked by an application flag.
 */
package com.zennolor.mobile.jrlmnew.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.widget.SkinSlidingTabLayout;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;
import com.zennolor.mobile.jrlmnew.activity.SearchActivity;
import com.zennolor.mobile.jrlmnew.activity.user.ChoicePositionActivity;
import com.zennolor.mobile.jrlmnew.entity.Channel;
import com.zennolor.mobile.jrlmnew.fragment.NewsFragment;
import com.zennolor.mobile.jrlmnew.fragment.base.BaseFragment;
import com.zennolor.mobile.jrlmnew.fragment.special.ChinaFragment;
import com.zennolor.mobile.jrlmnew.fragment.special.TravelFragment;
import com.zennolor.mobile.jrlmnew.listener.OnSingleSelectItemListener;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.ChannelDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_utils.PixelUtils;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

/**
 * 描    述：首页新闻频道页面
 */
public class IndexNewsFragment extends BaseFragment {
    /**
     * Reads fragments and titles live: getCount uses the size of titles while getItem indexes
     * fragments, so both lists must stay the same length.
     */
    private FragmentStatePagerAdapter fragmentPagerAdapters;
    private boolean isShaow = false;
    private List<Fragment> fragments;
    private List<Channel> titles;
    private PopupWindow popLocation;
    /**
     * Runs the delayed location tip; its queue is cleared in onDestroy.
     */
    private Handler handler;
    private ChannelDialog channelDialog;
    private SkinSlidingTabLayout tab;
    private ViewPager viewPager;
    private RelativeLayout rl_title, rl_channel;
    private MainActivity mainActivity;
    /**
     * The in-flight channel request, kept so getListData can cancel it before starting another.
     */
    private Call tagCall;
    /**
     * Null until the first successful load, so the first getListData call always sends a request.
     */
    private String countryId;// 用来存储tag请求返回的传递过来的国家id
    private TextView locationing;
    private ImageView all_channel;
    private LinearLayout location;
    private RelativeLayout click_search_area;

    public IndexNewsFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatus) {
        return inflater.inflate(R.layout.fragment_indexnews, container, false);
    }

    @Override
    public void onViewCreated(View mainView, Bundle savedInstanceState) {
        super.onViewCreated(mainView, savedInstanceState);
        BarUtils.autoFitStatusBar(getActivity(), R.id.status_bar);
        // The host must be MainActivity; its country field is read here and in getListData.
        mainActivity = ((MainActivity) getActivity());
        locationing = mainView.findViewById(R.id.locationing);
        locationing.setText(mainActivity.country.getChannelCountryName());

        handler = new Handler(getActivity().getMainLooper());
        tab = mainView.findViewById(R.id.tab);
        viewPager = mainView.findViewById(R.id.vp);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        rl_title = mainView.findViewById(R.id.rl_title);
        rl_channel = mainView.findViewById(R.id.rl_channel);

        click_search_area = mainView.findViewById(R.id.click_search_area);
        click_search_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IndexNewsFragment.this.getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // Uses the child fragment manager, so the channel pages are children of this fragment.
        fragmentPagerAdapters = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position).channelName;
            }
        };

        location = mainView.findViewById(R.id.location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IndexNewsFragment.this.getActivity(), ChoicePositionActivity.class);
                // Started through the activity, not the fragment, so the result comes back to
                // MainActivity with CHOICE_POSITION rather than to this fragment.
                getActivity().startActivityForResult(intent, MainActivity.CHOICE_POSITION);

            }
        });

        all_channel = mainView.findViewById(R.id.all_channel);
        all_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to show until channels have loaded.
                if (titles.size() > 0) {
                    // Places the dialog below the status bar, title bar and channel bar; heights
                    // of 24, 48 and 40 give a top of 112.
                    int top = PixelUtils.getStatusBarHeight(getActivity()) + rl_title.getHeight() + rl_channel.getHeight();
                    channelDialog = new ChannelDialog(getActivity(), titles, top, viewPager.getCurrentItem());
                    channelDialog.setSingleSelectItemListener(new OnSingleSelectItemListener() {
                        @Override
                        public void onClick(View view, int pos) {
                            // Moves the pager; the tab strip follows because it is bound to the
                            // pager.
                            viewPager.setCurrentItem(pos);
                        }
                    });
                    channelDialog.show();
                }
            }
        });

        getListData();

    }


    //显示切换定位的提示：只显示一次
    @Override
    public void onResume() {
        // A flag of 0 means the tip has not been shown; showPopupWindow sets it to 1, so later
        // resumes skip this.
        if (TodaysApplication.getInstance().getIsLocationTipShow() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check avoids opening a second popup if one is still showing when the 1 s
                    // delay ends.
                    if (popLocation == null || !popLocation.isShowing()) {
                        showPopupWindow(location);
                    }
                }
            }, 1000);
        }
        super.onResume();
    }

    private void showPopupWindow(View v) {
        // The flag is set before showing, so the tip counts as shown even if it is dismissed at
        // once.
        TodaysApplication.getInstance().setIsLocationTipShow(1);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_location, null);
        popLocation = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout rl_location_tip = contentView.findViewById(R.id.rl_location_tip);
        rl_location_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLocation.dismiss();
            }
        });
        // Anchored just below the location button passed in from onResume.
        popLocation.showAsDropDown(v);
    }

    /**
     * 根据频道初始化viewpager数据
     */
    private void setNewFragments() {
        // Rebuilt from scratch so that position i in fragments always matches position i in
        // titles.
        fragments.clear();
        for (int i = 0; i < titles.size(); i++) {
            // Matching by channel name: the first literal gets a TravelFragment with its index,
            // the second a ChinaFragment with no arguments, and any other name a NewsFragment with
            // its index and name; titles of [A, travel literal, B] give News 0, Travel 1, News 2.
            if (titles.get(i).channelName.equals("旅游")) {
                TravelFragment travelFragment = new TravelFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                travelFragment.setArguments(bundle);
                fragments.add(travelFragment);
            } else if (titles.get(i).channelName.equals("中国")) {
                ChinaFragment chinaFragment = new ChinaFragment();
                fragments.add(chinaFragment);
            } else {
                NewsFragment newsFragment = new NewsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                bundle.putString("channelName", titles.get(i).channelName);
                newsFragment.setArguments(bundle);
                fragments.add(newsFragment);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending location-tip runnable so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 请求列表数据
     */
    public void getListData() {
        if (tagCall != null) {
            tagCall.cancel();
        }
        // The label is refreshed on every call, even when no request is sent.
        locationing.setText(mainActivity.country.getChannelCountryName());
        //标记位，当定位值第一次从缓存读出来和请求成功后记录的定位值不同，或者从其他页面跳转进来定义值和记录值不同，都说明定位点发生了改变了
        boolean isTagChanged = false;
        if (!mainActivity.country.getCountryCode().equals(countryId)) {
            // Goes back to the first page before the channel set is replaced.
            viewPager.setCurrentItem(0);
            isTagChanged = true;
        }
        if (isTagChanged) {
            tagCall = RequestCenter.getTag(mActivity, mainActivity.country.getCountryCode(), new DisposeDataListener() {

                @Override
                public void onSuccess(Headers headers, Object responseObj) {
                    JsonFromServer server = (JsonFromServer) responseObj;

                    switch (server.code) {
                        case 200:
                            // countryId is saved only on code 200, so after a 201, a 400 or a
                            // failure the next call sends the request again.
                            countryId = mainActivity.country.getCountryCode();
                            List<Channel> list = (List<Channel>) server.info;
                            //不允许推荐时移除推荐频道
                            if (!TodaysApplication.getInstance().isCanRecomm()) {
                                // Drops the recommended channel when the application does not
                                // allow recommendations.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).channelName.equals("推荐")) {
                                        list.remove(i);
                                    }
                                }
                            }
                            // Stored in the application in the same order as titles; getChannelId
                            // reads this copy, so pager positions map onto it.
                            TodaysApplication.getInstance().setChannelJson(list);
                            //设置viewpager新的数据
                            titles.clear();
                            titles.addAll(list);
                            setNewFragments();

                            // Setting the adapter again makes the pager drop the old pages and
                            // read the new count.
                            viewPager.setAdapter(fragmentPagerAdapters);
                            tab.setViewPager(viewPager);
                            // The page limit equals the channel count, so every channel page stays
                            // in memory once created.
                            viewPager.setOffscreenPageLimit(titles.size());
                            viewPager.setCurrentItem(0);
                            // More than five channels shows the all-channels button; 6 shows it, 5
                            // hides it.
                            if (titles.size() > 5) {
                                all_channel.setVisibility(View.VISIBLE);
                            } else {
                                all_channel.setVisibility(View.GONE);
                            }
                            break;
                        case 201:
                            showToast(getString(R.string.cant_get_tag));
                            break;
                        // 201 shows a fixed resource message and 400 shows the server's message;
                        // any other code does nothing.
                        case 400:
                            showToast(server.msg);
                            break;
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    // Failure is only logged; countryId stays as it was, so the next call retries.
                    Log.e("TAG", reasonObj.toString());
                }
            });
        }
    }


    /**
     * 换肤
     */
    public void changeSkin() {
        // Notifies the tab strip only once an adapter is attached, that is, after a successful
        // channel load.
        if (tab != null && viewPager != null && viewPager.getAdapter() != null && fragmentPagerAdapters != null) {
            tab.notifyDataSetChanged();
        }
    }

    /**
     * 获取频道id
     */
    public String getChannelId(int pos) {
        // pos must be a valid index into the list stored by the last successful load.
        return TodaysApplication.getInstance().getChannelJson().get(pos).channelId;
    }

}
