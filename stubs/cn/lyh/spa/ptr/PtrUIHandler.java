// Stand-in for the maker's pull-to-refresh library (not served): the header's view of the pull and refresh states.
package cn.lyh.spa.ptr;

import cn.lyh.spa.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {
    /** 内容回到顶部、刷新结束后重置 */
    void onUIReset(PtrFrameLayout frame);

    /** 开始下拉 */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** 开始刷新 */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** 刷新完成 */
    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
