/*
 * Dialog with two side-by-side wheels that each list the numbers 20 through 250 as text and report
 * the chosen pair. The constructor inflates the layout, fills both item arrays, wires the two
 * buttons, then builds the wheels and sets each wheel's starting item. Change listeners on the
 * wheels write each newly selected index into firstValue and secondValue. The OK click reads the
 * text at those indices from the adapters. Both the cancel and OK clicks dismiss the dialog before
 * calling the OnSelectListener.
 */
package com.zensalio.diabetes.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.zensalio.diabetes.R;

/**
 * The dual-column dialog
 *
 */
public class DoubleWheelDialog extends BaseDialog implements
        android.view.View.OnClickListener, OnWheelScrollListener {

    /**
     * Holds the selected index of the first wheel, kept current by FirstWheelChangeListener. It
     * indexes firstItems, not the displayed number, so index 70 shows the text 90.
     */
    int firstValue = 0 + 70;
    int secondValue = 0 + 120;

    private ArrayWheelTextAdapter<String> firstAdapter;
    private ArrayWheelTextAdapter<String> secondAdapter;

    /**
     * 231 slots, one for each value from 20 to 250 inclusive.
     */
    private String firstItems[] = new String[230 + 1];
    private OnSelectListener listener;
    private String secondItems[] = new String[230 + 1];

    private View view;

    private WheelView wv_one;

    private WheelView wv_two;

    /**
     * Constructor
     *
     * @param activity the activity context
     * @param l        The on select listener
     */
    public DoubleWheelDialog(Activity activity, OnSelectListener l) {

        super(activity);
        listener = l;
        LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = layoutinflater.inflate(R.layout.dlg_double_curve, null);

        // Index i holds the text of i + 20, so index 0 is "20" and index 230 is "250"; both arrays
        // get the same values.
        for (int i = 0; i <= 230; i++) {
            firstItems[i] = String.valueOf(i + 20);
            secondItems[i] = String.valueOf(i + 20);
        }

        bindButtons(view);
        setupWheels(activity);
        setContentLayout(view);
    }

    private void setupWheels(Context context) {

        wv_one = (WheelView) view.findViewById(R.id.wv_one);
        firstAdapter = new ArrayWheelTextAdapter<String>(context, firstItems);
        wv_one.setViewAdapter(firstAdapter);
        wv_one.setCurrentItem(70);
        wv_one.addChangingListener(new FirstWheelChangeListener(this));
        // With 231 items, centerIndexFirst returns 231 / 2 = 115, the middle index, whose text is
        // "135".
        setFirstItem(centerIndexFirst(firstAdapter.getItemsCount()));

        wv_two = (WheelView) view.findViewById(R.id.wv_two);
        secondAdapter = new ArrayWheelTextAdapter<String>(context, secondItems);
        wv_two.setViewAdapter(secondAdapter);
        wv_two.setCurrentItem(120);
        wv_two.addChangingListener(new SecondWheelChangeListener(this));
        setSecondItem(centerIndexSecond(secondAdapter.getItemsCount()));
    }

    private void bindButtons(View view) {

        ImageButton button = (ImageButton) view.findViewById(R.id.doubleCBtn);
        ImageButton button1 = (ImageButton) view.findViewById(R.id.doubleOkBtn);
        button.setOnClickListener(this);
        button1.setOnClickListener(this);
    }

    /**
     * Gives the middle index for a count: an odd count gives count / 2 (231 gives 115), and an
     * even count gives the lower of the two middle indices (10 gives 4).
     */
    private int centerIndexSecond(int i) {
        int half = i / 2;
        return i % 2 == 0 ? half - 1 : half;
    }

    private int centerIndexFirst(int i) {
        int half = i / 2;
        return i % 2 == 0 ? half - 1 : half;
    }

    /**
     * Runs a short scroll on the second wheel
     */
    public void scrollSecond() {

        wv_two.scroll(0, 1);
    }

    /**
     * Runs a short scroll on the first wheel
     */
    public void scrollFirst() {

        wv_one.scroll(0, 1);
    }

    /**
     * Selects specify item for second wheel
     *
     * @param index index of item
     */
    public void setSecondItem(int index) {
        wv_two.setCurrentItem(index);
        this.scrollSecond();
    }

    /**
     * Selects specify item for first wheel
     *
     * @param index index of item
     */
    public void setFirstItem(int index) {
        wv_one.setCurrentItem(index);
        this.scrollFirst();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is called for either button; a click from
        // any other view id only dismisses.
        dismiss();
        if (v.getId() == R.id.doubleCBtn) {
            // A null value tells the listener that the selection was cancelled.
            listener.onSelect(view, null);
        } else if (v.getId() == R.id.doubleOkBtn) {
            String result[] = new String[2];
            // firstValue and secondValue are adapter indices, so index 115 yields the text "135".
            result[0] = firstAdapter.getItemText(firstValue).toString();
            result[1] = secondAdapter.getItemText(secondValue).toString();
            listener.onSelect(view, result);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wv) {

    }

    @Override
    public void onScrollingFinished(WheelView wv) {

    }

}
