package cn.quasavex.zhaideshuang.model;

/**
 * Quantity shown in one row of the goods picker.
 */
public class GoodsNumber {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
