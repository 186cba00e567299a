/*
 * Exercises the appointment screens from the dashboard: entering a time, an HbA1c value and a
 * note, attaching camera photos, deleting a stored appointment, and listing appointments. Each
 * test then checks the repository, the app's files directory or what the server received. A long
 * press on the dashboard's appointment row opens the editor, while a plain tap opens the list.
 * Results pass between screens by hand through back, and server effects are polled for with until.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.RecordScreens;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Appointments with HbA1c: record, photos, delete, the list with sync; from the dashboard against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest extends RecordScreens {

    /**
     * A long press opens the editor directly, unlike the plain tap that list uses.
     */
    private AddAppointmentActivity add() {
        home.findViewById(R.id.rl_AfterTracking_Appointment).performLongClick();
        return next(AddAppointmentActivity.class);
    }

    /** Time 09:00 AM, HbA1c 7.5 %, save, and the verdict's title. */
    private String save(AddAppointmentActivity add) throws Exception {
        // Hour wheel item 8 with minute 0 and AM gives 09:00, which the first test reads back as
        // hour of day 9.
        time(add, R.id.time_layout, 8, 0, 0);
        // Index 65 on the HbA1c wheel is 7.5 %, the value the first test finds stored.
        pick(add, R.id.hbA1c_layout, 65);
        click(add, R.id.btn_save);
        // Saving shows a range dialog whose title is the verdict; the title is read before done
        // closes the dialog.
        String verdict = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wrong_range_title)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.wrong_range_done).performClick();
        return verdict;
    }

    /**
     * Stores an appointment dated now with HbA1c 6.2, an empty note, the fixed guid hb-1 and the
     * given photo name.
     */
    private Appointment stored(String photo) {
        Appointment a = new Appointment();
        a.setProfileId(profile.getId());
        a.setDate(System.currentTimeMillis());
        a.setHbA1C(6.2f);
        a.setTxt("");
        a.setPhoto(photo);
        a.setGuid("hb-1");
        repo.saveAppointment(a);
        return a;
    }

    private AppointmentActivity list() {
        click(home, R.id.rl_AfterTracking_Appointment);
        return next(AppointmentActivity.class);
    }

    /**
     * Sends one touch event at (5, 5) inside the field, with down time and event time both set to
     * now.
     */
    private static void touch(EditText v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    @Test
    public void appointmentIsSavedWithHbA1cVerdictAndNoteAndUploaded() throws Exception {
        AddAppointmentActivity add = add();
        EditText note = add.findViewById(R.id.note_content);
        int disallow = 0x80000; // ViewGroup.FLAG_DISALLOW_INTERCEPT
        touch(note, MotionEvent.ACTION_DOWN); // the note, not the page, scrolls while touched
        // The flag is read by reflection from the scroll view's group flags, as it has no public
        // getter.
        assertTrue(((int) org.robolectric.util.ReflectionHelpers.getField(add.findViewById(R.id.prompt_scroll), "mGroupFlags") & disallow) != 0);
        touch(note, MotionEvent.ACTION_UP);
        // Lifting the finger focuses the note and brings up the soft keyboard.
        assertTrue(note.isFocused());
        assertTrue(shadowOf((InputMethodManager) add.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        note.setText("Fasting lab at 9");

        assertEquals(add.getString(R.string.warning_red_exclammation), save(add)); // 7.5 % is over the 7 % target
        Appointment row = repo.getAppointments(profile.getId()).get(0);
        assertEquals(7.5f, row.getHbA1C(), 0.001f);
        assertEquals("Fasting lab at 9", row.getTxt());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(row.getDate());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

        // Once the result reaches the dashboard, until polls the server's HbA1c records for the
        // row's guid.
        back(add, home);
        until(() -> records("HbA1c").containsKey(row.getGuid()));
        assertEquals("7.5", String.valueOf(records("HbA1c").get(row.getGuid()).get("Value")));
    }

    @Test
    public void cameraPhotosAreKeptAsFilesAndARemovedOneIsDeleted() throws Exception {
        AddAppointmentActivity add = add();
        click(add, R.id.note_photo_layout);
        AttachPhotoActivity attach = next(AttachPhotoActivity.class);
        GridView grid = attach.findViewById(R.id.gridView);
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(null, attach.photoNames.size(), 0); // the add tile after the photos
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cameraBtn).performClick();
            // The camera intent is not run; the test writes an 8 by 8 PNG to hba1c_temp in
            // external storage and returns RESULT_OK, as the camera would leave its picture there.
            Intent camera = shadowOf(attach).getNextStartedActivity();
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "hba1c_temp"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(attach).receiveResult(camera, Activity.RESULT_OK, null);
        }
        String first = attach.photoNames.get(0), second = attach.photoNames.get(1);
        // Each returned picture ends up in the app's files directory under the name the screen
        // lists, and both files hold data.
        assertTrue(new File(app.getFilesDir(), first).length() > 0 && new File(app.getFilesDir(), second).length() > 0);

        click(attach, R.id.selectAllText); // edit mode: each photo shows its delete button
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_list_item_delete).performClick();
        // Deleting the first tile removes its file at once, before the appointment is saved.
        assertFalse(new File(app.getFilesDir(), first).exists());
        click(attach, R.id.backBtn);
        back(attach, add);
        // Saves the appointment with only the remaining photo, whose file stays in place.
        save(add);

        assertEquals(second, repo.getAppointments(profile.getId()).get(0).getPhoto());
        assertTrue(new File(app.getFilesDir(), second).exists());
    }

    @Test
    public void deletingAnAppointmentRemovesItsPhotosAndTellsTheServer() throws Exception {
        // A real file named p-1 lets the test see the delete remove it.
        File photo = new File(app.getFilesDir(), "p-1");
        assertTrue(photo.createNewFile());
        stored("p-1");
        AppointmentActivity screen = list();
        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        AddAppointmentActivity edit = next(AddAppointmentActivity.class);
        // The editor opened from the list shows the stored 6.2 with a percent sign.
        assertEquals("6.2%", text(edit, R.id.hbA1c_view));

        click(edit, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        assertTrue(repo.getAppointments(profile.getId()).isEmpty());
        assertFalse(photo.exists());
        // The editor finishes with result code -5 for the screen that started it.
        assertEquals(-5, shadowOf(edit).getResultCode());
        // The stored guid hb-1 must reach the server's delete path.
        until(() -> received(StandInServer.DELETE_PATH).contains("hb-1"));
    }

    @Test
    public void listShowsAppointmentsAndSyncsThem() throws Exception {
        stored("");
        // This queued deletion is sent once the list opens, as asserted below.
        queueDeletion("hb-gone", Consts.DELETE_TYPE_HBA1C);

        AppointmentActivity screen = list();

        ListView rows = screen.findViewById(R.id.listView);
        TextView value = rows.getAdapter().getView(0, null, rows).findViewById(R.id.hba1cValue);
        assertEquals("6.2", value.getText().toString());
        // Sync is done once the stored row is on the server and the local HbA1c delete queue is
        // empty.
        until(() -> records("HbA1c").containsKey("hb-1") && repo.getDeleteInfos(Consts.DELETE_TYPE_HBA1C).isEmpty());
        assertTrue(received(StandInServer.DELETE_PATH).contains("hb-gone"));
        // Opening the list also posts a tracking event with the profile's server id 7, set in the
        // base setup.
        assertTrue(server.accounts.get(NUMBER).events.toString().contains("Event=trackdashboard, Category=4, Type=2, ProfileId=7"));
    }
}
