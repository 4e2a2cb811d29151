// Stand-in for skin-support's SkinCompatSupportable (not served): a view or activity that redraws itself when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
