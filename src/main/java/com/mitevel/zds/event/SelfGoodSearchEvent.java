/*
 * Holds either a status code or a show-operation flag with no setters; each constructor sets one
 * of them, leaving the other at 0 or false.
 */
package com.mitevel.zds.event;

/**
 * 自有商品搜索条件类
 */
public class SelfGoodSearchEvent {

    private int status;
    private boolean isShowOperation;

    public SelfGoodSearchEvent(int status) {
        this.status = status;
    }

    public SelfGoodSearchEvent(boolean isShowOperation) {
        this.isShowOperation = isShowOperation;
    }

    public int getStatus() {
        return status;
    }

    public boolean isShowOperation() {
        return isShowOperation;
    }
}
