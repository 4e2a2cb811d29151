/*
 * Binds each NewspaperDetail in the given list to one item_newspaper_page_list row. Glide loads
 * the page image into page_img, and the row's page_title shows the page title.
 */
package spa.lyh.cn.ft_newspaper.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import spa.lyh.cn.ft_newspaper.R;
import spa.lyh.cn.lib_newspaper.model.NewspaperDetail;

/**
 * Page thumbnails of the side panel: the page image and its title.
 */
public class PhotoListAdapter extends BaseQuickAdapter<NewspaperDetail, BaseViewHolder> {
    /**
     * Glide.with(activity) ties each image load to this activity's lifecycle.
     */
    private Activity activity;

    public PhotoListAdapter(Activity activity, ArrayList<NewspaperDetail> list) {
        super(R.layout.item_newspaper_page_list, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewspaperDetail item) {
        ImageView pageImg = holder.getView(R.id.page_img);
        Glide.with(activity).load(item.getPageImg()).into(pageImg);
        holder.setText(R.id.page_title, item.getPageTitle());
    }
}
