/*
 * Lists the user's activity sign-ups using item types 0 (sign-up row), 2 (error view with a
 * refresh button) and 1 (empty view). A sign-up row shows the activity's period and title and a
 * status badge. The badge text, text color and background are chosen from the activity status and
 * resolved through SkinCompatResources, so they follow the current skin. A row listener and an
 * error-refresh listener, set through the setters, receive holder.getLayoutPosition() read at
 * click time.
 */
package com.zennolor.mobile.jrlmnew.adapter.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.act.ActItem;
import com.zennolor.mobile.jrlmnew.listener.MyItemClickListener;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SignUpAdapter extends BaseMultiItemQuickAdapter<ActItem, BaseViewHolder> implements LoadMoreModule {
    /**
     * The fragment is the Context for resolving skin resources, so it must be attached when status
     * badges are bound.
     */
    Fragment fragment;

    public SignUpAdapter(Fragment fragment, List<ActItem> data) {
        super(data);
        this.fragment = fragment;
        setTypeView();
    }

    private void setTypeView() {
        addItemType(0, R.layout.item_user_sign);
        addItemType(2, R.layout.default_error_view);
        addItemType(1, R.layout.default_empty_view);
    }

    /**
     * The row handler checks listener at click time. The refresh handler is attached only if
     * errorListener is set at bind time.
     */
    private MyItemClickListener listener;
    private MyItemClickListener errorListener;
    @Override
    protected void convert(BaseViewHolder holder, ActItem item) {
        switch (item.getItemType()) {
            case 2:
                TextView textView = holder.getView(R.id.refresh);
                if (errorListener != null){
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorListener.OnMyClick(v, holder.getLayoutPosition());
                        }
                    });
                }
                break;
            case 0:
                // The time view shows the activity's whole period string from getWhole.
                holder.setText(R.id.time, item.getWhole());
                holder.setText(R.id.title, item.getActTitle());
                RelativeLayout relativeLayout = holder.getView(R.id.click_area);
                TextView textView1 = holder.getView(R.id.status);
                // Status 1 gives the in-progress badge in main_color on green, 0 gives not-started
                // in little_green, and 2 gives finished in gray. Any other value leaves the badge
                // as the layout or an earlier bound item left it.
                switch (item.getActStatus()) {
                    case 1:
                        textView1.setText(R.string.act_in_progress_2);
                        textView1.setTextColor(SkinCompatResources.getColor(fragment.getContext(),R.color.main_color));
                        textView1.setBackground(SkinCompatResources.getDrawable(fragment.getContext(),R.drawable.shape_corner_border_4dp_full_green));
                        break;
                    case 0:
                        textView1.setText(R.string.act_not_start);
                        textView1.setTextColor(SkinCompatResources.getColor(fragment.getContext(),R.color.little_green));
                        textView1.setBackground(SkinCompatResources.getDrawable(fragment.getContext(),R.drawable.shape_corner_border_4dp_full_littlegreen));
                        break;
                    case 2:
                        textView1.setText(R.string.act_is_over_2);
                        textView1.setTextColor(SkinCompatResources.getColor(fragment.getContext(),R.color.gray_six));
                        textView1.setBackground(SkinCompatResources.getDrawable(fragment.getContext(),R.drawable.shape_corner_border_4dp_full_gray));
                        break;
                    default:
                        break;
                }
                // The tap is ignored while no listener is set; the position is read at click time.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnMyClick(v, holder.getLayoutPosition());
                        }
                    }
                });
            // Case 0 has no break and falls through to default, which only breaks.
            default:
                break;
        }
    }

    /**
     * Can be set before or after rows are bound, since each row tap reads this field.
     */
    public void setMyItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Affects only error rows bound after this call.
     */
    public void setErrorClickListener(MyItemClickListener errorListener){
        this.errorListener = errorListener;
    }
}
