/*
 * Shows a list of countries the user can pick from and returns the choice to the screen that
 * opened it. onCreate builds a RecyclerView with one fixed header row, a SuspensionDecoration, a
 * divider and an IndexBar, then asks the server for the list. On a 200 reply, getCityData flattens
 * the CityList into mDatas, and initDatas refreshes the adapter, decoration and index bar, which
 * all hold that same list. Tapping the header or a row puts the chosen name and code into an
 * Intent, sets it as the result with MainActivity.CHOICE_POSITION_RESULT and finishes.
 */
package com.zennolor.mobile.jrlmnew.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.activity.MainActivity;
import com.zennolor.mobile.jrlmnew.activity.base.AutoTextColorActivity;
import com.zennolor.mobile.jrlmnew.adapter.CountryAdapter;
import com.zennolor.mobile.jrlmnew.entity.CityList;
import com.zennolor.mobile.jrlmnew.entity.CountryBean;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;
import com.zennolor.mobile.jrlmnew.ui.indexBar.IndexBar;
import com.zennolor.mobile.jrlmnew.ui.recycler.DividerItemDecoration;
import com.zennolor.mobile.jrlmnew.ui.recycler.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;

public class ChoicePositionActivity extends AutoTextColorActivity {
    private RelativeLayout rl_back;
    private TextView title;
    private RelativeLayout rl_all_content;
    private RecyclerView recy_choice;
    private CountryAdapter countryAdapter;
    /**
     * This one list instance goes to the adapter, the decoration and later the index bar, so
     * getCityData must refill it in place with clear and add; assigning a new list would leave
     * those views showing the old one.
     */
    private List<CountryBean> mDatas = new ArrayList<>();
    CityList cityList;
    private TodaysApplication todaysApplication;
    private LinearLayoutManager mManager;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;
    private boolean locationAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_position);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        // Reads the title from resources so it follows the current locale.
        title.setText(getResources().getString(R.string.choice_position));
        todaysApplication = (TodaysApplication) getApplication();
        // The header is inflated with no parent and added to the adapter, so it scrolls with the
        // list and sits above the first country row.
        View view = LayoutInflater.from(this).inflate(R.layout.choice_header, null);
        rl_all_content = view.findViewById(R.id.rl_all_content);
        rl_all_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header row acts as an "all" choice: it returns a bean with an empty country
                // code and the label 全部 instead of an entry from mDatas.
                CountryBean countryBean = new CountryBean();
                countryBean.setCountryCode("");
                countryBean.setChannelCountryName("全部");
                setResult(countryBean, MainActivity.CHOICE_POSITION_RESULT);
            }
        });
        recy_choice = findViewById(R.id.recy_choice);
        recy_choice.setLayoutManager(mManager = new LinearLayoutManager(this));
        countryAdapter = new CountryAdapter(mDatas);
        countryAdapter.addHeaderView(view);
        // Passes the adapter's header count so the decoration can skip the header row when
        // matching list positions to entries in mDatas.
        mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(countryAdapter.getHeaderLayoutCount());
        // The title background comes from SkinCompatResources so it follows the active skin, while
        // the title font colour is read from plain resources.
        mDecoration.setColorTitleBg(SkinCompatResources.getColor(this, R.color.city_gray));
        mDecoration.setColorTitleFont(getResources().getColor(R.color.gray_10));
        recy_choice.addItemDecoration(mDecoration);
        recy_choice.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        recy_choice.setAdapter(countryAdapter);
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar
        // Tells the index bar to use mDatas in its given order, so the order in which getCityData
        // appends entries is the order the index works from.
        mIndexBar.setSourceDatasAlreadySorted(true);
        // The hint TextView is shown while the bar is pressed, and the layout manager lets the bar
        // scroll the list to the touched section.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);
        countryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position is used directly as an index into mDatas, and the chosen bean is
                // returned at once.
                setResult(mDatas.get(position), MainActivity.CHOICE_POSITION_RESULT);
            }
        });
        // The request is sent only after the adapter, decoration and index bar exist, since the
        // success path calls into all three.
        getAllCountryList();
    }

    private void getAllCountryList() {
        RequestCenter.getAllCountryList(this, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                // The cast assumes the request layer always hands back a JsonFromServer.
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                // Any code other than 200 is ignored without a message, so the list stays as it
                // was, which is empty on first load.
                if (jsonFromServer.code == 200) {
                    // The reply body is expected to be a CityList; it is kept in a field because
                    // getCityData reads it from there.
                    cityList = (CityList) jsonFromServer.info;
                    getCityData();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Network or parse failure only shows a toast; there is no retry, so the user must
                // reopen the screen.
                showToast("加载失败");
            }
        });
    }

    private void getCityData() {
        // Clearing first means a second reply replaces the list instead of appending duplicates.
        mDatas.clear();
        // Each block repeats the null check on cityList, so a null cityList or any null or empty
        // group is skipped. Groups are appended in getA to getZ order; for example two beans from
        // getA, none from getB and one from getC give mDatas = [A0, A1, C0].
        if (cityList != null && cityList.getA() != null && cityList.getA().size() > 0) {
            for (int i = 0; i < cityList.getA().size(); i++) {
                mDatas.add(cityList.getA().get(i));
            }
        }
        if (cityList != null && cityList.getB() != null && cityList.getB().size() > 0) {
            for (int i = 0; i < cityList.getB().size(); i++) {
                mDatas.add(cityList.getB().get(i));
            }
        }
        if (cityList != null && cityList.getC() != null && cityList.getC().size() > 0) {
            for (int i = 0; i < cityList.getC().size(); i++) {
                mDatas.add(cityList.getC().get(i));
            }
        }
        if (cityList != null && cityList.getD() != null && cityList.getD().size() > 0) {
            for (int i = 0; i < cityList.getD().size(); i++) {
                mDatas.add(cityList.getD().get(i));
            }
        }
        if (cityList != null && cityList.getE() != null && cityList.getE().size() > 0) {
            for (int i = 0; i < cityList.getE().size(); i++) {
                mDatas.add(cityList.getE().get(i));
            }
        }
        if (cityList != null && cityList.getF() != null && cityList.getF().size() > 0) {
            for (int i = 0; i < cityList.getF().size(); i++) {
                mDatas.add(cityList.getF().get(i));
            }
        }
        if (cityList != null && cityList.getG() != null && cityList.getG().size() > 0) {
            for (int i = 0; i < cityList.getG().size(); i++) {
                mDatas.add(cityList.getG().get(i));
            }
        }
        if (cityList != null && cityList.getH() != null && cityList.getH().size() > 0) {
            for (int i = 0; i < cityList.getH().size(); i++) {
                mDatas.add(cityList.getH().get(i));
            }
        }
        if (cityList != null && cityList.getI() != null && cityList.getI().size() > 0) {
            for (int i = 0; i < cityList.getI().size(); i++) {
                mDatas.add(cityList.getI().get(i));
            }
        }
        if (cityList != null && cityList.getJ() != null && cityList.getJ().size() > 0) {
            for (int i = 0; i < cityList.getJ().size(); i++) {
                mDatas.add(cityList.getJ().get(i));
            }
        }
        if (cityList != null && cityList.getK() != null && cityList.getK().size() > 0) {
            for (int i = 0; i < cityList.getK().size(); i++) {
                mDatas.add(cityList.getK().get(i));
            }
        }
        if (cityList != null && cityList.getL() != null && cityList.getL().size() > 0) {
            for (int i = 0; i < cityList.getL().size(); i++) {
                mDatas.add(cityList.getL().get(i));
            }
        }
        if (cityList != null && cityList.getM() != null && cityList.getM().size() > 0) {
            for (int i = 0; i < cityList.getM().size(); i++) {
                mDatas.add(cityList.getM().get(i));
            }
        }
        if (cityList != null && cityList.getN() != null && cityList.getN().size() > 0) {
            for (int i = 0; i < cityList.getN().size(); i++) {
                mDatas.add(cityList.getN().get(i));
            }
        }
        if (cityList != null && cityList.getO() != null && cityList.getO().size() > 0) {
            for (int i = 0; i < cityList.getO().size(); i++) {
                mDatas.add(cityList.getO().get(i));
            }
        }
        if (cityList != null && cityList.getP() != null && cityList.getP().size() > 0) {
            for (int i = 0; i < cityList.getP().size(); i++) {
                mDatas.add(cityList.getP().get(i));
            }
        }
        if (cityList != null && cityList.getQ() != null && cityList.getQ().size() > 0) {
            for (int i = 0; i < cityList.getQ().size(); i++) {
                mDatas.add(cityList.getQ().get(i));
            }
        }
        if (cityList != null && cityList.getR() != null && cityList.getR().size() > 0) {
            for (int i = 0; i < cityList.getR().size(); i++) {
                mDatas.add(cityList.getR().get(i));
            }
        }
        if (cityList != null && cityList.getS() != null && cityList.getS().size() > 0) {
            for (int i = 0; i < cityList.getS().size(); i++) {
                mDatas.add(cityList.getS().get(i));
            }
        }
        if (cityList != null && cityList.getT() != null && cityList.getT().size() > 0) {
            for (int i = 0; i < cityList.getT().size(); i++) {
                mDatas.add(cityList.getT().get(i));
            }
        }
        if (cityList != null && cityList.getU() != null && cityList.getU().size() > 0) {
            for (int i = 0; i < cityList.getU().size(); i++) {
                mDatas.add(cityList.getU().get(i));
            }
        }
        if (cityList != null && cityList.getV() != null && cityList.getV().size() > 0) {
            for (int i = 0; i < cityList.getV().size(); i++) {
                mDatas.add(cityList.getV().get(i));
            }
        }
        if (cityList != null && cityList.getW() != null && cityList.getW().size() > 0) {
            for (int i = 0; i < cityList.getW().size(); i++) {
                mDatas.add(cityList.getW().get(i));
            }
        }
        if (cityList != null && cityList.getX() != null && cityList.getX().size() > 0) {
            for (int i = 0; i < cityList.getX().size(); i++) {
                mDatas.add(cityList.getX().get(i));
            }
        }
        if (cityList != null && cityList.getY() != null && cityList.getY().size() > 0) {
            for (int i = 0; i < cityList.getY().size(); i++) {
                mDatas.add(cityList.getY().get(i));
            }
        }
        if (cityList != null && cityList.getZ() != null && cityList.getZ().size() > 0) {
            for (int i = 0; i < cityList.getZ().size(); i++) {
                mDatas.add(cityList.getZ().get(i));
            }
        }
        // Runs even when nothing was added, so an empty reply also refreshes the views to an empty
        // list.
        initDatas();
    }

    /**
     * 初始化数据源
     */
    private void initDatas() {

        // The index bar gets the same header count as the decoration so its index positions line
        // up with the adapter rows that come after the header.
        mIndexBar.setmSourceDatas(mDatas)//设置数据
                .setHeaderViewCount(countryAdapter.getHeaderLayoutCount())
                .invalidate();
        // The adapter already holds mDatas, so a full refresh is enough to show the new contents.
        countryAdapter.notifyDataSetChanged();//刷新数据
        // Hands the refilled list to the decoration again after the adapter refresh so its section
        // titles match the new rows.
        mDecoration.setmDatas(mDatas);
    }

    /**
     * Overloads Activity.setResult: it builds the reply Intent with the extras "chineseName" and
     * "countryId", then finishes, so every pick also closes the screen.
     */
    private void setResult(CountryBean cityName, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("chineseName", cityName.getChannelCountryName());
        intent.putExtra("countryId", cityName.getCountryCode());
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives the default RESULT_CANCELED
        // and no extras.
        finish();
    }
}
