package cn.quasavex.zhaideshuang.cityselect.wheelcity.wheelview;

/**
 * Wheel 接口,用于向WheelView定制数据
 */
public interface WheelAdapter {
	
	/**
	 * 获得数据条数
	 * @return the items count
	 */
	public int getItemsCount();
	
	/**
	 * 根据index得到item
	 * @param index the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);
	
	/**
	 * 获得最大item长度
	 * @return the maximum length of item text
	 */
	public int getMaximumLength();
}
