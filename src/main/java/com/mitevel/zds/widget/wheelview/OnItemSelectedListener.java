/*
 * Declares one callback, onItemSelected, which receives an item's int index.
 */
package com.mitevel.zds.widget.wheelview;

public interface OnItemSelectedListener
{
	void onItemSelected(int index);
}
