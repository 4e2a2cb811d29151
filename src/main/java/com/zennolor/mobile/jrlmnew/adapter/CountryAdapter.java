/*
 * List adapter for country choices; each item_country row shows the CountryBean's channel country
 * name.
 */
package com.zennolor.mobile.jrlmnew.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.CountryBean;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter<CountryBean, CountryAdapter.ViewHolder> {
    public CountryAdapter(@Nullable List<CountryBean> data) {
        super(R.layout.item_country, data);
    }

    @Override
    protected void convert(CountryAdapter.ViewHolder helper, final CountryBean item) {
        // Only the name is bound, so nothing else in the row changes between items.
        helper.country.setText(item.getChannelCountryName());
    }
    /**
     * Looks up the country label and the row container once per inflated row, so each bind in
     * convert only sets text on the cached view.
     */
    public static class ViewHolder extends BaseViewHolder {
        ImageView avatar;
        TextView country,code;
        RelativeLayout item_recy;
        public ViewHolder(View itemView) {
            super(itemView);
            country=itemView.findViewById(R.id.country);
            item_recy=itemView.findViewById(R.id.item_recy);
        }
    }
}
