// Stand-in for the maker's pull-to-refresh library (not served): decides whether a pull may start and runs the refresh.
package cn.lyh.spa.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
