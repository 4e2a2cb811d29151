/*
 * A plain bean for one rectangle: four edge coordinates and the page string it leads to. It has no
 * logic, so rules such as a start not exceeding its end are left to whatever reads it.
 */
package spa.lyh.cn.ft_newspaper.model;

/**
 * A tappable rectangle on a page, in page image pixels (bounds inclusive), and the article page it
 * leads to.
 */
public class HotArea {

    /**
     * Because both bounds are inclusive, a start of 10 and an end of 20 cover 11 pixels of width;
     * the same holds for the Y pair.
     */
    private int hotareaStartX;

    private int hotareaEndX;

    private int hotareaStartY;

    private int hotareaEndY;

    /**
     * Kept as an unparsed String; nothing here checks or converts it.
     */
    private String hotareaArticlePage;

    public int getHotareaStartX() {
        return hotareaStartX;
    }

    public void setHotareaStartX(int hotareaStartX) {
        this.hotareaStartX = hotareaStartX;
    }

    public int getHotareaEndX() {
        return hotareaEndX;
    }

    public void setHotareaEndX(int hotareaEndX) {
        this.hotareaEndX = hotareaEndX;
    }

    public int getHotareaStartY() {
        return hotareaStartY;
    }

    public void setHotareaStartY(int hotareaStartY) {
        this.hotareaStartY = hotareaStartY;
    }

    public int getHotareaEndY() {
        return hotareaEndY;
    }

    public void setHotareaEndY(int hotareaEndY) {
        this.hotareaEndY = hotareaEndY;
    }

    public String getHotareaArticlePage() {
        return hotareaArticlePage;
    }

    public void setHotareaArticlePage(String hotareaArticlePage) {
        this.hotareaArticlePage = hotareaArticlePage;
    }
}
