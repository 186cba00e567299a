/*
 * Callbacks for RecordPopupWindow's owner; onItemSelected gets 0 for edit and 1 for delete.
 */
package com.zensalio.diabetes.widget;

public interface PopupActionListener {
	
	public void onToggleUnit();
	
	public void onToggleFlag();
	
	public void onShare();
	
	public void onDismissed();
	
	public void onItemSelected(int action);
	
}
