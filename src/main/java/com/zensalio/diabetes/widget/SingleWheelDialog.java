/*
 * Dialog with one wheel over a text adapter supplied by the caller, a title, an optional subtitle,
 * and cancel and OK buttons. The wheel starts on the middle item. SingleWheelChangeListener keeps
 * selectedIndex current and echoes the item text into the unit label. OK sends the listener a
 * one-element array with the text at selectedIndex. Cancel dismisses the dialog and sends null.
 * Both pass the anchor view.
 */
package com.zensalio.diabetes.widget;

import android.content.Context;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;

/**
 * The single column dialog
 *
 */
public class SingleWheelDialog extends BaseDialog implements
		android.view.View.OnClickListener {


	/**
	 * Index into the adapter, written by SingleWheelChangeListener and read by the OK click.
	 */
	int selectedIndex;

	/**
	 * Passed back unchanged as the view argument of every onSelect call.
	 */
	private View anchor;
	private AbstractWheelTextAdapter itemAdapter;
	private OnSelectListener listener;

	private WheelView wheel;

	public SingleWheelDialog(Activity activity, View anchor,
			OnSelectListener l, AbstractWheelTextAdapter adapter, String title) {
		// Without a subtitle, the subtitle view is hidden.
		this(activity, anchor, l, adapter, title, null);
	}

	/**
	 * Constructor
	 *
	 * @param activity
	 *            The activity context
	 * @param anchor
	 *            The view passed back to the listener
	 * @param l
	 *            The on select listener
	 * @param adapter
	 *            The adapter
	 * @param title
	 *            The title
	 * @param subTitle
	 *            The sub title
	 */
	public SingleWheelDialog(Activity activity, View anchor,
			OnSelectListener l, AbstractWheelTextAdapter adapter, String title,
			String subTitle) {
		super(activity);
		listener = l;
		itemAdapter = adapter;

		this.anchor = anchor;

		LayoutInflater layoutinflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = layoutinflater.inflate(R.layout.dlg_single_curve, null);
		ImageButton button = (ImageButton) view.findViewById(R.id.cBtn);
		ImageButton button1 = (ImageButton) view.findViewById(R.id.okBtn);
		TextView t_title = (TextView) view.findViewById(R.id.title_text);
		t_title.setText(title);
		TextView singleUnit = (TextView) view.findViewById(R.id.single_unit);
		LinearLayout llwanchor = (LinearLayout) view.findViewById(R.id.llWAnchor);


		// The llWAnchor row is made visible only when the title equals the blood_pressure_text
		// string; the title must not be null.
		if (title.equals(activity.getString(R.string.blood_pressure_text))) {
			llwanchor.setVisibility(View.VISIBLE);
		}

		wheel = (WheelView) view.findViewById(R.id.single_wv);
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(new SingleWheelChangeListener(this, singleUnit, adapter));

		int i = adapter.getItemsCount();
		// centerIndex picks the middle item: 11 items give 5, and 10 items give 4.
		selectItem(centerIndex(i));

		TextView t_sub_title = (TextView) view.findViewById(R.id.sub_title);
		TextView wheel_anchor = (TextView) view.findViewById(R.id.wAnchor);
		if (subTitle == null) {
			t_sub_title.setVisibility(View.GONE);
		} else {
			t_sub_title.setText(subTitle);
			// When there is a subtitle, the same text goes both to the subtitle and to the wAnchor
			// label.
			wheel_anchor.setText(subTitle);
		}
		button.setOnClickListener(this);
		button1.setOnClickListener(this);
		setContentLayout(view);
	}

	private int centerIndex(int i) {
		int half = i / 2;
		return i % 2 == 0 ? half - 1 : half;
	}

	/**
	 * Runs a short scroll on the wheel
	 */
	public void scrollToCenter() {

		wheel.scroll(0, 1);
	}

	/**
	 * Selects specify item of the wheel
	 *
	 * @param index
	 *            index of item
	 */
	public void selectItem(int index) {
		wheel.setCurrentItem(index);
		this.scrollToCenter();
	}

	@Override
	public void onClick(View v) {
		String value[];
		if (v.getId() == R.id.okBtn) {
			value = new String[1];
			// The value array holds the adapter's text at selectedIndex as its only element.
			value[0] = itemAdapter.getItemText(selectedIndex).toString();
			listener.onSelect(anchor, value);
		} else if (v.getId() == R.id.cBtn) {
			// Cancel dismisses the dialog first, then reports null as the cancelled value.
			dismiss();
			listener.onSelect(anchor, null);
		}
	}

}
