/*
 * Exposes a fixed array to a wheel as text: each index maps to one element, returned as-is when it
 * is already a CharSequence and through toString otherwise, with null for any index outside the
 * array.
 */
package com.zensalio.diabetes.widget;

import android.content.Context;

public class ArrayWheelTextAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelTextAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The count is the array length, so an empty array gives a wheel with no items.
        return items.length;
    }
}
