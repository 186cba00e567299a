/*
 * Shows a two-wheel dosage picker inside a BaseDialog, with one wheel for the amount and one for
 * the unit. The constructor builds the value and unit arrays for the dosage type, hooks up the
 * buttons, attaches adapters and change listeners to both wheels, then sets the content.
 * ValueWheelListener and UnitWheelListener keep the selected indexes up to date as the wheels
 * turn. adjustListView positions the wheels from the previous dosage, and onClick hands the chosen
 * value and unit strings, or null on cancel, to the OnSelectListener.
 */
package com.zensalio.diabetes.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.BaseDialog;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 剂量选择弹窗，数值轮和单位轮。
 */
public class DosagePopupWindow extends BaseDialog implements View.OnClickListener {
	private Context context;
	private WheelView valueWheel;
	private WheelView unitWheel;
	/**
	 * Current positions of the value and unit wheels, written by the wheel listeners and read when
	 * confirming. Both start at 0.
	 */
	int selectedValueIndex;
	int selectedUnitIndex;
	private ArrayWheelTextAdapter<String> valueAdapter;
	private ArrayWheelTextAdapter<String> unitAdapter;
	private String[] wholeValues;
	private String[] wholeUnits;
	private String[] halfValues;
	private String[] halfUnits;
	private View contentView;
	private OnSelectListener listener;
	/**
	 * Previous dosage text, a leading number followed by the unit. A null or empty value makes
	 * adjustListView use a default position.
	 */
	public String oldDosageString;
	private int dosageType; // 0：整数型，1：半片型

	public DosagePopupWindow(Activity context, OnSelectListener listener,
			String oldDosageString, int dosageType) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.oldDosageString = oldDosageString;
		this.dosageType = dosageType;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_add_number, null);
		// Order matters: the arrays must exist before setupWheels builds adapters from them, and
		// contentView must be inflated before the buttons and wheels are looked up.
		initData();
		bindButtons(contentView);
		setupWheels(context);
		setContentLayout(contentView);
	}

	/**
	 * Returns the index of the last entry equal to value, or 0 when none matches, so an unknown
	 * amount falls back to the first wheel item.
	 */
	private int findValueIndex(String value) {
		String[] values = getValuesForType();
		int index = 0;
		for (int i = 0; i < values.length; ++i) {
			if (value.equals(values[i]))
				index = i;
		}
		return index;
	}

	/**
	 * Same lookup for units, so an unmatched unit string selects the first unit.
	 */
	private int findUnitIndex(String unit) {
		String[] units = getUnitsForType();
		int index = 0;
		for (int i = 0; i < units.length; ++i) {
			if (unit.equals(units[i]))
				index = i;
		}
		return index;
	}

	/**
	 * 整片数值 1~200
	 */
	private List<String> createWholeValueList() {
		List<String> values = new ArrayList<String>();
		// Produces 200 entries, "1" through "200", so index i holds the number i+1.
		for (int i = 1; i < 201; ++i) {
			values.add(String.valueOf(i));
		}
		return values;
	}

	private void bindButtons(View contentView) {
		ImageButton cancelBtn = (ImageButton) contentView
				.findViewById(R.id.cancel_button);
		ImageButton confirmBtn = (ImageButton) contentView
				.findViewById(R.id.confirm_button);
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	/**
	 * Type 0 uses whole numbers and type 1 uses half steps; any other type gives null.
	 */
	private String[] getValuesForType() {
		return (this.dosageType == 0) ? wholeValues
				: (this.dosageType == 1 ? halfValues
						: null);
	}

	private String[] getUnitsForType() {
		return (this.dosageType == 0) ? wholeUnits
				: (this.dosageType == 1 ? halfUnits
						: null);
	}

	private void initData() {
		List<String> wholeValues = createWholeValueList();
		this.wholeValues = new String[wholeValues.size()];
		wholeValues.toArray(this.wholeValues);
		this.wholeUnits = new String[] { context.getString(2131559194) };

		// Twenty half-step amounts from 0.5 to 10.
		this.halfValues = new String[] { "0.5", "1", "1.5", "2", "2.5", "3",
				"3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8",
				"8.5", "9", "9.5", "10" };

		this.halfUnits = new String[] { this.context.getString(2131559011),
				this.context.getString(R.string.dropper), this.context.getString(R.string.spoon) };
	}

	/**
	 * 按旧值（或默认值）定位数值轮和单位轮
	 */
	public void adjustListView() {
		if (oldDosageString != null && !oldDosageString.equals("")) {// 舊值存在
			// The text after the extracted number's length is taken as the unit, which only lines
			// up when that number is the leading part of the string.
			String dosageNumber = AppUtils.extractNumber(oldDosageString);
			String restString = oldDosageString.substring(
					dosageNumber.length(), oldDosageString.length());
			// Both wheels animate to their targets over 500 ms. An amount or unit not found in the
			// current arrays ends up at index 0.
			valueWheel.scrollToItem(findValueIndex(dosageNumber), 500);
			unitWheel.scrollToItem(findUnitIndex(restString), 500);
		} else {// 舊值不存在
			// Defaults are 20 for whole doses and 1 for half doses, which are index 19 and index
			// 1, with the first unit in both cases.
			if (dosageType == 0)
				valueWheel.scrollToItem(findValueIndex("20"), 500);
			else
				valueWheel.scrollToItem(findValueIndex("1"), 500);
			unitWheel.scrollToItem(0, 500);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the listener runs, for either button.
		dismiss();
		if (v.getId() == R.id.confirm_button) {
			// Reads the item text at the tracked indexes rather than asking the wheels, so the
			// result reflects the last change events received.
			String value = valueAdapter.getItemText(selectedValueIndex)
					.toString();
			String unit = unitAdapter.getItemText(selectedUnitIndex).toString();
			listener.onSelect(contentView, new String[] { value, unit });
		} else if (v.getId() == R.id.cancel_button) {// 取消
			// A null array tells the listener the choice was cancelled.
			listener.onSelect(contentView, null);
		}
	}

	private void setupWheels(Context context) {
		// 数值轮
		String[] values = getValuesForType();
		valueWheel = (WheelView) contentView.findViewById(R.id.value_wheel);
		valueAdapter = new ArrayWheelTextAdapter<String>(context, values);
		valueWheel.setViewAdapter(valueAdapter);
		valueWheel.addChangingListener(new ValueWheelListener(this));

		// 单位轮
		String[] units = getUnitsForType();
		unitWheel = (WheelView) contentView.findViewById(R.id.unit_wheel);
		unitAdapter = new ArrayWheelTextAdapter<String>(context, units);
		unitWheel.setViewAdapter(unitAdapter);
		unitWheel.addChangingListener(new UnitWheelListener(this));
	}

}
