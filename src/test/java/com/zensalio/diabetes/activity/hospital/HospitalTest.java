/*
 * Drives the hospital screens under Robolectric. A profile flagged as a Lilly user opens
 * InjectionMenuActivity, and its grid item 3 starts HospitalActivity, which fetches the hospital
 * list from StandInServer into the local repository. From there the tests reach the region pickers
 * and list, the nearby-hospitals map and the detail screen. setUp adds two rows to the server and
 * sets the system properties that LocationClient names for the user's position. Each screen is
 * built from the intent the previous one started, with the main looper idled between steps, and
 * tearDown stops the server.
 */
package com.zensalio.diabetes.activity.hospital;

import static com.zensalio.diabetes.server.StandInServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import com.baidu.location.LocationClient;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.lilly.InjectionMenuActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.data.HospitalRepository;
import com.zensalio.diabetes.model.Hospital;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Hospitals, from the Lilly tab's menu item 3, against the server stand-in; I stand at 39.90 N 116.40 E. */
@RunWith(RobolectricTestRunner.class)
public class HospitalTest {
    /**
     * Started fresh for each test; tests read and change its hospitals, hospitalVersion, calls and
     * received data.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForApp();
        // These rows join the ones the server already holds, since the first test expects 4
        // hospitals in all. Location is "longitude,latitude", so 39.93 lies 0.03° north of the
        // user, which is about 3.3 km.
        server.hospitals.add(hospital("3", "第三药房", "010-30000003", "116.40,39.93")); // 3.3 km north
        server.hospitals.add(hospital("4", "第四药房", "010-40000004", "116.40,39.99")); // 10 km north
        // Must be set before open() so that the map and detail screens measure distances from
        // 39.90 N, 116.40 E.
        System.setProperty(LocationClient.LATITUDE_PROPERTY, "39.90");
        System.setProperty(LocationClient.LONGITUDE_PROPERTY, "116.40");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one server row under the column names the app parses; StoreNumber is the four-letter
     * text "null", not a Java null, and StoreAddress is the city plus the name.
     */
    private static java.util.Map<String, Object> hospital(String id, String name, String tel, String location) {
        return row("Id", id, "Province", "北京市", "City", "北京市", "StoreName", name, "ChainStoreName", "连锁",
                "StoreNumber", "null", "StoreAddress", "北京市" + name, "StoreTelphone", tel, "Location", location);
    }

    /**
     * Runs every task queued on the main looper so that posted callbacks have finished before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, after the 200 ms in which the app ignores repeated taps (AppUtils.isDebounceElapsed). */
    private static void tap(View v) throws InterruptedException {
        // 210 ms clears the 200 ms debounce window with 10 ms to spare.
        Thread.sleep(210);
        v.performClick();
        idle();
    }

    /**
     * Does not idle the looper: callers either start the next activity from the recorded intent or
     * tap again at once.
     */
    private static void tapRow(ListView list, int row) throws InterruptedException {
        Thread.sleep(210);
        list.performItemClick(null, row, row);
    }

    /**
     * setup() takes the activity through create, start and resume before the looper is idled.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** A Lilly-pen user taps menu item 3; the screen waits for the server's list. */
    private HospitalActivity open() throws InterruptedException {
        // Clearing the tables leaves this profile as the only one; setLillyUser(1) is what makes
        // the Lilly menu show.
        DiabetesRepository.initialize(RuntimeEnvironment.getApplication());
        DiabetesRepository.getInstance().clearAllTables();
        Profile p = new Profile();
        p.setName("Li");
        p.setLillyUser(1);
        DiabetesRepository.getInstance().saveProfile(p);
        InjectionMenuActivity menu = start(InjectionMenuActivity.class, null);
        ((GridView) menu.findViewById(R.id.gv_lilly_injection_menu)).performItemClick(null, 3, 3);
        HospitalActivity h = start(HospitalActivity.class, shadowOf(menu).getNextStartedActivity());
        // Polls up to 500 times at 10 ms, about 5 s, until the pharmacy version stored in prefs
        // equals the server's, which marks the download as done; on timeout it returns anyway and
        // the test's own assertions fail.
        for (int i = 0; i < 500 && PrefsHelper.getPharmacyVersion(h) != server.hospitalVersion; i++) {
            Thread.sleep(10);
            idle();
        }
        return h;
    }

    private HospitalMapActivity nearMe() throws InterruptedException {
        HospitalActivity h = open();
        tap(h.findViewById(R.id.map_girl));
        return start(HospitalMapActivity.class, shadowOf(h).getNextStartedActivity());
    }

    /** Near me, then the second nearest (第三药房). */
    private HospitalDetailActivity detail() throws InterruptedException {
        HospitalMapActivity map = nearMe();
        // Row 1 is 第三药房 because the map list is sorted by distance, with 第一药房 first.
        tapRow(map.findViewById(R.id.hospital_list), 1);
        return start(HospitalDetailActivity.class, shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void newerServerListReplacesRowsAndVersion() throws Exception {
        // Setting the version before open() makes the app download the list, so the test can check
        // the stored version, the row count and that the version endpoint was called before the
        // list endpoint.
        server.hospitalVersion = 3;
        open();
        assertEquals(3, PrefsHelper.getPharmacyVersion(RuntimeEnvironment.getApplication()));
        assertEquals(4, HospitalRepository.getInstance().getAllHospitals().size());
        assertTrue(server.calls.indexOf("/diabetes/api/hospitallist/version") < server.calls.indexOf("/diabetes/api/hospitallist"));
    }

    @Test
    public void browseByProvinceAndCity() throws Exception {
        HospitalActivity h = open();
        // Province 0 (北京市) and then city 0 are chosen, so the list holds only the 3 hospitals in
        // that city.
        tap(h.findViewById(R.id.region_row_province));
        ListView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.region_dialog_list);
        assertEquals("北京市", provinces.getItemAtPosition(0));
        assertEquals("上海市", provinces.getItemAtPosition(1));
        tapRow(provinces, 0);
        tap(h.findViewById(R.id.region_row_city));
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.region_dialog_list), 0);
        tap(h.findViewById(R.id.submit_button));
        HospitalListActivity list = start(HospitalListActivity.class, shadowOf(h).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.hospital_listview);
        assertEquals(3, rows.getCount());
        assertEquals("第三药房", ((Hospital) rows.getItemAtPosition(0)).getName()); // di san < di si < di yi
        tapRow(rows, 2);
        // The tapped row's Hospital travels to the next screen as the Serializable extra
        // "hospital".
        Hospital picked = (Hospital) shadowOf(list).getNextStartedActivity().getSerializableExtra("hospital");
        assertEquals("第一药房", picked.getName());
    }

    @Test
    public void nearMeMarksHospitalsWithinRadius() throws Exception {
        HospitalMapActivity map = nearMe();
        // The default radius shows 2 markers, 第一药房 and 第三药房 at 3.3 km, and leaves out 第四药房 at 10
        // km; menu_third widens it to 3.
        assertEquals(2, map.mBaiduMap.getMarkers().size());
        assertEquals("第一药房", map.list.get(0).getName());
        assertEquals("第三药房", map.list.get(1).getName());
        // Waits out the debounce window, since clickMarker does not go through tap().
        Thread.sleep(210);
        map.mBaiduMap.clickMarker(map.mBaiduMap.getMarkers().get(1));
        assertEquals("第三药房", ((Button) map.mBaiduMap.getInfoWindow().getBitmapDescriptor().getView()).getText());
        tap(map.findViewById(R.id.common_more_wrapper));
        map.popupWindow.getContentView().findViewById(R.id.menu_third).performClick();
        idle();
        assertEquals(3, ((ListView) map.findViewById(R.id.hospital_list)).getCount());
        assertEquals(3, map.mBaiduMap.getMarkers().size()); // the markers of the last radius only
        assertEquals("第一药房", map.list.get(0).getName()); // nearest the user, not the tapped marker
        assertFalse(map.popupWindow.isShowing());
        // After the route button the map is no longer waiting to center, and its latitude is back
        // at the user's 39.90.
        tap(map.findViewById(R.id.create_route_button));
        idle();
        assertFalse(map.needCenter);
        assertEquals(39.90, map.latitude, 1e-9);
    }

    @Test
    public void detailShowsMyDistance() throws Exception {
        HospitalDetailActivity d = detail();
        // 3.3 km is shown with one decimal and the 公里 suffix.
        assertEquals("3.3公里", ((TextView) d.findViewById(R.id.hospital_address_text)).getText().toString());
        assertEquals(2, d.baiduMap.getMarkers().size());
    }

    @Test
    public void distancesShowUnderACommaLocale() throws Exception {
        // The German locale uses a decimal comma, yet "3.3" is expected, so distance text must not
        // follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        HospitalMapActivity map = nearMe();
        ListView list = map.findViewById(R.id.hospital_list);
        // getView(1) builds the second row's view afresh to read its distance text.
        assertEquals("3.3", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.distance_textview)).getText().toString());
        Thread.sleep(210);
        map.mBaiduMap.clickMarker(map.mBaiduMap.getMarkers().get(1));
        assertEquals("第三药房", ((Button) map.mBaiduMap.getInfoWindow().getBitmapDescriptor().getView()).getText());
        tapRow(list, 1);
        HospitalDetailActivity d = start(HospitalDetailActivity.class, shadowOf(map).getNextStartedActivity());
        assertEquals("3.3公里", ((TextView) d.findViewById(R.id.hospital_address_text)).getText().toString());
    }

    @Test
    public void callDialsNumberWithoutHyphens() throws Exception {
        HospitalDetailActivity d = detail();
        tap(d.findViewById(R.id.hospital_call_text));
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The hyphen in 010-30000003 is dropped before the number is dialled.
        assertEquals("tel:01030000003", call.getDataString());
    }

    @Test
    public void navigateOpensBaiduMaps() throws Exception {
        HospitalDetailActivity d = detail();
        tap(d.findViewById(R.id.map_info));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming closes the dialog and starts an intent aimed at the package
        // com.baidu.BaiduMap.
        dialog.findViewById(R.id.hospital_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("com.baidu.BaiduMap", shadowOf(d).getNextStartedActivity().getPackage());
    }
}
