/*
 * Renders the nested reply list inside a content comment row and picks the reply or footer layout
 * by item type. Content rows get fixed text whose leading name is tinted with the skin's btn
 * color, and footer rows are left as inflated.
 */
package com.zennolor.mobile.jrlmnew.adapter.detail;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.Comment;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CommentSecondAdapter extends BaseMultiItemQuickAdapter<Comment, BaseViewHolder> {
	
	/**
	 * Used to resolve the skin-aware color on each bind.
	 */
	private Context context;
	
	public CommentSecondAdapter(Context context, List<Comment> data) {
		super(data);
		this.context = context;
		setTypeView();
	}
	
	private void setTypeView() {
		addItemType(1, R.layout.item_second_comment);
		addItemType(3, R.layout.item_second_comment_footer);
	}
	
	@Override
	protected void convert(BaseViewHolder holder, Comment comment) {
		// Footer rows (type 3) need no binding.
		if (holder.getItemViewType() == 1) {
			// Fixed sample text; the first six characters (the name) are colored
			SpannableStringBuilder builder = new SpannableStringBuilder("\u4eca\u65e5\u62c9\u7f8e\u5c0f\u7f16:\u6211\u5c31\u662f\u6765\u8bd5\u4e00\u8bd5\u7684\uff01\u4e1c\u897f\u5fc5\u987b\u586b\u6ee12\u884c\uff0c\u4f60\u8bf4\u5bf9\u4e0d\u5bf9\u5462\uff1f\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\uff01\uff01\uff01");
			ForegroundColorSpan nameSpan = new ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.btn));
			// Characters 0 to 5 take the color; with exclusive-exclusive, text inserted at either
			// edge of that range stays uncolored.
			builder.setSpan(nameSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			TextView tv = holder.getView(R.id.comment_content);
			tv.setText(builder);
		}
	}
	
}
