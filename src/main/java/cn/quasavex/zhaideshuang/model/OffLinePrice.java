/*
 * Carries an offline market price and a store count as strings, plus a focus flag, through plain
 * getters and setters.
 */
package cn.quasavex.zhaideshuang.model;

public class OffLinePrice {
	private String market_price;
	private String store_num;
	private boolean isFocus;

	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getStore_num() {
		return store_num;
	}
	public void setStore_num(String store_num) {
		this.store_num = store_num;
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
