/*
 * Carries a purchase cost price and a store count as strings, plus a focus flag, through plain
 * getters and setters.
 */
package cn.quasavex.zhaideshuang.model;

public class PurchasePrice {

	private String cost_price;
	private String store_nums;
	private boolean isFocus;
	public String getCost_price() {
		return cost_price;
	}
	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}
	public String getStore_nums() {
		return store_nums;
	}
	public void setStore_nums(String store_nums) {
		this.store_nums = store_nums;
	}

	public boolean isFocus() {
		return isFocus;
	}

	/**
	 * The setter is named setIsFocus, while the getter is isFocus.
	 */
	public void setIsFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}
}
