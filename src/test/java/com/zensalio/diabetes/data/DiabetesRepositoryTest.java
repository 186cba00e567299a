/*
 * Checks the data-layer rules through the DiabetesRepository singleton, calling it in the same
 * sequences the screens use. setUp initialises the singleton and clears all tables, so every test
 * starts empty. The helpers profile, saveReading and alert repeat the screen-side steps for saving
 * a profile, replacing a day's reading and adding a treatment with its alert. The tests cover a
 * schema upgrade through DiabetesDatabaseHelper, deleting a profile with its records, sending
 * queued deletions to a StandInServer through DeleteRequest, which doses fall due by weekday, and
 * reminder time clashes.
 */
package com.zensalio.diabetes.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.DiabetesDatabaseHelper;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.model.Exercise;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import java.time.LocalDate;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The rules the data layer holds, through DiabetesRepository as the screens call it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiabetesRepositoryTest {
    /**
     * DAY is 86,400,000 ms; DAY1 is a whole multiple of DAY, so saveReading maps any time on that
     * day back to DAY1.
     */
    private static final long DAY = 24 * 3600 * 1000L, DAY1 = 1425168000000L; // 2015-03-01 00:00 UTC
    private Context context;
    private DiabetesRepository repo;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DiabetesRepository.initialize(context);
        repo = DiabetesRepository.getInstance();
        repo.clearAllTables();
    }

    @Test
    public void aVersion3DatabaseIsUpgraded() {
        // Builds a bare file-backed database: eight one-column tables at version 3, closed so the
        // helper can open it itself.
        final File file = new File(context.getCacheDir(), "v3.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String t : new String[] {"Profile", "Alert", "Medicine", "Treatment", "Result", "DietInfo", "[Update]", "Exercise"})
            old.execSQL("CREATE TABLE " + t + " (id INTEGER)");
        old.setVersion(3);
        old.close();
        // getDatabasePath is overridden so the helper opens this file whatever name it asks for;
        // getWritableDatabase then upgrades it from 3.
        SQLiteDatabase db = new DiabetesDatabaseHelper(new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }
        }).getWritableDatabase();
        assertEquals(7, db.getVersion());
    }

    /**
     * The id is read by callers through getId after saveProfile.
     */
    private Profile profile(String guid) {
        Profile p = new Profile();
        p.setName("Li");
        p.setGuid(guid);
        repo.saveProfile(p);
        return p;
    }

    /** AddBloodGlucoseActivity.saveRecord: a reading replaces the one of the same day and type. */
    private void saveReading(int profileId, long time, int type, float value) {
        // Start of the UTC day: for DAY1 + 9 h, time % DAY is 9 h, so day is DAY1 and the search
        // range is [DAY1, DAY1 + DAY).
        long day = time - time % DAY;
        BloodGlucose old = repo.getBloodGlucoseByType(profileId, day, day + DAY, type);
        // An older reading of the same type that day is removed before the new one is saved, so at
        // most one remains.
        if (old != null) repo.deleteBloodGlucose(old);
        BloodGlucose bg = new BloodGlucose();
        bg.setProfileId(profileId);
        bg.setDate(time);
        bg.setType(type);
        bg.setValue(value);
        repo.saveBloodGlucose(bg);
    }

    @Test
    public void keepsOneGlucoseReadingPerDayAndType() {
        int id = profile("p-1").getId();
        saveReading(id, DAY1 + 8 * 3600000L, 1, 5.5f);
        saveReading(id, DAY1 + 9 * 3600000L, 1, 6.5f); // same day, same type: replaces
        saveReading(id, DAY1 + 9 * 3600000L, 2, 9.0f); // other type
        saveReading(id, DAY1 + DAY + 8 * 3600000L, 1, 5.0f); // next day
        // Three readings remain: type 1 and type 2 on the first day, type 1 on the second.
        List<BloodGlucose> week = repo.getBloodGlucoseList(id, DAY1, DAY1 + 7 * DAY);
        assertEquals(3, week.size());
        // The first-day type 1 value is 6.5, not 5.5, so the later reading replaced the earlier
        // one.
        assertEquals(6.5f, repo.getBloodGlucoseByType(id, DAY1, DAY1 + DAY, 1).getValue(), 0.001);
        assertEquals(1, repo.countBloodGlucoseInRange(id, DAY1 + DAY, DAY1 + 2 * DAY));
    }

    @Test
    public void deletingAProfileTakesItsRecordsAlong() {
        Profile p = profile("p-2"), other = profile("p-3");
        saveReading(p.getId(), DAY1, 1, 5.5f);
        saveReading(other.getId(), DAY1, 1, 7.0f);
        Exercise ex = new Exercise();
        ex.setProfileId(p.getId());
        ex.setDate("2015-03-01");
        ex.setDuration(30);
        repo.saveExercise(ex);
        // Creates trackers for the profile so deleteTrackersByProfile has rows to remove.
        repo.initTrackersIfEmpty(p.getId());
        Reminder r = new Reminder();
        r.setProfileId(p.getId());
        r.setAlertTime("08:00AM");
        repo.saveReminder(r);
        repo.getDietInfoByProfile(p.getGuid());

        // ProfileDetailActivity.deleteProfile
        DeleteInfo info = new DeleteInfo();
        // The deletion is queued with the profile guid before local rows go, and it stays queued
        // after them.
        info.setGuid(p.getGuid());
        info.setType(Consts.DELETE_TYPE_PROFILE);
        repo.insertDeleteInfo(info);
        repo.deleteProfile(p);
        // Each table is cleared separately, by profile id or guid; nothing here removes records
        // along with the profile row.
        repo.deactivateTreatmentsForProfile(p.getId());
        repo.deleteBloodGlucosesByProfile(p.getId());
        repo.deleteExercisesByProfile(p.getId());
        repo.deleteTrackersByProfile(p.getId());
        repo.deleteRemindersByProfile(p.getId());
        repo.deleteDietInfo(p.getGuid());

        assertEquals(1, repo.getAllProfiles().size());
        assertEquals(0, repo.getBloodGlucoseList(p.getId(), 0, Long.MAX_VALUE).size());
        // The other profile's reading must survive, so the deletes are scoped to one profile.
        assertEquals(1, repo.getBloodGlucoseList(other.getId(), 0, Long.MAX_VALUE).size());
        assertEquals(0, repo.getExercisesInRange(p.getId(), "2015-01-01", "2015-12-31").size());
        assertEquals(0, repo.getTrackers(p.getId()).size());
        // Only the deleted profile had a reminder, so the whole table is empty.
        assertEquals(0, repo.getAllReminders().size());
        assertEquals("p-2", repo.getDeleteInfos(Consts.DELETE_TYPE_PROFILE).get(0).getGuid());
    }

    @Test
    public void sendsTheQueuedDeletionAndDropsWhatTheServerConfirmed() throws Exception {
        StandInServer server = StandInServer.startForApp();
        try {
            Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            JSONObject account = new JSONObject().put("AccountNumber", "13800138000").put("WechatNumber", "").put("LoginToken", "");
            // One-element array so the anonymous handler can hand back the body; null means no
            // answer yet.
            String[] login = new String[1];
            ApiClient.getInstance().postAccount(context, "/diabetes/api/login", account, new TextHttpResponseHandler() {
                @Override public void onSuccess(int s, Header[] h, String body) { login[0] = body; }
                // On failure the body is "", which ends the wait but makes the JSONObject parse
                // below throw and fail the test.
                @Override public void onFailure(int s, Header[] h, String body, Throwable e) { login[0] = ""; }
            });
            for (int i = 0; i < 200 && login[0] == null; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            // The login token returned by the server is saved so the delete request is sent as
            // this account.
            PrefsHelper.saveAccountInfo(context, "13800138000", "", 0, new JSONObject(login[0]).getString("LoginToken"), 1);
            for (String guid : new String[] {"bg-1", "bg-2"}) {
                DeleteInfo info = new DeleteInfo();
                info.setGuid(guid);
                info.setType(Consts.DELETE_TYPE_BLOODGLUCOSE);
                repo.insertDeleteInfo(info);
            }
            List<Integer> results = new ArrayList<>();
            // results::add collects each result code the delete callback reports.
            DeleteRequest.requestDelete(context, repo, Consts.DELETE_TYPE_BLOODGLUCOSE, results::add);
            for (int i = 0; i < 200 && results.isEmpty(); i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            // Both queued guids go in one request, as an Ids array in insertion order.
            assertEquals(new JSONArray("[\"bg-1\",\"bg-2\"]").toString(),
                    new JSONArray(String.valueOf(server.received.get(StandInServer.DELETE_PATH).get("Ids"))).toString());
            assertEquals(2, (int) results.get(0)); // DiabetesBaseHandler.ACTION_SUCCESS
            // Deletions the server confirmed are dropped from the queue.
            assertTrue(repo.getDeleteInfos(Consts.DELETE_TYPE_BLOODGLUCOSE).isEmpty());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    /** AddTreatmentActivity: a dose of medicine for profile p at 08:00AM on the given days (Monday 1 .. Sunday 7). */
    private void alert(Profile p, String medicine, String weekDays) {
        Treatment t = new Treatment();
        // The profile id is stored as a string, the same form deactivateTreatment and
        // getProfileIdsToNotify use.
        t.setProfileId(String.valueOf(p.getId()));
        t.setMedicineId(medicine);
        repo.insertTreatment(t);
        Alert a = new Alert();
        // insertTreatment must have assigned t's id by now, or the alert would point at no
        // treatment.
        a.setTreatmentId(t.getId());
        a.setWeekDay(weekDays);
        a.setAlertTime("08:00AM");
        a.setAlertOn(true);
        repo.saveAlert(a);
    }

    @Test
    public void aDoseIsDueOnItsDayWhenTheWeekStartsOnMonday() {
        Locale locale = Locale.getDefault();
        // The German locale starts weeks on Monday; today's ISO number must still match the stored
        // weekday.
        Locale.setDefault(Locale.GERMANY);
        try {
            Profile p = profile("p-4");
            // getDayOfWeek().getValue() is ISO numbering, Monday 1 through Sunday 7, as the alert
            // helper expects.
            alert(p, "S1", String.valueOf(LocalDate.now().getDayOfWeek().getValue()));
            assertEquals(Collections.singletonList(String.valueOf(p.getId())), repo.getProfileIdsToNotify("08:00AM"));
        } finally {
            // The default locale is restored so later tests run in the locale they started with.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aStoppedTreatmentIsNoLongerDue() {
        Profile p = profile("p-5");
        // Due on all seven days, so only the deactivation can stop today's notification.
        alert(p, "S1", "1,2,3,4,5,6,7");
        repo.deactivateTreatment(String.valueOf(p.getId()), "S1");
        assertTrue(repo.getProfileIdsToNotify("08:00AM").isEmpty());
    }

    /** AddAlarmActivity's save: a reminder time is taken by another reminder of the same profile and type only. */
    @Test
    public void aReminderTimeIsTakenWithinItsProfileOnly() {
        Profile p = profile("p-6"), other = profile("p-7");
        Reminder r = new Reminder();
        r.setProfileId(p.getId());
        r.setType(1);
        r.setAlertTime("08:00AM");
        repo.saveReminder(r);
        // Same type and time in another profile is no clash.
        assertFalse(repo.isAlertTimeTaken(0, other.getId(), 1, "08:00AM"));
        assertTrue(repo.isAlertTimeTaken(0, p.getId(), 1, "08:00AM"));
        // Passing the reminder's own id excludes it, so saving an edited reminder at its own time
        // is allowed; 0 matches no stored reminder.
        assertFalse(repo.isAlertTimeTaken(r.getId(), p.getId(), 1, "08:00AM"));
    }
}
