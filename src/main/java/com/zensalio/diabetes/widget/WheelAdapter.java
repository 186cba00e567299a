package com.zensalio.diabetes.widget;

/**
 * Wheel adapter supplying text items.
 */
public interface WheelAdapter {

	/**
	 * @return the item count
	 */
    int getItemsCount();

    /**
     * @return the item value
     */
    String getItem(int index);

    /**
     * @return the maximum length of the item
     */
    int getMaximumLength();

}
