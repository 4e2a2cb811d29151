// Stand-in for the maker's pull-to-refresh library (not served): a frame whose content can be pulled down past a header to start a refresh.
package cn.lyh.spa.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.lyh.spa.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends ViewGroup {
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;
    // 下拉阻力：手指移动距离与头部移动距离之比
    private static final float RESISTANCE = 1.7f;

    private byte status = PTR_STATUS_INIT;
    private View header;
    private View content;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean pulling;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // At inflate time header is usually still null, so content becomes the last inflated
        // child.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
            }
        }
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(view);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            indicator.setHeaderHeight(header.getMeasuredHeight());
        }
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header ends and the content starts at currentPosY: a 120 px header pulled 60 px
        // spans −60 to 60.
        int offset = indicator.getCurrentPosY() + getPaddingTop();
        int left = getPaddingLeft();
        if (header != null) {
            header.layout(left, offset - header.getMeasuredHeight(), left + header.getMeasuredWidth(), offset);
        }
        if (content != null) {
            content.layout(left, offset, left + content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || content == null || header == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                pulling = false;
                indicator.setUnderTouch(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                // A pull starts only from PTR_STATUS_INIT, once the finger is more than the touch
                // slop below its ACTION_DOWN point and the handler allows it; children then get
                // ACTION_CANCEL.
                if (!pulling && status == PTR_STATUS_INIT && e.getY() - downY > touchSlop && ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, content, header)) {
                    pulling = true;
                    // 子控件不再处理这次触摸
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // The header moves dy / 1.7, so a 170 px drag moves it 100 px; moveTo clamps
                    // the position at 0.
                    moveTo(indicator.getCurrentPosY() + (int) (dy / RESISTANCE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.setUnderTouch(false);
                if (pulling) {
                    pulling = false;
                    // Released at or past the header height while preparing, it refreshes and
                    // settles at the header height; otherwise it springs back to 0 over 200 ms.
                    if (status == PTR_STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
                        performRefresh();
                        animateTo(indicator.getHeaderHeight());
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /** 不经手势直接开始刷新 */
    public void autoRefresh() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        performRefresh();
        animateTo(indicator.getHeaderHeight());
    }

    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        if (indicator.getCurrentPosY() == 0) {
            reset();
        } else {
            animateTo(0);
        }
    }

    private void performRefresh() {
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
    }

    private void animateTo(int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(indicator.getCurrentPosY(), to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(int pos) {
        pos = Math.max(0, pos);
        int delta = pos - indicator.getCurrentPosY();
        if (delta == 0) {
            return;
        }
        boolean fromTop = indicator.getCurrentPosY() == 0;
        indicator.setCurrentPos(pos);
        if (fromTop && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        header.offsetTopAndBottom(delta);
        content.offsetTopAndBottom(delta);
        invalidate();
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, indicator.isUnderTouch(), status, indicator);
        }
        // Reaching 0 outside loading returns to PTR_STATUS_INIT, which is how the animation
        // started by refreshComplete ends the cycle.
        if (pos == 0 && status != PTR_STATUS_LOADING) {
            reset();
        }
    }
}
