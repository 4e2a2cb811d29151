/*
 * Lists selectable journals with name, latest issue title and logo. The image options are fixed at
 * construction from the app's dark-mode state and reused for every logo load.
 */
package com.zennolor.mobile.jrlmnew.adapter.paper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.TodaysApplication;
import com.zennolor.mobile.jrlmnew.entity.paper.NewspaperSelect;

import java.util.List;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.PixelUtils;

public class NewspaperSelectAdapter extends BaseQuickAdapter<NewspaperSelect, BaseViewHolder> {
    Context context;
    /**
     * Built once, so an adapter created before a theme switch keeps the old look until it is
     * recreated.
     */
    RequestOptions options;

    public NewspaperSelectAdapter(Context context, List<NewspaperSelect> data) {
        super(R.layout.item_select_kanwu, data);
        this.context = context;
        // 5 dp is converted to pixels for the current screen density, for example 15 px at density
        // 3.
        RoundedCorners roundedCorners = new RoundedCorners(PixelUtils.dip2px(context, 5));

        if (TodaysApplication.getInstance().isDark()) {
            // In dark mode the rounded logo is also covered with black at alpha 128 of 255, about
            // half opacity, which dims it.
            options = new RequestOptions().transform(roundedCorners, new ColorFilterTransformation(Color.argb(128, 0, 0, 0))).dontAnimate();
        } else {
            options = RequestOptions.bitmapTransform(roundedCorners).dontAnimate();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, NewspaperSelect item) {
        helper.setText(R.id.kanwu_name, item.getJournalName());
        if (!TextUtils.isEmpty(item.getLatestIssueTitle())) {
            helper.setText(R.id.kanwu_time, "最新一期：" + item.getLatestIssueTitle());
        } else {
            // The empty string clears text that a recycled row kept from an earlier journal.
            helper.setText(R.id.kanwu_time, "");
        }
        ImageView imageView = helper.getView(R.id.kanwu_img);

        ImageLoadUtil.displayImage(context, item.getJournalLogo(), imageView, options);

    }
}
