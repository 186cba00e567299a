/*
 * Runs the sync code end to end against a StandInServer started for each test. setUp empties the
 * shared repository, logs in with one account number and stores the returned token. Each test then
 * saves rows through DiabetesRepository and calls UploadUtil or DataSyncUtils with a callback that
 * appends its action code to results. It polls until the expected count has arrived and compares
 * local rows with the account the server holds. The download tests empty the tables between upload
 * and download, so whatever reappears came from the server.
 */
package com.zensalio.diabetes.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.*;
import com.zensalio.diabetes.server.Account;
import com.zensalio.diabetes.server.StandInServer;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Upload, download and tracking against the server stand-in, through UploadUtil/DataSyncUtils as the screens call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncTest {
    /**
     * The account number used to log in, and the key under which server.accounts holds this test's
     * data.
     */
    private static final String PHONE = "13800138000";
    private Context context;
    private DiabetesRepository repo;
    private StandInServer server;
    /**
     * Synchronized because callbacks append to it while the test thread reads its size in await.
     */
    private final List<Integer> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Grants READ_PHONE_STATE to the application so calls that check this permission are not
        // refused.
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DiabetesRepository.initialize(context);
        repo = DiabetesRepository.getInstance();
        // The repository is one process-wide instance from getInstance, so rows left by an earlier
        // test are removed first.
        repo.clearAllTables();
        server = StandInServer.startForApp();
        // A one-element array lets the anonymous handler write the body. Null means no answer yet,
        // and a failure stores "" so the wait ends and the JSONObject parse below throws, failing
        // setup.
        String[] login = new String[1]; // LoginActivity.login
        ApiClient.getInstance().postAccount(context, "/diabetes/api/login",
                new JSONObject().put("AccountNumber", PHONE).put("WechatNumber", "").put("LoginToken", ""), new TextHttpResponseHandler() {
                    @Override public void onSuccess(int s, Header[] h, String body) { login[0] = body; }
                    @Override public void onFailure(int s, Header[] h, String body, Throwable e) { login[0] = ""; }
                });
        await(() -> login[0] != null);
        // Keeps the LoginToken from the login response in the saved account info, alongside the
        // account number.
        PrefsHelper.saveAccountInfo(context, PHONE, "", 0, new JSONObject(login[0]).getString("LoginToken"), 1);
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started, so every test starts with a new one.
        server.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart, for about five seconds in all. Each round idles the main
     * looper so responses posted to the main thread are handled. On timeout it returns quietly and
     * the caller's assertions fail instead.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The account the server holds under PHONE.
     */
    private Account account() {
        return server.accounts.get(PHONE);
    }

    private String serverId(String kind) {
        // Takes the Id of the first record the account holds for that kind, so it is meant for
        // kinds with a single record.
        return String.valueOf(account().records.get(kind).values().iterator().next().get("Id"));
    }

    /** A profile with one record of each tracker and a user-defined medicine, as the add screens save them. */
    private Profile saveProfileWithRecords(String province) throws Exception {
        Profile p = new Profile();
        p.setName("Li");
        p.setGuid("p-1");
        p.setProvince(province);
        repo.saveProfile(p);
        int id = p.getId();
        // An 8x8 PNG saved as the profile's local id plus ".png" in the files directory serves as
        // the portrait; the download test compares its bytes after restoring.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(new File(context.getFilesDir(), id + ".png")));
        long t = 1425196800000L;
        BloodGlucose bg = new BloodGlucose();
        bg.setGuid("bg-1"); bg.setProfileId(id); bg.setDate(t); bg.setType(1); bg.setValue(6.5f);
        repo.saveBloodGlucose(bg);
        BloodPressure bp = new BloodPressure();
        bp.setGuid("bp-1"); bp.setProfileId(id); bp.setDate(t); bp.setHighPressure(120); bp.setLowPressure(80);
        repo.saveBloodPressure(bp);
        BMI bmi = new BMI();
        bmi.setGuid("bmi-1"); bmi.setProfileId(id); bmi.setDate(t); bmi.setHeight(175); bmi.setWeight(70);
        repo.saveBmi(bmi);
        Exercise ex = new Exercise();
        ex.setGuid("ex-1"); ex.setProfileId(id); ex.setDate("2015-03-01"); ex.setType(2); ex.setDuration(30);
        repo.saveExercise(ex);
        Appointment ap = new Appointment();
        ap.setGuid("ap-1"); ap.setProfileId(id); ap.setDate(t); ap.setHbA1C(6.8f); ap.setTxt("check");
        repo.saveAppointment(ap);
        // The default range is created, then changed to 6.5 before meals, so a restored range can
        // be told apart from a fresh default.
        repo.createDefaultRange(id);
        Range range = repo.getRangeById(id); // RangeActivity
        range.setBeforeMeal(6.5f);
        repo.saveRange(range);
        Medicine m = new Medicine();
        m.setCode("c1"); m.setName("MyInsulin"); m.setType(0); m.setGuid("m-1");
        repo.addMedicine(m);
        // Marks this profile as the current one in the app's preferences.
        PrefsHelper.saveProfileId(context, id);
        return p;
    }

    @Test
    public void uploadsEachKindOfUnsentRecord() throws Exception {
        // The province is plain text here; the download test passes an encrypted one.
        Profile p = saveProfileWithRecords("Beijing");
        Treatment tr = new Treatment();
        // The treatment refers to the profile by its local id as a string and to the medicine by
        // code "c1", the user-defined one saved above.
        tr.setProfileId(String.valueOf(p.getId())); tr.setMedicineId("c1");
        repo.insertTreatment(tr);
        Alert alert = new Alert();
        // The alert and the result refer to the treatment and the alert by the local ids assigned
        // on insert, so these inserts must run in this order.
        alert.setTreatmentId(tr.getId()); alert.setAlertTime("08:00AM"); alert.setDosage("10");
        repo.saveAlert(alert);
        Result taken = new Result();
        taken.setAlertId(alert.getId()); taken.setDate("2015-03-01"); taken.setDosage("10");
        repo.insertResult(taken);
        CrashReport crash = new CrashReport();
        crash.setDeviceType("Android"); crash.setCrashTime("2015-03-01 08:00:00"); crash.setErrorMessage("boom");
        repo.saveCrashReport(crash);
        Learn learn = new Learn();
        // setFav(true) gives uploadFav one favourite to send.
        learn.setId(7); learn.setCategory("diet"); learn.setPageNumber(1); learn.setFav(true);
        repo.saveLearns(new ArrayList<>(Collections.singletonList(learn)));

        // TrackingHomeActivity.onResume: the profile first; its server id lets the records go on the next resume
        UploadUtil.uploadProfile(context, repo, "device-token", CryptoHelper.generateKey(), results::add);
        await(() -> results.size() == 1);
        // Read again from the table to see the server id the upload saved.
        p = repo.getProfile(p.getId());
        assertEquals(account().profiles.get(p.getGuid()).get("Id"), p.getServerId());
        // DietInfo is linked by the profile guid, not by the local id.
        DietInfo diet = new DietInfo(); // CalculatorActivity
        diet.setProfileId(p.getGuid()); diet.setAge(40); diet.setSex(1);
        repo.saveDietInfo(diet);
        // Eleven more callbacks follow the profile's one, for twelve in all; uploadTreatment below
        // takes no callback.
        UploadUtil.uploadHealthIndicator(context, repo, results::add);
        UploadUtil.uploadCurrentProfile(context, repo, results::add);
        UploadUtil.uploadDietInfo(context, repo, results::add);
        UploadUtil.uploadBloodGlucose(context, repo, results::add);
        UploadUtil.uploadBloodPressure(context, repo, results::add);
        UploadUtil.uploadBMI(context, repo, results::add);
        UploadUtil.uploadExercise(context, repo, results::add);
        UploadUtil.uploadAppointment(context, repo, results::add);
        UploadUtil.uploadTreatment(context, repo); // TreatmentSummaryActivity
        UploadUtil.uploadCustomerMedicine(context, repo, results::add);
        UploadUtil.uploadFav(context, repo, results::add); // LearnActivity
        UploadUtil.uploadCrashReport(context, repo, results::add); // MainActivity
        // With no callback from uploadTreatment, its completion is seen when getUnuploadedResults
        // empties, since the taken dose goes with it.
        await(() -> results.size() == 12 && repo.getUnuploadedResults().isEmpty());

        // Every one of the twelve callbacks reported ACTION_SUCCESS.
        assertEquals(Collections.nCopies(12, DiabetesBaseHandler.ACTION_SUCCESS), results);
        int id = p.getId();
        assertEquals(serverId("BloodGlucose"), repo.getBloodGlucoseByProfile(id).get(0).getServerId());
        assertEquals(serverId("BloodPressure"), repo.getBloodPressures(id).get(0).getServerId());
        assertEquals(serverId("Bmi"), repo.getBmis(id).get(0).getServerId());
        assertEquals(serverId("Exercise"), repo.getExercisesByProfile(id).get(0).getServerId());
        assertEquals(serverId("HbA1c"), repo.getAppointments(id).get(0).getServerId());
        // The taken dose reaches the server as an InjectionPosition record carrying its dosage.
        assertEquals("10", account().records.get("InjectionPosition").values().iterator().next().get("Dosage"));
        assertEquals("MyInsulin", account().medicines.values().iterator().next().get("MedicineName"));
        assertTrue(repo.getUnuploadedMedicines().isEmpty());
        assertTrue(repo.getUnuploadedRanges().isEmpty() && repo.getUnuploadedDietInfos().isEmpty());
        assertTrue(repo.getUnuploadedCrashReports().isEmpty());
        // The range and the diet info arrive keyed by the profile guid, under ranges and recipes.
        assertTrue(account().ranges.containsKey(p.getGuid()) && account().recipes.containsKey(p.getGuid()));
        assertEquals(p.getGuid(), account().currentProfileGuid);
        // Preference flags record that the current profile and the favourites were sent.
        assertTrue(PrefsHelper.isCurProUploaded(context) && PrefsHelper.isFavUploaded(context));
        assertEquals("boom", ((Map<?, ?>) account().events.get(0)).get("ErrorMessage"));
        assertEquals(1, account().favourites.size());
    }

    @Test
    public void downloadsAllDataOnANewDevice() throws Exception {
        AesKeyPair local = CryptoHelper.generateKey();
        // The province is stored encrypted under a local key, so the download must also bring back
        // a key that opens it.
        Profile p = saveProfileWithRecords(CryptoHelper.encrypt("Beijing", local)); // as ProfileDetailActivity stores it
        File portrait = new File(context.getFilesDir(), p.getId() + ".png");
        byte[] png = Files.readAllBytes(portrait.toPath());
        // A single upload of everything, reporting through one callback.
        UploadUtil.uploadAllData(context, repo, "device-token", local, results::add); // MainActivity.uploadData
        await(() -> results.size() == 1);
        assertTrue(PrefsHelper.isUploaded(context));
        // The server's copy of the profile, kept so its Id can be compared after the download.
        Map<String, Object> held = account().profiles.get(p.getGuid());

        // the new device: empty tables but the built-in medicines, no key, no files
        repo.clearAllTables();
        // Clearing the systemInfo preferences removes the key kept under PROFILE_ENCRYPT_KEY,
        // which is read again below once the download has run.
        context.getSharedPreferences("systemInfo", Context.MODE_PRIVATE).edit().clear().commit();
        portrait.delete();
        Medicine builtIn = new Medicine();
        builtIn.setCode("1"); builtIn.setName("Humalog"); builtIn.setType(0); builtIn.setGuid("m-0");
        // A built-in medicine is present before the download, so the user-defined MyInsulin can
        // only come from the server.
        repo.addMedicine(builtIn);
        DataSyncUtils.downloadAllData(context, repo, results::add); // MainActivity.downloadData
        await(() -> results.size() == 2);

        assertEquals(DiabetesBaseHandler.ACTION_SUCCESS, (int) results.get(1));
        // Looked up by guid because the emptied tables hand out local ids afresh.
        Profile q = repo.getProfileByGuid(p.getGuid());
        assertEquals(held.get("Id"), q.getServerId());
        // The key is read back from the preferences the download filled, then used to open the
        // restored province.
        AesKeyPair key = CryptoHelper.importKey(context.getSharedPreferences("systemInfo", Context.MODE_PRIVATE)
                .getString("PROFILE_ENCRYPT_KEY", null));
        assertEquals("Beijing", CryptoHelper.decrypt(q.getProvince(), key));
        // The portrait is restored byte for byte under the new local id, and a second file ending
        // in _name.png is written beside it.
        assertArrayEquals(png, Files.readAllBytes(new File(context.getFilesDir(), q.getId() + ".png").toPath()));
        assertTrue(new File(context.getFilesDir(), q.getId() + "_name.png").exists());
        assertEquals(q.getId(), PrefsHelper.getProfileId(context));
        assertEquals(serverId("BloodGlucose"), repo.getBloodGlucoseByProfile(q.getId()).get(0).getServerId());
        // Each of the other trackers comes back with exactly its one row.
        for (List<?> rows : new List<?>[] {repo.getBloodPressures(q.getId()), repo.getBmis(q.getId()),
                repo.getExercisesByProfile(q.getId()), repo.getAppointments(q.getId())}) {
            assertEquals(1, rows.size());
        }
        BMI bmi = repo.getBmis(q.getId()).get(0);
        Exercise ex = repo.getExercisesByProfile(q.getId()).get(0);
        // Checks the BMI's height, weight and timestamp and the exercise's date, type and minutes
        // in one string, so a mismatch shows all six values.
        assertEquals("175 70 1425196800000 2015-03-01 2 30", bmi.getHeight() + " " + bmi.getWeight() + " " + bmi.getDate()
                + " " + ex.getDate() + " " + ex.getType() + " " + ex.getDuration());
        // The user-defined medicine comes back from the server and is the first coded medicine
        // listed.
        assertEquals("MyInsulin", repo.getCodedMedicines().get(0).getName());
        assertEquals(6.5f, repo.getRangeById(q.getId()).getBeforeMeal(), 0.001);
        // Downloaded readings do not count as unsent, and the download flag is set.
        assertTrue(repo.getUnuploadedBloodGlucose().isEmpty() && PrefsHelper.isDownloaded(context));
    }

    @Test
    public void anExerciseSentWithoutDateOrMinutesComesBackSoAndStopsTheImport() throws Exception {
        // no screen saves this (AddExerciseActivity keeps no exercise under a minute and always dates it); UploadUtil
        // sends 0 minutes and a missing date as "", the server keeps and serves them so, and the import stops there
        Profile p = saveProfileWithRecords("Beijing");
        // The one exercise row that saveProfileWithRecords stored.
        Exercise odd = repo.getExercisesByProfile(p.getId()).get(0);
        // A null date and zero minutes, saved over that row.
        odd.setDate(null); odd.setDuration(0);
        repo.saveExercise(odd);
        UploadUtil.uploadAllData(context, repo, "device-token", CryptoHelper.generateKey(), results::add);
        await(() -> results.size() == 1);
        Map<String, Object> kept = account().records.get("Exercise").get("ex-1");
        // The server holds both missing values as empty strings.
        assertEquals("", kept.get("Duration"));
        assertEquals("", kept.get("Time"));

        // Only the tables are emptied here; the preferences are left as they were.
        repo.clearAllTables();
        Medicine builtIn = new Medicine();
        builtIn.setCode("1"); builtIn.setName("Humalog"); builtIn.setType(0); builtIn.setGuid("m-0");
        repo.addMedicine(builtIn);
        DataSyncUtils.downloadAllData(context, repo, results::add);
        await(() -> results.size() == 2);
        int id = repo.getProfileByGuid(p.getGuid()).getId();
        // The BMI is imported but neither the exercise nor the appointment is. The import reached
        // the BMI before the exercise and ended there, before the appointments.
        assertEquals(1, repo.getBmis(id).size());
        assertTrue(repo.getExercisesByProfile(id).isEmpty() && repo.getAppointments(id).isEmpty());
    }

    @Test
    public void trackingCallsReachTheServer() throws Exception {
        // BloodGlucoseActivity.sendTrack (monthly glucose tab) and AppInvitationActivity (SMS share)
        UploadUtil.trackDashboard(context, new JSONObject().put("Message", "").put("Category", 0).put("Type", 1)
                .put("ProfileId", 5), results::add);
        UploadUtil.trackShareApp(context, 2, results::add);
        await(() -> results.size() == 2);
        assertEquals(Collections.nCopies(2, DiabetesBaseHandler.ACTION_SUCCESS), results);
        // the two calls run side by side: either may reach the server first
        assertTrue(account().events.toString().contains("{Event=trackdashboard, Category=0, Type=1, ProfileId=5}"));
        assertTrue(account().events.toString().contains("{Event=trackshareapp"));
        // The body received on that path carries Type as the string "2", though the int 2 was
        // passed.
        assertEquals("2", server.received.get("/diabetes/api/trackshareapp").get("Type"));
    }
}
