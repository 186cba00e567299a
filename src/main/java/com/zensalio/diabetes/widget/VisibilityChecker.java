package com.zensalio.diabetes.widget;

/**
 * A run of item indexes, first to first + count - 1, that the wheel currently shows.
 */
public class VisibilityChecker {
	private final int first;
	private final int count;

	public VisibilityChecker(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	public int getCount() {
		return count;
	}

	public boolean isVisible(int index) {
		return index >= first && index < first + count;
	}
}
