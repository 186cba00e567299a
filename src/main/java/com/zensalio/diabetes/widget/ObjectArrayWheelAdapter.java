/*
 * Adapter that shows each array element through toString, returns null outside the array, and
 * reports the maxLength it was given instead of measuring the items.
 */
package com.zensalio.diabetes.widget;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ObjectArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;
    private int maxLength;
    
    public ObjectArrayWheelAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }
    
    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }
    
    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
