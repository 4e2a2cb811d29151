// Stand-in for the maker's lib_utils (not served): receives system bar heights from BarUtils.
package spa.lyh.cn.lib_utils.translucent.listener;

public interface OnNavHeightListener {
    /** height 为像素高度；barType 为 1 时是状态栏，为 2 时是导航栏 */
    void getHeight(int height, int barType);
}
