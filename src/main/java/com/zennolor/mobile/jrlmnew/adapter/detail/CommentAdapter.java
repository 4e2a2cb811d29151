/*
 * Binds a multi-type comment list: each Comment's item type picks a layout registered in
 * setTypeView, and convert fills the rows it handles. Taps on the empty prompt, reply, report and
 * show-all views go to one shared click listener, and the error page's refresh goes to a separate
 * one. Content rows load the avatar through ImageLoadUtil and host a nested RecyclerView driven by
 * CommentSecondAdapter over a fixed placeholder list built in the Activity constructor. Listeners
 * are read while rows bind, so a row bound while its listener is null gets no click handler.
 */
package com.zennolor.mobile.jrlmnew.adapter.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.Comment;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;
import com.zennolor.mobile.jrlmnew.ui.detail.DividerBottomNoItemDecoration;
import com.zennolor.mobile.jrlmnew.util.GlideOption;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.TimeUtils;

public class CommentAdapter extends BaseMultiItemQuickAdapter<Comment, CommentAdapter.ViewHolder> implements LoadMoreModule {
	
	private Activity activity;
	private Fragment fragment;
	/**
	 * Shared by the empty prompt, reply, report and show-all views; the receiver tells them apart
	 * by the clicked View and the position.
	 */
	private MyItemClickListener listener;
	/**
	 * Only the error page's refresh button uses this listener.
	 */
	private MyItemClickListener errorListener;
	/**
	 * Only the Activity constructor fills this list; every nested list shares it, and its two
	 * content entries are the same Comment instance.
	 */
	private List<Comment> secondCommentList;
	
	public CommentAdapter(Activity activity, List<Comment> data) {
		super(data);
		this.activity = activity;
		setTypeView();
		// Placeholder entries for the second-level comment list: two contents and a footer
		secondCommentList = new ArrayList<>();
		Comment comment = new Comment();
		comment.setItemType(1);
		Comment comment2 = new Comment();
		comment2.setItemType(3);
		secondCommentList.add(comment);
		secondCommentList.add(comment);
		secondCommentList.add(comment2);
	}
	
	public CommentAdapter(Fragment fragment, List<Comment> data) {
		super(data);
		this.fragment = fragment;
		setTypeView();
	}
	
	/**
	 * Maps item types to layouts: 0 empty prompt, 2 header, 1 content, 3 footer, and 4 to 6 the
	 * loading, empty and error pages. Types 2, 4 and 5 have no case in convert, so their layouts
	 * show as inflated.
	 */
	private void setTypeView() {
		addItemType(0, R.layout.item_pinglun_empty);
		addItemType(2, R.layout.item_pinglun_header);
		addItemType(1, R.layout.item_pinglun_content);
		addItemType(3, R.layout.item_pinglun_footer);
		
		addItemType(4, R.layout.default_page);
		addItemType(5, R.layout.default_empty_view);
		addItemType(6, R.layout.default_error_view);
	}
	
	@Override
	protected void convert(ViewHolder holder, Comment comment) {
		int itemType = comment.getItemType();
		switch (itemType) {
			case 0:
				if (listener != null) {
					LinearLayout linearLayout = holder.getView(R.id.click_pinglun);
					linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is read when the tap happens, not when the row binds,
							// so it stays correct after items shift.
							listener.OnMyClick(v, holder.getAdapterPosition());
						}
					});
				}
				break;
			case 1:
				
				ImageView vipView = holder.getView(R.id.vip);
				if(!TextUtils.isEmpty(comment.getImage())) {
					if (activity != null) {
						// The load context is the Activity given to the constructor, otherwise the
						// fragment's host Activity.
						ImageLoadUtil.displayImage(activity, comment.getImage(), holder.head, GlideOption.getInstance().getOption());
					} else {
						ImageLoadUtil.displayImage(fragment.getActivity(), comment.getImage(), holder.head, GlideOption.getInstance().getOption());
					}
				} else {
					// Clearing cancels the recycled row's pending load and resource 0 clears its
					// avatar, so a comment without an image never shows another user's picture.
					Glide.with(holder.head).clear(holder.head);
					holder.head.setImageResource(0);
				}

				holder.setText(R.id.nickName, comment.getCommUsername());
				holder.setText(R.id.comment, comment.builder);
				holder.setText(R.id.time, TimeUtils.getShowTime(comment.getCommTime()));
				
				RelativeLayout reportView = holder.getView(R.id.report);
				LinearLayout replyView = holder.getView(R.id.click_reply);
				if (listener != null) {
					replyView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.OnMyClick(v, holder.getAdapterPosition());
						}
					});
					
					reportView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.OnMyClick(v, holder.getAdapterPosition());
						}
					});
				}
				
				RecyclerView rv = holder.getView(R.id.second_comment);
				// A row whose nested list is hidden skips the layout manager, divider and adapter
				// setup.
				if (rv.getVisibility() != View.GONE) {
					rv.setBackgroundColor(SkinCompatResources.getColor(activity, R.color.second_comment_area));
					rv.setLayoutManager(new LinearLayoutManager(activity));
					DividerBottomNoItemDecoration itemDecoration = new DividerBottomNoItemDecoration(activity, DividerItemDecoration.VERTICAL);
					itemDecoration.setDrawable(activity.getResources().getDrawable(R.drawable.second_comment_10));
					// A recycled row keeps its nested list, so the divider is added only once.
					if (rv.getItemDecorationCount() == 0) {
						rv.addItemDecoration(itemDecoration);
					}
					// Every bind creates a fresh CommentSecondAdapter over the same shared
					// placeholder list.
					rv.setAdapter(new CommentSecondAdapter(activity, secondCommentList));
				}
				break;
			case 3:
				TextView is_all = holder.getView(R.id.is_all);
				TextView see_all = holder.getView(R.id.show_all);
				
				// A finished thread shows the is_all label and hides show_all; otherwise show_all
				// is shown and made clickable.
				if (comment.isEnd()) {
					is_all.setVisibility(View.VISIBLE);
					see_all.setVisibility(View.GONE);
				} else {
					is_all.setVisibility(View.GONE);
					see_all.setVisibility(View.VISIBLE);
					
					if (listener != null) {
						see_all.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								listener.OnMyClick(v, holder.getAdapterPosition());
							}
						});
					}
				}
				break;
			case 6:
				TextView refresh = holder.getView(R.id.refresh);
				if (errorListener != null) {
					refresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This handler uses the layout position, while the other handlers use
							// the adapter position.
							errorListener.OnMyClick(v, holder.getLayoutPosition());
						}
					});
				}
				break;
		}
	}
	
	public void setOnItemClickListener(MyItemClickListener listener) {
		this.listener = listener;
	}
	
	public void setErrorClickListener(MyItemClickListener errorListener) {
		this.errorListener = errorListener;
	}
	
	/**
	 * Caches the avatar view; only content rows use it, and in layouts without user_head it is
	 * null.
	 */
	public static class ViewHolder extends BaseViewHolder {
		CircleImageView head;
		
		public ViewHolder(View view) {
			super(view);
			head = view.findViewById(R.id.user_head);
		}
	}
	
}
