/*
 * Shows a full-screen, partly transparent waiting dialog that can close itself after a fixed
 * delay. The constructor sizes the shadow layout to the display and sets the window alpha.
 * showTimed shows the dialog and schedules a DismissTask.
 */
package com.zensalio.diabetes.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zensalio.diabetes.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待窗口
 */
public class LoadingDialog {
	Dialog dialog;
	
	public LoadingDialog(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_loading,null);
		dialog = new Dialog(context, R.style.LoadingDialog);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // The mask is sized in pixels from the default display, so a 1080 by 1920 display gives a
        // 1080 by 1920 mask.
        wm.getDefaultDisplay().getSize(size);
        // 设置显示区域
        View mask = layout.findViewById(R.id.shadow_layout);
        ViewGroup.LayoutParams param = mask.getLayoutParams();
        param.height = size.y;
        param.width = size.x;
        mask.setLayoutParams(param);   
        // 将背景改为半透明
        Window window = dialog.getWindow();  
        WindowManager.LayoutParams  wl = window.getAttributes();
        // Alpha 0.8 makes the whole dialog window 80 percent opaque.
        wl.alpha = 0.8f;
        window.setAttributes(wl);
	}

	/**
	 * 延时一段时间执行 取消弹出框
	 */
	public void showTimed() {
		dialog.show();
		final DismissTask task = new DismissTask(this);
		// A daemon timer fires once after 1200 ms, runs the dismissal on the timer thread, then
		// cancels itself so its thread ends.
		final Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
				timer.cancel();
			}
		},1200);
	}
}
