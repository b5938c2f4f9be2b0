/*
 * Holds two price strings behind plain getters and setters; values are stored as given, with no
 * parsing, checks or defaults.
 */
package cn.quasavex.zhaideshuang.model;

/**
 * Prices of one row of the goods picker.
 */
public class RealPrice {
	private String market_price;
	private String cost_price;

	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getCost_price() {
		return cost_price;
	}
	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}
}
