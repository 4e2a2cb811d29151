// Stand-in for the maker's lib_largeimageview (not served): a View that draws a bitmap at the view's width from the top, and remembers the last touch point.
package spa.lyh.cn.lib_largeimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LargeImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private int touchX;
    private int touchY;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** 图片已加载 */
    public boolean hasLoad() {
        return bitmap != null;
    }

    /** 原图宽度（像素） */
    public int getImageWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getImageHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** 最后一次触摸点在本控件中的坐标 */
    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && bitmap.getWidth() > 0) {
            // 按控件宽度缩放，顶端对齐：触摸点 × (原图宽 / 控件宽) 即为原图坐标
            float scale = getWidth() * 1f / bitmap.getWidth();
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
    }
}
