// Stand-in for the maker's pull-to-refresh library (not served): where the header is during a pull.
package cn.lyh.spa.ptr.indicator;

public class PtrIndicator {
    private int currentPosY;
    private int headerHeight;
    private boolean underTouch;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /** 拉过此距离松手即刷新：头部高度 */
    public int getOffsetToRefresh() {
        // The threshold equals the header height, with no ratio applied.
        return headerHeight;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public boolean isOverOffsetToRefresh() {
        return currentPosY >= getOffsetToRefresh();
    }

    public void setCurrentPos(int pos) {
        currentPosY = pos;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    }

    public void setUnderTouch(boolean underTouch) {
        this.underTouch = underTouch;
    }
}
