// Stand-in for the maker's lib_image (not served): image loading helpers over Glide.
package spa.lyh.cn.lib_image.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoadUtil {

    /** 把图片（网址、本地路径或资源 id）显示到 imageView */
    public static void displayImage(Context context, Object model, ImageView imageView) {
        displayImage(context, model, imageView, null);
    }

    public static void displayImage(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (imageView == null) return;
        RequestManager manager = context == null ? Glide.with(imageView) : with(context);
        if (manager == null) return;
        RequestBuilder<?> builder = manager.load(model);
        if (options != null) builder = builder.apply(options);
        builder.into(imageView);
    }

    /** 以 Bitmap 形式加载图片，结果交给 target */
    public static void getImageBitmap(Context context, Object model, Target<Bitmap> target) {
        getImageBitmap(context, model, null, target);
    }

    public static void getImageBitmap(Context context, Object model, RequestOptions options, Target<Bitmap> target) {
        RequestManager manager = context == null ? null : with(context);
        if (manager == null || target == null) return;
        RequestBuilder<Bitmap> builder = manager.asBitmap().load(model);
        if (options != null) builder = builder.apply(options);
        builder.into(target);
    }

    /** 已销毁的 activity 不再加载 */
    private static RequestManager with(Context context) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return null;
        return Glide.with(context);
    }
}
