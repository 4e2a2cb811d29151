/*
 * Hosts three NewsFragment tabs inside the fl_china container and switches between them when one
 * of three header rows is tapped. Each tab is created lazily on its first selection, with a
 * channelId from HttpConstants, and added under a fixed tag. Later selections hide the other two
 * tabs and show it, so each tab keeps its state instead of being rebuilt. The tabs live in the
 * child fragment manager. onViewCreated looks them up by tag and then selects the hot tab.
 */
package com.zennolor.mobile.jrlmnew.fragment.special;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.fragment.NewsFragment;
import com.zennolor.mobile.jrlmnew.fragment.base.BaseFragment;

import spa.lyh.cn.ft_requestcenter.network.HttpConstants;

public class ChinaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header rows. Their selected state marks which tab is showing.
     */
    private RelativeLayout rl_hot;
    private RelativeLayout rl_spain;
    private RelativeLayout rl_portugal;
    private FragmentManager fm;
    /**
     * Null until first selected or found by tag. The three fields hold the tabs added under "hot",
     * "spain" and "portugal".
     */
    private NewsFragment newsFragment1;
    private NewsFragment newsFragment2;
    private NewsFragment newsFragment3;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
        savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_china, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager ties the tabs to this fragment's lifecycle.
        fm = getChildFragmentManager();
        // After a recreate the restored tabs are taken up again, so none is added a second time.
        newsFragment1 = (NewsFragment) fm.findFragmentByTag("hot");
        newsFragment2 = (NewsFragment) fm.findFragmentByTag("spain");
        newsFragment3 = (NewsFragment) fm.findFragmentByTag("portugal");

        rl_hot = view.findViewById(R.id.rl_hot);
        rl_hot.setOnClickListener(this);

        rl_spain = view.findViewById(R.id.rl_spain);
        rl_spain.setOnClickListener(this);

        rl_portugal = view.findViewById(R.id.rl_portugal);
        rl_portugal.setOnClickListener(this);

        // The hot tab is shown first each time the view is created.
        changeFragment(R.id.rl_hot);
    }

    private void changeFragment(int id) {
        // One transaction per switch holds the hides together with the add or show, so they are
        // applied as a single step.
        FragmentTransaction transaction = fm.beginTransaction();
        switch (id) {
            case R.id.rl_hot:
                // The two other tabs are passed to hideFragment even while still null, before they
                // have been created.
                hideFragment(newsFragment2, transaction);
                hideFragment(newsFragment3, transaction);
                if (newsFragment1 == null) {
                    newsFragment1 = new NewsFragment();
                    Bundle bundle = new Bundle();
                    // The channel id differs for each tab. channelName is the same for all three.
                    bundle.putString("channelId", HttpConstants.getHOT_ID());
                    bundle.putString("channelName", "中国");
                    newsFragment1.setArguments(bundle);
                    // The tag must match the one looked up in onViewCreated. Otherwise a restored
                    // tab would not be found and a second one would be added.
                    transaction.add(R.id.fl_china, newsFragment1, "hot");
                } else {
                    transaction.show(newsFragment1);
                }
                // commit is asynchronous, so the tab appears once the fragment manager runs the
                // transaction.
                transaction.commit();

                // Exactly one header row is left selected, the one matching the tab being shown.
                rl_hot.setSelected(true);
                rl_spain.setSelected(false);
                rl_portugal.setSelected(false);
                break;
            case R.id.rl_spain:
                hideFragment(newsFragment1, transaction);
                hideFragment(newsFragment3, transaction);
                if (newsFragment2 == null) {
                    newsFragment2 = new NewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("channelId", HttpConstants.getSPAIN_ID());
                    bundle.putString("channelName", "中国");
                    newsFragment2.setArguments(bundle);
                    transaction.add(R.id.fl_china, newsFragment2, "spain");
                } else {
                    transaction.show(newsFragment2);
                }
                transaction.commit();

                rl_hot.setSelected(false);
                rl_spain.setSelected(true);
                rl_portugal.setSelected(false);
                break;
            case R.id.rl_portugal:
                hideFragment(newsFragment1, transaction);
                hideFragment(newsFragment2, transaction);
                if (newsFragment3 == null) {
                    newsFragment3 = new NewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("channelId", HttpConstants.getPORTUGAL_ID());
                    bundle.putString("channelName", "中国");
                    newsFragment3.setArguments(bundle);
                    transaction.add(R.id.fl_china, newsFragment3, "portugal");
                } else {
                    transaction.show(newsFragment3);
                }
                transaction.commit();

                rl_hot.setSelected(false);
                rl_spain.setSelected(false);
                rl_portugal.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each row passes its own id to changeFragment, which swaps the visible tab.
        switch (v.getId()) {
            case R.id.rl_hot:
                changeFragment(R.id.rl_hot);
                rl_hot.setSelected(true);
                rl_spain.setSelected(false);
                rl_portugal.setSelected(false);
                break;
            case R.id.rl_spain:
                changeFragment(R.id.rl_spain);
                rl_hot.setSelected(false);
                rl_spain.setSelected(true);
                rl_portugal.setSelected(false);
                break;
            case R.id.rl_portugal:
                changeFragment(R.id.rl_portugal);
                rl_hot.setSelected(false);
                rl_spain.setSelected(false);
                rl_portugal.setSelected(true);
                break;
        }
    }
}
