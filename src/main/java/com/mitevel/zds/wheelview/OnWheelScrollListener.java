/*
 * Callbacks that a WheelView fires when a touch drag on it starts and when it ends.
 */
package com.mitevel.zds.wheelview;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
