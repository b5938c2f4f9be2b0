/*
 * Holds the delivery-way labels: pickup, home delivery and express.
 */
package cn.quasavex.zhaideshuang.cityselect.wheelcity;

public class AddressData {

	/** 发货方式 */
	public static String[] DELVERWAY = {"自提", "送货上门", "快递"};
}
