package com.zensalio.diabetes.activity.widget;

/**
 * 选项选中监听
 */
public interface ItemSelectedListener {
	/**
	 * 
	 * 方法描述：选项被选中 <br>
	 *
	 * @param type 类型
	 * @param item 选项
	 * @param value 选中结果
	 */
	public void onItemSelected(int type,int item,String value);
}
