/*
 * Wheel adapter over the whole numbers min to max, both included. An item is the value min +
 * index, formatted with String.format when a format is set and as a plain decimal otherwise. The
 * default constructor covers 0 to 9.
 */
package com.zensalio.diabetes.widget;

public class IntRangeAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	private String format;

	public IntRangeAdapter() {
		this(0, 9);
	}

	/**
	 * Constructor
	 * 
	 * @param min
	 *            the wheel min value
	 * @param max
	 *            the wheel max value
	 */
	public IntRangeAdapter(int min, int max) {
		this(min, max, null);
	}


	
	public IntRangeAdapter(int min, int max, String format) {
		this.minValue = min;
		this.maxValue = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 1 to 31 gives 31 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Width is the digit count of the larger absolute end plus one for a minus sign: -5 to 12
		// gives 2 + 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
