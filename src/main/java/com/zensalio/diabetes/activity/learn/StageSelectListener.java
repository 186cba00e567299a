package com.zensalio.diabetes.activity.learn;

/**
 * A lesson reader that its section menu can turn to a page. Page 0 is the menu's header row.
 */
interface StageSelectListener {
	void onSelect(int page);
}
