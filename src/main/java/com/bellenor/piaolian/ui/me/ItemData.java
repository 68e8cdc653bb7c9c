/*
 * Holds what one ItemAdapter row shows: title, icon resource, optional info text, divider and
 * arrow flags, and a title color resource. The three constructors set growing subsets of these.
 * The shorter constructors leave info null, colorRes 0 and the arrow on, which ItemAdapter shows
 * as no info text, the default title color and a visible arrow.
 */
package com.bellenor.piaolian.ui.me;

public class ItemData {

    private String title;
    /**
     * A value of -1 makes ItemAdapter hide the icon.
     */
    private int iconRes;
    private boolean isDivider;
    private String info;
    /**
     * Defaults to true, so rows built with the two shorter constructors show the arrow.
     */
    private boolean isArrow = true;
    /**
     * A value of 0 means the default title color.
     */
    private int colorRes;

    public boolean isArrow() {
        return isArrow;
    }

    public void setArrow(boolean arrow) {
        isArrow = arrow;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public ItemData(String title, int iconRes, boolean isDivider) {
        this.title = title;
        this.iconRes = iconRes;
        this.isDivider = isDivider;
    }

    public ItemData(String title, int iconRes, boolean isDivider, String info) {
        this.title = title;
        this.iconRes = iconRes;
        this.isDivider = isDivider;
        this.info = info;
    }

    public ItemData(String title, int iconRes, boolean isDivider, String info, boolean isArrow, int colorRes) {
        this.title = title;
        this.iconRes = iconRes;
        this.isDivider = isDivider;
        this.info = info;
        this.isArrow = isArrow;
        this.colorRes = colorRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public void setDivider(boolean divider) {
        isDivider = divider;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
