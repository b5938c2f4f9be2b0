package cn.quasavex.zhaideshuang.model;

import cn.quasavex.zhaideshuang.view.SlideView;

/**
 * Data of one item in the XList list.
 */
public class XListBean {

	/**
	 * Each item holds its own row view next to its data; nothing here clears it.
	 */
	public SlideView slideView;

	public String time;

	public String title;

	public String msg;

	/**
	 * Stays 0 when never set.
	 */
	public int iconRes ;
}
