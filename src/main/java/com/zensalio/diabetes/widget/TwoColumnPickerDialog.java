/*
 * Dialog with two wheels that each list the numbers 20 to 250 as strings. Each wheel's listener
 * copies its index into firstIndex or secondIndex. On any button click the dialog dismisses first.
 * The button matched to the confirm ID then passes the two selected strings to the listener, and
 * the other passes null. On open, each wheel is moved to the centre of its list.
 */
package com.zensalio.diabetes.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.zensalio.diabetes.R;

public class TwoColumnPickerDialog extends BaseDialog implements View.OnClickListener, OnWheelScrollListener{

	private View rootView;
	
	private WheelView firstWheel;
	private WheelView secondWheel;
	
	/**
	 * These start at 40 and 60 and change only through the column listeners. They must stay within
	 * 0 to 230, because getItemText returns null outside that range.
	 */
	int firstIndex = 40;
	int secondIndex = 60;
	
	private ArrayWheelTextAdapter<String> firstAdapter;
	private ArrayWheelTextAdapter<String> secondAdapter;
	
	private String[] firstItems = new String[231];
	private String[] secondItems = new String[231];
	
	private OnSelectListener listener;
	
	public TwoColumnPickerDialog(Activity context, OnSelectListener listener){
		super(context);
		this.listener = listener;
		//加载布局
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater.inflate(R.layout.diabetes2_simple_double_wheel, null);
		
		//对应数据
		for (int i = 0; i <= 230; i++) {
			firstItems[i] = String.valueOf(20+i);
			secondItems[i] = String.valueOf(20+i);
		}
		
		//绑定按钮事件
		bindButtons(this.rootView);
		
		//初始化滚轮并且绑定滚轮监听事件
		initWheels(context);
		
		setContentLayout(this.rootView);
	}
	
	public void refreshFirstWheel(){
		firstWheel.scroll(0, 1);
	}

	public void setFirstIndex(int index){
		firstWheel.setCurrentItem(index);
		refreshFirstWheel();
	}

	public void refreshSecondWheel(){
		secondWheel.scroll(0, 1);
	}

	public void setSecondIndex(int index){
		secondWheel.setCurrentItem(index);
		refreshSecondWheel();
	}
	
	/**
	 * Centre of a list: an odd length n gives n/2, so 231 gives 115, the value "135". An even
	 * length gives the lower of the two middles, so 10 gives 4.
	 */
	private int firstCenterIndex(int length){
		int index = length/2;
		if(length%2 == 0){
			index = index-1;
		}
		return index;
	}

	private int secondCenterIndex(int length){
		int index = length/2;
		if(length%2 == 0){
			index = index-1;
		}
		return index;
	}

	private void initWheels(Context context){
		firstWheel = (WheelView)this.rootView.findViewById(R.id.diabetes2_simple_double_wheel_first);
		firstAdapter = new ArrayWheelTextAdapter<String>(context, firstItems);
		firstWheel.setViewAdapter(firstAdapter);
		firstWheel.setCurrentItem(40);
		// The listener is added after the move to item 40, so only the later move to the centre
		// can reach it.
		firstWheel.addChangingListener(new FirstColumnListener(this));
		int centralIndex = firstCenterIndex(firstAdapter.getItemsCount());
		this.setFirstIndex(centralIndex);

		secondWheel = (WheelView)this.rootView.findViewById(R.id.diabetes2_simple_double_wheel_second);
		secondAdapter = new ArrayWheelTextAdapter<String>(context, secondItems);
		secondWheel.setViewAdapter(secondAdapter);
		secondWheel.setCurrentItem(60);
		secondWheel.addChangingListener(new SecondColumnListener(this));
		centralIndex = secondCenterIndex(secondAdapter.getItemsCount());
		this.setSecondIndex(centralIndex);
	}
	
	
	private void bindButtons(View rootView) {
		//底部按钮
		ImageButton leftBtn = (ImageButton)rootView.findViewById(2131493928);
		leftBtn.setOnClickListener(this);
		ImageButton rightBtn = (ImageButton)rootView.findViewById(2131493929);
		rightBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Every click dismisses before the listener is told, whichever button it was.
		this.dismiss();
		if(v.getId() == 2131493928){
			listener.onSelect(this.rootView, null);
		}else if(v.getId() == 2131493929){
			String f,s;
			// The indices are read as the listeners last stored them, not from the wheels
			// directly.
			f = firstAdapter.getItemText(firstIndex).toString();
			s = secondAdapter.getItemText(secondIndex).toString();
			listener.onSelect(this.rootView, new String[]{f,s});
		}
		
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		
	}
}
