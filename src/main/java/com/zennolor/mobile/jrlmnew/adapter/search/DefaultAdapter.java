/*
 * Shows News items as rows from item_search_default, with each item's content title written into
 * the row's title view.
 */
package com.zennolor.mobile.jrlmnew.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.News;

import java.util.List;

public class DefaultAdapter extends BaseQuickAdapter<News, DefaultAdapter.myViewHolder> {



    public DefaultAdapter(List<News> data) {
        super(R.layout.item_search_default, data);
    }

    @Override
    protected void convert(myViewHolder holder, News item) {
        holder.title.setText(item.getContentTitle());
    }

    class myViewHolder extends BaseViewHolder {
        TextView title;

        private myViewHolder(View view) {
            super(view);
            // The holder looks up the title view once, so convert only has to set text each time a
            // row is rebound.
            title = view.findViewById(R.id.title);
        }
    }

}
