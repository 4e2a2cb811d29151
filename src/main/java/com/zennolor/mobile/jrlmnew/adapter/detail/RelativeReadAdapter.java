/*
 * Shows a list of related News items, one detail_relative_item row each, and binds only the
 * content title.
 */
package com.zennolor.mobile.jrlmnew.adapter.detail;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.News;

import java.util.List;

public class RelativeReadAdapter extends BaseQuickAdapter<News, RelativeReadAdapter.ViewHolder> {
	
	public RelativeReadAdapter(List<News> newList) {
		super(R.layout.detail_relative_item, newList);
	}
	
	@Override
	protected void convert(ViewHolder holder, News news) {
		holder.title.setText(news.getContentTitle());
	}
	
	/**
	 * Looks up the title view once per row, so convert can set the text without searching the view
	 * tree on each bind.
	 */
	public static class ViewHolder extends BaseViewHolder {
		TextView title;
		
		public ViewHolder(View view) {
			super(view);
			title = view.findViewById(R.id.title);
		}
	}
	
}
