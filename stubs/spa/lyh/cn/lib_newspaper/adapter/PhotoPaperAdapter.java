// Stand-in for the maker's lib_newspaper (not served): ViewPager2 pages, one full-size LargeImageView per newspaper page, loaded with Glide.
package spa.lyh.cn.lib_newspaper.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import spa.lyh.cn.lib_largeimageview.LargeImageView;
import spa.lyh.cn.lib_newspaper.model.NewspaperDetail;

public class PhotoPaperAdapter extends RecyclerView.Adapter<PhotoPaperAdapter.PageHolder> {
    private final Activity activity;
    private final ArrayList<NewspaperDetail> list;
    private View.OnClickListener onClickListener;

    public PhotoPaperAdapter(Activity activity, ArrayList<NewspaperDetail> list) {
        this.activity = activity;
        this.list = list;
    }

    /** 点击某页时回调，参数 view 为该页的 LargeImageView */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LargeImageView imageView = new LargeImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        final LargeImageView imageView = (LargeImageView) holder.itemView;
        if (holder.target != null) {
            Glide.with(activity).clear(holder.target);
        }
        imageView.setImageBitmap(null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        // 原尺寸解码：热区坐标以原图像素计
        Glide.with(activity).asBitmap().load(list.get(position).getPageImg()).into(holder.target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageView.setImageBitmap(null);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull PageHolder holder) {
        if (holder.target != null) {
            Glide.with(activity).clear(holder.target);
            holder.target = null;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        CustomTarget<Bitmap> target;

        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
