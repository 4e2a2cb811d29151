/*
 * Binds UserItem entries to a list with three layouts chosen by item type: type 4 is a message row
 * whose content text is filled in, and types 6 and 5 are error and empty views that convert leaves
 * as inflated.
 */
package com.zennolor.mobile.jrlmnew.adapter.user;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennolor.mobile.jrlmnew.R;
import com.zennolor.mobile.jrlmnew.entity.UserItem;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<UserItem, BaseViewHolder> implements LoadMoreModule {

    Fragment fragment;

    public MessageAdapter(Fragment fragment, List<UserItem> data) {
        super(data);
        this.fragment = fragment;
        setTypeView();
    }

    private void setTypeView() {
        addItemType(4, R.layout.item_user_msg);
        addItemType(6, R.layout.default_error_view);
        addItemType(5, R.layout.default_empty_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserItem item) {

        switch (item.getItemType()) {
            // Only message rows carry data; the error and empty views need no binding.
            case 4:
                holder.setText(R.id.content, item.getContent());
                break;
            default:
                break;
        }
    }

}
