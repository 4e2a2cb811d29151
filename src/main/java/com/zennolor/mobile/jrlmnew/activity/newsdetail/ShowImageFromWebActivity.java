/*
 * Full-screen pager over the image URLs passed in the intent extra "images", opening at "index",
 * with a one-based "n/total" counter that follows the current page. Tapping an image closes the
 * screen. Save first asks for write-storage permission; permissionAllowed then downloads the
 * current image into the external Download folder and disables the button until the download
 * reports success or failure.
 */
package com.zennolor.mobile.jrlmnew.activity.newsdetail;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.activity.base.BaseActivity;
import com.zennolor.mobile.jrlmnew.adapter.PhotoPagerAdapter;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.network.RequestCenter;

import java.util.ArrayList;

import spa.lyh.cn.lib_https.listener.DisposeDownloadListener;

public class ShowImageFromWebActivity extends BaseActivity {

    private ViewPager vpImageBrowser;
    private TextView tvImageIndex;
    private TextView tvSave;
    private PhotoPagerAdapter photoPagerAdapter;
    /**
     * Zero-based page index, updated on page change; permissionAllowed reads it to choose the URL
     * to save.
     */
    private int currentIndex;
    private ArrayList<String> imgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_from_web);
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        vpImageBrowser = findViewById(R.id.vp_image_browser);
        tvImageIndex = findViewById(R.id.tv_image_index);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 with a single permission; the granted case is handled in
                // permissionAllowed.
                askForPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

    }

    @Override
    public void permissionAllowed() {
        //禁用
        tvSave.setEnabled(false);
        //保存的地址
        String fileDir = Environment.getExternalStorageDirectory() + "/Download/";
        // A null return from downloadFile means no download was started; a custom error report is
        // then sent with the image URL.
        if (null == RequestCenter.downloadFile(this, imgUrls.get(currentIndex), fileDir, new DisposeDownloadListener() {
            @Override
            public void onProgress(boolean done, int progress, String url, String path) {
            }

            @Override
            public void onSuccess(String url, String path) {
                showToast(getString(R.string.save_success));
                tvSave.setEnabled(true);

            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(getString(R.string.save_wrong));
                tvSave.setEnabled(true);
            }
        })) {
            sendCustomERROE("新闻详情页url：" + imgUrls.get(currentIndex));
        }


    }

    /**
     * 初始化图片浏览器
     */
    private void initData() {


        imgUrls = getIntent().getStringArrayListExtra("images");
        currentIndex = getIntent().getIntExtra("index", 0);
        // Counter is one-based: index 0 of 5 images shows "1/5".
        tvImageIndex.setText((currentIndex + 1) + "/" + imgUrls.size());
        photoPagerAdapter = new PhotoPagerAdapter(this, imgUrls, false);
        vpImageBrowser.setAdapter(photoPagerAdapter);
        photoPagerAdapter.setOnImgClickListener(new MyItemClickListener() {
            @Override
            public void OnMyClick(View v, int position) {
                finish();
            }
        });

        // Captured once, since the URL list is not changed after it is read from the intent.
        final int size = imgUrls.size();
        vpImageBrowser.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int currentIndex) {
                ShowImageFromWebActivity.this.currentIndex = currentIndex;
                tvImageIndex.setText((currentIndex + 1) + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The counter was set above, so it is right even when no page-change callback fires, as
        // when the start index is 0.
        vpImageBrowser.setCurrentItem(currentIndex);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the zoomout exit animation in place of the default one.
        overridePendingTransition(0, R.anim.zoomout);
    }
}
