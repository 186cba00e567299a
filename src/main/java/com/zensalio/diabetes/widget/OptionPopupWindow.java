/*
 * Full-width popup built from the popup_alert layout, with three buttons whose clicks all go to
 * one PopupClickListener. That listener maps the OK and settings buttons to options 0 and 1 on the
 * OnPopupActionListener and then dismisses the popup. The popup's own dismiss callback forwards
 * each dismissal as onDismissed.
 */
package com.zensalio.diabetes.widget;

import android.content.Context;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zensalio.diabetes.R;

public class OptionPopupWindow extends PopupWindow implements
        PopupWindow.OnDismissListener {

    private View contentView;

    /**
     * Package-private so that PopupClickListener can reach it.
     */
    OnPopupActionListener listener;

    public OptionPopupWindow(Activity activity, OnPopupActionListener l) {
        super(activity);

        listener = l;

        LayoutInflater layoutinflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutinflater.inflate(R.layout.popup_alert, null);
        setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the popup spans the full width and is as
        // tall as its content.
        setWidth(-1);
        setHeight(-2);
        setAnimationStyle(R.style.AnimBottom);
        setOnDismissListener(this);

        bindClicks();
    }

    private void bindClicks() {
        PopupClickListener clickListener = new PopupClickListener(this);
        contentView.findViewById(R.id.closeBtn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.alertOkBtn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.gotoSettingBtn).setOnClickListener(clickListener);
    }

    @Override
    public void onDismiss() {
        listener.onDismissed();
    }

}
