/*
 * Plain settings holder for a popup: size, position, whether it takes focus and outside touches,
 * an animation style id, a layout resource id and a touch listener. PopupUtils.createPopupDialog
 * reads the size, clickable, animation, layout and listener. xPos and yPos have getters but no
 * setters, so they stay 0.
 */
package com.mitevel.zds.bean;

import android.view.View;

/**
 * Settings of a bottom popup, read by PopupUtils.createPopupDialog.
 */
public class Popup {
    private int vWidth;
    private int vHeight;
    private int xPos;
    private int yPos;
    private boolean clickable;
    /**
     * Holds a style resource id that is passed unchanged to setAnimationStyle.
     */
    private int animFadeInOut;
    /**
     * A layout resource id, not a View; it is inflated each time a popup is created from these
     * settings.
     */
    private int contentView;
    private View.OnTouchListener touchListener;

    public int getvWidth() {
        return vWidth;
    }

    public void setvWidth(int vWidth) {
        this.vWidth = vWidth;
    }

    public int getvHeight() {
        return vHeight;
    }

    public void setvHeight(int vHeight) {
        this.vHeight = vHeight;
    }

    public int getxPos() {
        return xPos;
    }

    public int getyPos() {
        return yPos;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getAnimFadeInOut() {
        return animFadeInOut;
    }

    public void setAnimFadeInOut(int animFadeInOut) {
        this.animFadeInOut = animFadeInOut;
    }

    public int getContentView() {
        return contentView;
    }

    public void setContentView(int contentView) {
        this.contentView = contentView;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
