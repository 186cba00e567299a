package com.zensalio.diabetes.activity.widget;

import android.view.View;

// 拖拽启动
class DragStartRunnable implements Runnable {
	final DragGridView gridView;

	DragStartRunnable(DragGridView dragGridView) {
		this.gridView = dragGridView;
	}

	@Override
	public void run() {
		this.gridView.dragging = true;
		this.gridView.vibrator.vibrate(50);
		// The cell keeps its space but stays hidden while dragged.
		this.gridView.draggedView.setVisibility(View.INVISIBLE);
		this.gridView.createDragImage(this.gridView.startPosition, this.gridView.touchX, this.gridView.touchY);
	}
}
