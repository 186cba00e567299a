package com.zensalio.diabetes.activity.widget;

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
		// 4 is View.INVISIBLE: the cell keeps its space but stays hidden while dragged.
		this.gridView.draggedView.setVisibility(4);
		this.gridView.createDragImage(this.gridView.startPosition, this.gridView.touchX, this.gridView.touchY);
	}
}
