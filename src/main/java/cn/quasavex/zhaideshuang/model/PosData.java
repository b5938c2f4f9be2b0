/*
 * Mirrors a nested reply: an outer object holds a Data, which holds a list of Info entries with
 * five text fields.
 */
package cn.quasavex.zhaideshuang.model;

import java.util.List;

/**
 * Sales and purchase figures of the POS home page.
 */
public class PosData {
	/**
	 * Exposed only through getters; nothing in these classes assigns any field, so every value
	 * comes from outside.
	 */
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
		private String sa_summoney;
		private String sa_sumnum;
		private String pa_summoney;
		private String pa_sumnum;
		private String stock;

		public String getSa_summoney() {
			return sa_summoney;
		}
		public String getSa_sumnum() {
			return sa_sumnum;
		}
		public String getPa_summoney() {
			return pa_summoney;
		}
		public String getPa_sumnum() {
			return pa_sumnum;
		}
		public String getStock() {
			return stock;
		}
	}
}
