package com.zensalio.diabetes.activity.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.widget.SingleWheelDialog;
import com.zensalio.diabetes.widget.WheelView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the BMI, exercise and appointment tests add to the readings' setting: BMI and HbA1c targets, the pickers. */
public abstract class RecordScreens extends ReadingsTestBase {

    @Before
    public void targets() {
        Range range = repo.getRangeById(profile.getId());
        range.setBmi(24f);
        range.setBmiMin(18.5f);
        range.setBmiMax(24f);
        range.setHba1c(7f);
        repo.saveRange(range);
    }

    /** Hands a finished screen's result to the screen that started it. */
    protected static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row that opens a picker; the picker once its timer task has set its wheels. */
    protected static PopupWindow open(Activity a, int row) throws InterruptedException {
        a.findViewById(row).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker(p);
        return p;
    }

    protected static void pick(Activity a, int row, int index) throws InterruptedException {
        pick((SingleWheelDialog) open(a, row), index);
        idle();
    }

    /** Turns the picker's wheels (by id) to the given items and applies. */
    protected static void wheels(Activity a, int row, int apply, int[] ids, int... items) throws InterruptedException {
        PopupWindow p = open(a, row);
        for (int i = 0; i < ids.length; i++) {
            ((WheelView) p.getContentView().findViewById(ids[i])).setCurrentItem(items[i]);
        }
        p.getContentView().findViewById(apply).performClick();
        idle();
    }

    protected static void time(Activity a, int row, int hourItem, int minute, int pm) throws InterruptedException {
        wheels(a, row, R.id.picker_button_apply, new int[] {R.id.alert_time_hour, R.id.alert_time_minute, R.id.alert_time_am}, hourItem, minute, pm);
    }
}
