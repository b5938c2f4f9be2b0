/*
 * Models a nested reply: Root holds a Data, and Data holds a list of Info goods. Most Info fields
 * are read-only, while the two prices, the image and exp also have setters so their values can be
 * replaced after loading.
 */
package cn.quasavex.zhaideshuang.model;

import java.util.List;

/**
 * Goods found for the POS pickers; exp and the totals are kept by the client.
 */
public class Root {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Info> info;

		public List<Info> getInfo() {
			return info;
		}
	}

	public static class Info {
		private String id;
		private String name;
		private String market_price;
		private String cost_price;
		private String store_nums;
		private String unit;
		private String code;
		private String img;
		private String exp;
		/**
		 * The two totals are doubles and have setters but no getters, so nothing in this class
		 * reads them back.
		 */
		private double total_market;
		private double total_cost;

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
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
		public String getStore_nums() {
			return store_nums;
		}
		public String getUnit() {
			return unit;
		}
		public String getCode() {
			return code;
		}
		public String getImg() {
			return img;
		}
		/**
		 * Like the price setters, replaces the stored string as given, without any check.
		 */
		public void setImg(String img) {
			this.img = img;
		}
		public String getExp() {
			return exp;
		}
		public void setExp(String exp) {
			this.exp = exp;
		}
		public void setTotal_market(double total_market) {
			this.total_market = total_market;
		}
		public void setTotal_cost(double total_cost) {
			this.total_cost = total_cost;
		}
	}
}
