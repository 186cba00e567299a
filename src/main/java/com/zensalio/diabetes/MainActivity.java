/*
 * Hosts the five-tab main screen, where each tab embeds another activity, and runs the startup
 * work. onCreate initialises push and the shared repository, encrypts stored profile contact
 * fields once, builds the tabs and shows a splash image. It then walks a chain of first-run flags
 * to choose between the guide and the login screen, seeds medicines and learning topics, copies a
 * bundled database and finally syncs. Syncing uploads local data when the stored first-login value
 * is 1. When that value is 0 and no download has finished, it wipes local reminders and tables,
 * then downloads everything behind a blocking progress dialog. Tab buttons, push intents and
 * returning child activities all refresh the unread-update badge.
 */
package com.zensalio.diabetes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zensalio.diabetes.activity.awareness.AwarenessActivity;
import com.zensalio.diabetes.activity.guide.GuideActivity;
import com.zensalio.diabetes.activity.learn.LearnActivity;
import com.zensalio.diabetes.activity.lilly.InjectionMenuActivity;
import com.zensalio.diabetes.activity.login.LoginActivity;
import com.zensalio.diabetes.activity.profile.CaredPeopleActivity;
import com.zensalio.diabetes.activity.profile.TrackingHomeActivity;
import com.zensalio.diabetes.activity.setting.SettingActivity;
import com.zensalio.diabetes.activity.update.UpdateActivity;
import com.zensalio.diabetes.activity.widget.EditableMessageDialog;
import com.zensalio.diabetes.activity.widget.ItemSelectedListener;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.pen.activity.DiabetesPenProfileListActivity;
import com.zensalio.diabetes.pen.util.StreamCopier;
import com.zensalio.diabetes.utils.AesKeyPair;
import com.zensalio.diabetes.utils.AnimationUtil;
import com.zensalio.diabetes.utils.CryptoHelper;
import com.zensalio.diabetes.utils.DataSyncUtils;
import com.zensalio.diabetes.utils.PlistUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as the click listener for all five tab buttons and as the item-selection listener. A
 * selection simply restarts the full download.
 */
public class MainActivity extends TabActivity implements View.OnClickListener,
        ItemSelectedListener {
    /**
     * Set to the newest instance in onCreate and never reset here. Other code that calls
     * getSingleBean sees the most recently created main screen, or null before the first onCreate.
     */
    public static MainActivity singleBean = null;
    private TabHost tabHost;
    private ProgressDialog progressDialog;
    private DiabetesRepository repository;
    /**
     * Stays -1 until syncOnLaunch reads the stored value. Only 1 (upload) and 0 (wipe and
     * download) lead to any sync work.
     */
    private int firstLogin = -1;
    /**
     * Cached from preferences in syncOnLaunch. This field and dataDownloaded are only read there.
     */
    private boolean profileUploaded = false;
    private boolean dataDownloaded = false;
    /**
     * Taken from the launch intent extras in onCreate, before setupTabs reads them. setupTabs
     * gives the update flag priority, then care, then the pen flag.
     */
    private boolean jpushUpdateFlag;
    private boolean freePenFlag;
    private boolean careFlag;
    /**
     * Found in onCreate before setupTabs runs. setUpdateNotification and hideUpdateNotification
     * dereference it without a null check.
     */
    private TextView updateBadge;
    /**
     * Public and also reachable through getProfileId and setProfileId. Nothing else in this class
     * reads it.
     */
    public int selectedProfileId;

    EditableMessageDialog messageDialog;

    /**
     * Filled from the application context in onCreate, so it is null until the first instance is
     * created.
     */
    public static String PACKAGE_NAME;

    public int getProfileId() {
        return selectedProfileId;
    }

    /**
     * Releases the shared repository's helper when the host screen is destroyed. A later onCreate
     * calls DiabetesRepository.initialize again before using the repository.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DiabetesRepository repository = DiabetesRepository.getInstance();
        repository.releaseHelper();
    }

    /**
     * Runs its body only while no key is stored under PROFILE_ENCRYPT_KEY. It generates a key,
     * stores its exported form, then rewrites each profile's phone number, province and city as
     * ciphertext. Because the key is committed before any profile is touched, the stored key is
     * what marks the migration as done on later launches. loadEncryptionKey reads the same
     * preference for uploads.
     */
    private void migrateProfileEncryption() {
        SharedPreferences prefs = getSharedPreferences("systemInfo",
                Context.MODE_PRIVATE);
        String encryptKeyString = prefs.getString("PROFILE_ENCRYPT_KEY", null);
        if (encryptKeyString == null) {
            AesKeyPair key;
            try {
                key = CryptoHelper.generateKey();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("PROFILE_ENCRYPT_KEY", CryptoHelper.exportKey(key));
                // commit writes synchronously, so the key is persisted before any profile is
                // encrypted with it.
                editor.commit();
                List<Profile> profiles = repository.getAllProfiles();
                for (int i = 0; i < profiles.size(); i++) {
                    Profile p = profiles.get(i);
                    if (key != null) {
                        try {
                            // Null or empty fields are left untouched, so only non-empty values
                            // become ciphertext.
                            if (p.getPhoneNum() != null
                                    && !"".equals(p.getPhoneNum())) {
                                p.setPhoneNum(CryptoHelper.encrypt(p.getPhoneNum(), key));
                            }
                            if (p.getProvince() != null
                                    && !"".equals(p.getProvince())) {
                                p.setProvince(CryptoHelper.encrypt(p.getProvince(), key));
                            }

                            if (p.getCity() != null
                                    && !"".equals(p.getCity())) {
                                p.setCity(CryptoHelper.encrypt(p.getCity(), key));
                            }
                            // Each profile is saved on its own. If encoding throws for one
                            // profile, that profile is not saved and the loop moves on to the
                            // next.
                            repository.saveProfile(p);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * AlarmManager.cancel matches an equivalent PendingIntent. For that reason the action string
     * and the reminder id used as the request code must equal those the alarm was set with.
     * Reminders with id 0 are skipped.
     */
    private void cancelReminderAlarm(Reminder item) {
        if (item.getId() != 0) {
            Intent intent = new Intent("com.zensalio.notificationOtherReminder");
            PendingIntent pi = PendingIntent.getBroadcast(this, item.getId(),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        }
    }

    /**
     * The listener receives this activity. showHelpImgWithPicId later shows this same image view
     * with different pictures.
     */
    private void setupHelpButton() {
        ImageView helpButton = (ImageView) findViewById(R.id.help_btn);
        helpButton.setOnClickListener(new HideOnClickListener(this));
    }

    private void showProgressDialog() {
        // Built once and then reused. It is not cancelable, so it stays up until
        // onActionFinished runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.now_loading));
        }
        // Showing only when it is hidden means a second download started while one is running
        // reuses the visible dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so it can be called after
     * any action without checks.
     */
    final void onActionFinished() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Chooses one sync path from stored flags. Example: firstLogin 0, not downloaded, not all
     * deleted: alarms are cancelled, tables cleared, allDeleted saved, then the download starts.
     * On a later launch where the download is still unfinished, allDeleted is true, so only the
     * download is retried. Any other firstLogin value does nothing.
     */
    private void syncOnLaunch() {
        // A stored profile id of zero or less causes the periodic-login preference to be saved as
        // true before the flags are read.
        if (PrefsHelper.getProfileId(this) <= 0) {
            PrefsHelper.savePeriodicLogin(this, true);
        }

        profileUploaded = PrefsHelper.isUploaded(this);
        dataDownloaded = PrefsHelper.isDownloaded(this);
        firstLogin = PrefsHelper.getFirstLogin(this);
        if (firstLogin == 1) {
            if (!profileUploaded) {
                uploadData();
            }
        } else if (firstLogin == 0 && !dataDownloaded) {
            if (!PrefsHelper.isAllDeleted(this)) {
                cancelAllReminders();
            }
            downloadData();
        }
    }

    /**
     * Also started from onItemSelected. The ActionResultCallback gets this activity, and
     * onActionFinished and onActionSucceeded are the package-private hooks on it.
     */
    private void downloadData() {
        // The dialog is not cancelable, so it stays up until onActionFinished runs.
        showProgressDialog();
        ActionResultCallback callback = new ActionResultCallback(this);
        DataSyncUtils.downloadAllData(this, repository, callback);
    }

    /**
     * Unlike downloadData, this shows no progress dialog. The key may be null when none is stored
     * or it fails to import, and that null is passed on as is.
     */
    private void uploadData() {
        String deviceUUID = buildDeviceUuid();
        AesKeyPair key = loadEncryptionKey();
        IgnoredResultCallback syncCallback = new IgnoredResultCallback(this);
        UploadUtil.uploadAllData(this, repository, deviceUUID, key, syncCallback);
    }

    public static MainActivity getSingleBean() {
        return singleBean;
    }

    /**
     * Alarms must be cancelled before clearAllTables, because the reminder rows supply the ids
     * needed to rebuild each PendingIntent. Saving allDeleted afterwards stops syncOnLaunch from
     * wiping again on the next launch.
     */
    private void cancelAllReminders() {
        List<Reminder> reminders = repository.getAllReminders();

        if (reminders != null && reminders.size() > 0) {
            for (int i = 0; i < reminders.size(); i++) {
                cancelReminderAlarm(reminders.get(i));
            }
        }

        repository.clearAllTables();
        PrefsHelper.saveAllDeleted(this, true);
    }

    /**
     * Acts only when the current tab's activity is TrackingHomeActivity. Profile and tags are
     * initialised before the dashboard is refreshed, and the first-run help is shown last.
     */
    final void onActionSucceeded() {
        Activity activity = getCurrentActivity();
        if (activity instanceof TrackingHomeActivity) {
            ((TrackingHomeActivity) activity).initProfileAndTags();
            ((TrackingHomeActivity) activity).refreshDashboard();
            ((TrackingHomeActivity) activity).showFirstRunHelp();
        }
    }

    /**
     * The tab tags tab1 to tab5 are what onClick and refreshUpdateBadge switch on and compare
     * against. The order of addTab calls must match the index order used by
     * setBtnBackgroundSelected. setup with the local activity manager is required before tabs can
     * take intents as content.
     */
    private void setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(getLocalActivityManager());
        TabSpec tab1 = tabHost.newTabSpec("tab1");
        tab1.setIndicator("TAB 1", null);
        Intent intent1 = new Intent(this, TrackingHomeActivity.class);
        tab1.setContent(intent1);
        tabHost.addTab(tab1);

        TabSpec tab2 = tabHost.newTabSpec("tab2");
        tab2.setIndicator("TAB 2", null);
        Intent intent2 = new Intent(this, AwarenessActivity.class);
        tab2.setContent(intent2);
        tabHost.addTab(tab2);

        TabSpec tab3 = tabHost.newTabSpec("tab3");
        tab3.setIndicator("TAB 3", null);
        Intent intent3 = new Intent(this, LearnActivity.class);
        tab3.setContent(intent3);
        tabHost.addTab(tab3);

        TabSpec tab4 = tabHost.newTabSpec("tab4");
        tab4.setIndicator("TAB 4", null);
        Intent intent4 = new Intent(this, InjectionMenuActivity.class);
        tab4.setContent(intent4);
        tabHost.addTab(tab4);

        TabSpec tab5 = tabHost.newTabSpec("tab5");
        tab5.setIndicator("TAB 5", null);
        Intent intent5 = new Intent(this, SettingActivity.class);
        tab5.setContent(intent5);
        tabHost.addTab(tab5);

        // An alpha of 225 out of 255 gives a background that is about 88 percent opaque white.
        tabHost.setBackgroundColor(Color.argb(225, 255, 255, 255));

        tabHost.setOnTabChangedListener(new NoOpTabChangeListener(this));
        setupTabButtons();
        // A push or pen intent opens its screen on top without selecting a tab. Only when none of
        // the three flags is set does the first tab get selected and the badge get counted.
        if (jpushUpdateFlag || freePenFlag || careFlag) {
            if (jpushUpdateFlag) {
                openUpdateList();
            } else if (careFlag) {
                openCaredPeople();
            } else {
                refreshUpdateBadge();
                openPenProfileList();
            }
        } else {
            tabHost.setCurrentTab(0);
            int unreadCount = repository.countUnreadUpdates();
            setUpdateNotification(unreadCount);
        }
    }

    /**
     * Each button sends its clicks to onClick, which branches on the view id.
     */
    private void setupTabButtons() {
        Button updateBtn = (Button) findViewById(R.id.btnUpdate);
        updateBtn.setOnClickListener(this);
        Button awaBtn = (Button) findViewById(R.id.btnAwareness);
        awaBtn.setOnClickListener(this);
        Button laearnBtn = (Button) findViewById(R.id.btnLearn);
        laearnBtn.setOnClickListener(this);
        Button medicinBtn = (Button) findViewById(R.id.btnMedicine);
        medicinBtn.setOnClickListener(this);
        Button settingBtn = (Button) findViewById(R.id.btnSetting);
        settingBtn.setOnClickListener(this);
    }

    /**
     * Puts every tab icon into its off image and every label into orange. onClick and
     * setBtnBackgroundSelected then highlight exactly one tab.
     */
    private void resetTabColors() {
        ImageView updateImgBtn = (ImageView) findViewById(R.id.btnUpdateImg);
        updateImgBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.menubar_icon_home_off));
        Button updateBtn = (Button) findViewById(R.id.btnUpdate);
        updateBtn.setTextColor(getResources().getColor(R.color.orange));

        ImageView awaImgBtn = (ImageView) findViewById(R.id.btnAwarenessImg);
        awaImgBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.menubar_icon_assay_off));
        Button awaBtn = (Button) findViewById(R.id.btnAwareness);
        awaBtn.setTextColor(getResources().getColor(R.color.orange));

        ImageView learnImgBtn = (ImageView) findViewById(R.id.btnLearnImg);
        learnImgBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.menubar_icon_tools_off));
        Button laearnBtn = (Button) findViewById(R.id.btnLearn);
        laearnBtn.setTextColor(getResources().getColor(R.color.orange));

        ImageView medicineImgBtn = (ImageView) findViewById(R.id.btnMediImg);
        medicineImgBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.menubar_icon_medical_off));
        Button medicineBtn = (Button) findViewById(R.id.btnMedicine);
        medicineBtn.setTextColor(getResources().getColor(R.color.orange));

        ImageView settingImgBtn = (ImageView) findViewById(R.id.btnSettingImg);
        settingImgBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.menubar_icon_settings_off));
        Button settingBtn = (Button) findViewById(R.id.btnSetting);
        settingBtn.setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * Replaces all medicine records with the entries in the bundled Medicine.plist. Each dict
     * needs string values under mName, mId, mDetail and mType, and mType must parse as an int: an
     * mType of "2" stores type 2. Every entry gets a new random guid, so each reload produces
     * fresh guids.
     */
    private void loadMedicinePlist() {
        DiabetesRepository repository = DiabetesRepository.getInstance();
        repository.clearMedicineRecords();

        PListXMLParser parser = new PListXMLParser();
        PListXMLHandler handler = new PListXMLHandler();
        parser.setHandler(handler);
        try {
            parser.parse(getAssets().open("Medicine.plist"));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The plist root must be an array whose elements are all dicts.
        Array rootArray = (Array) ((PListXMLHandler) parser.getHandler()).getPlist().getRootElement();
        Dict eachDict;
        for (int j = 0; j < rootArray.size(); j++) {
            eachDict = (Dict) rootArray.get(j);
            Map<String, PListObject> strings = eachDict.getConfigMap();
            Medicine medicine = new Medicine();
            medicine.setName(((com.longevitysoft.android.xml.plist.domain.String) strings.get("mName")).getValue());
            medicine.setCode(((com.longevitysoft.android.xml.plist.domain.String) strings.get("mId")).getValue());
            medicine.setDetail(((com.longevitysoft.android.xml.plist.domain.String) strings.get("mDetail")).getValue());
            medicine.setType(Integer.parseInt(((com.longevitysoft.android.xml.plist.domain.String) strings.get("mType")).getValue()));
            medicine.setGuid(UUID.randomUUID().toString());
            repository.addMedicine(medicine);
        }

    }

    // push打开，更新列表
    private void openUpdateList() {
        JPushInterface.clearAllNotifications(this);
        Intent intent = new Intent();
        intent.setClass(this, UpdateActivity.class);
        // It is started for a result so that onActivityResult refreshes the badge when the user
        // comes back.
        startActivityForResult(intent, 0);
    }

    // push 打开，我的被关注者
    private void openCaredPeople() {
        JPushInterface.clearAllNotifications(this);
        Intent intent = new Intent();
        intent.setClass(this, CaredPeopleActivity.class);
        // Started for a result for the same reason: the return path refreshes the badge.
        startActivityForResult(intent, 0);
    }

    // 免费领取小蜜笔，我的血糖仪
    private void openPenProfileList() {
        JPushInterface.clearAllNotifications(this);
        Intent intent = new Intent(this, DiabetesPenProfileListActivity.class);
        // It is started without a result, so callers refresh the badge before opening it.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());
        PACKAGE_NAME = getApplicationContext().getPackageName();
        singleBean = this;
        // The repository must be initialised before getInstance below. The repository field must
        // be set before migrateProfileEncryption runs.
        DiabetesRepository.initialize(this);
        View macroLayoutView = ((LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.main_layout, null);
        setContentView(macroLayoutView);
        repository = DiabetesRepository.getInstance();
        // These extras have to be read before setupTabs, which decides the first screen from them.
        jpushUpdateFlag = getIntent().getBooleanExtra("JPUSH_UPDATE_FLAG", false);
        careFlag = getIntent().getBooleanExtra("JPUSH_CARE_FLAG", false);
        freePenFlag = getIntent().getBooleanExtra("freePen", false);
        // The badge must be found before setupTabs, which may call setUpdateNotification.
        updateBadge = (TextView) findViewById(R.id.updade_notification_badge);
        messageDialog = new EditableMessageDialog(this, this, "", "");

//        加密串联系人手机号码 省 市
        migrateProfileEncryption();

        setupTabs();
        setupHelpButton();
        showLoginView();

        UploadUtil.uploadCrashReport(this, repository,
                new SilentResultCallback(this));
        // Each key is checked in turn, and the chain stops at the first one reporting a first run.
        // The first two keys also reload medicines, the next two only open the guide. Only when
        // none fires is the login screen opened for a user without an account login.
        boolean firstRun = AppUtils.consumeFirstRunFlag(this,
                "FIRST_RUN_APP");
        if (firstRun) {
            loadMedicinePlist();
            Intent intent = new Intent(MainActivity.this, GuideActivity.class);
            startActivity(intent);
        } else {
            firstRun = AppUtils.consumeFirstRunFlag(this, "FIRST_RUN_APP_V2");
            if (firstRun) {
                loadMedicinePlist();
                Intent intent = new Intent(MainActivity.this, GuideActivity.class);
                startActivity(intent);
            } else {
                firstRun = AppUtils.consumeFirstRunFlag(this, "FIRST_RUN_APP_V3");
                if (firstRun) {
                    Intent intent = new Intent(MainActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    firstRun = AppUtils.consumeFirstRunFlag(this, "FIRST_RUN_APP_V3_1");
                    if (firstRun) {
                        Intent intent = new Intent(MainActivity.this, GuideActivity.class);
                        startActivity(intent);
                    } else {
//                    首次进入app登录界面的判断
                        if (!AppUtils.hasAccountLogin(this)) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
        // This key is checked on its own, outside the guide chain. When it reports a first run,
        // the install tracking is sent.
        firstRun = AppUtils.consumeFirstRunFlag(this,
                "FIRST_RUN_MZ_TRACKER");
        if (firstRun) {
            PrefsHelper.sendInstallTracking(this);
        }
        // Learning topics are seeded only into an empty table, so existing topics are never
        // duplicated.
        if (this.repository.isLearnEmpty()) {
            this.repository.saveLearns(PlistUtils.loadLearnList(this,
                    "LearnKnowledgeTopics.plist"));
        }
        // 复制小蜜笔DiabetesPen.sqlite文件
        copyDiabetesPenDatabase();
        // Sync runs last, after the medicines, topics and pen database are in place.
        syncOnLaunch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("homeFinish", false)) {
            this.finish();
        }
        // The update-list extra takes priority over freePen, and at most one of the two screens is
        // opened. The badge is looked up again here when it is still null.
        if (intent.getBooleanExtra("JPUSH_UPDATE_FLAG", false)) {
            openUpdateList();
        } else if (intent.getBooleanExtra("freePen", false)) {
            if (updateBadge == null) {
                updateBadge = (TextView) findViewById(R.id.updade_notification_badge);
            }
            refreshUpdateBadge();
            openPenProfileList();
        }
        // The stored refreshDashboard flag is cleared only when the current tab is
        // TrackingHomeActivity. Otherwise it keeps its value.
        if (intent.getBooleanExtra("refreshDashboard", false)) {
            Activity activity = getCurrentActivity();
            if (activity instanceof TrackingHomeActivity) {
                ((TrackingHomeActivity) activity).showFirstRunHelp();
                SharedPreferences settings = getSharedPreferences("systemInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("refreshDashboard", false);
                editor.apply();
            }
        }
    }

    @Override
    protected void onPause() {
        // Every pause applies the slide-right transition pair.
        super.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // A pair set in AnimationUtil is used once and then cleared. The login check runs only in
        // the default branch, so a restart after such a custom transition skips it.
        if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
            super.overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
            AnimationUtil.clear();
        } else {
            super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            if (!AppUtils.hasAccountLogin(this)) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setProfileId(int selectedProfileId) {
        this.selectedProfileId = selectedProfileId;
    }

    /** Highlights tab button n (1 to 5, as the tags tab1 to tab5) as onClick does, without switching tabs. */
    public void setBtnBackgroundSelected(int n) {
        resetTabColors();
        // The three arrays are in tab order. Example: n = 4 picks index 3, which is btnMedicine,
        // btnMediImg and the medical_on icon. Any n outside 1 to 5 throws
        // ArrayIndexOutOfBoundsException.
        int[] buttons = {R.id.btnUpdate, R.id.btnAwareness, R.id.btnLearn, R.id.btnMedicine, R.id.btnSetting};
        int[] images = {R.id.btnUpdateImg, R.id.btnAwarenessImg, R.id.btnLearnImg, R.id.btnMediImg, R.id.btnSettingImg};
        int[] icons = {R.drawable.menubar_icon_home_on, R.drawable.menubar_icon_assay_on, R.drawable.menubar_icon_tools_on,
                R.drawable.menubar_icon_medical_on, R.drawable.menubar_icon_settings_on};
        ((Button) findViewById(buttons[n - 1])).setTextColor(getResources().getColor(R.color.choose_bg));
        ((ImageView) findViewById(images[n - 1])).setImageDrawable(getResources().getDrawable(icons[n - 1]));
    }

    @Override
    public void onClick(View v) {
        resetTabColors();
        // The cast holds because setupTabButtons registers this listener only on the five Buttons.
        Button selectedBtn = (Button) v;
        selectedBtn.setTextColor(getResources().getColor(R.color.choose_bg));
        if (v.getId() == R.id.btnUpdate) {
            tabHost.setCurrentTabByTag("tab1");
            ImageView buttonImg = (ImageView) findViewById(R.id.btnUpdateImg);
            buttonImg.setImageDrawable(getResources().getDrawable(R.drawable.menubar_icon_home_on));
            int unreadCount = repository.countUnreadUpdates();
            setUpdateNotification(unreadCount);
        } else if (v.getId() == R.id.btnAwareness) {
            tabHost.setCurrentTabByTag("tab2");
            ImageView buttonImg = (ImageView) findViewById(R.id.btnAwarenessImg);
            buttonImg.setImageDrawable(getResources().getDrawable(R.drawable.menubar_icon_assay_on));
            int unreadCount = repository.countUnreadUpdates();
            setUpdateNotification(unreadCount);
        } else if (v.getId() == R.id.btnLearn) {
            tabHost.setCurrentTabByTag("tab3");
            ImageView buttonImg = (ImageView) findViewById(R.id.btnLearnImg);
            buttonImg.setImageDrawable(getResources().getDrawable(R.drawable.menubar_icon_tools_on));
        } else if (v.getId() == R.id.btnMedicine) {
            tabHost.setCurrentTabByTag("tab4");
            ImageView buttonImg = (ImageView) findViewById(R.id.btnMediImg);
            buttonImg.setImageDrawable(getResources().getDrawable(R.drawable.menubar_icon_medical_on));
            int unreadCount = repository.countUnreadUpdates();
            setUpdateNotification(unreadCount);
        } else if (v.getId() == R.id.btnSetting) {
            tabHost.setCurrentTabByTag("tab5");
            ImageView buttonImg = (ImageView) findViewById(R.id.btnSettingImg);
            buttonImg.setImageDrawable(getResources().getDrawable(R.drawable.menubar_icon_settings_on));
            int unreadCount = repository.countUnreadUpdates();
            setUpdateNotification(unreadCount);
        }
    }

    /**
     * Recounts the unread updates in the repository and shows the result.
     */
    public void setUpdateNotification() {
        setUpdateNotification(repository.countUnreadUpdates());
    }

    public void setUpdateNotification(int unreadCount) {
        // Example: 0 hides the badge, 7 shows "7" and 150 shows "99+". Any other nonzero value,
        // negatives included, is shown as its number.
        if (unreadCount == 0) {
            updateBadge.setVisibility(View.INVISIBLE);
        } else {
            String count = String.valueOf(unreadCount);
            if (unreadCount > 99) {
                count = "99+";
            }
            updateBadge.setText(count);
            updateBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored. Any returning child started for a result only
        // refreshes the badge.
        refreshUpdateBadge();
    }

    //	显示提示层
    public void showHelpImgWithPicId(int picID) {
        ImageView helpImg = (ImageView) findViewById(R.id.help_btn);
        helpImg.setVisibility(View.VISIBLE);
        helpImg.setImageResource(picID);
    }

    //	显示启动页，1s后消失
    public void showLoginView() {
        ImageView loginImg = (ImageView) findViewById(R.id.loginscreen_btn);
        loginImg.setVisibility(View.VISIBLE);
        Handler handle = new Handler();
        handle.postDelayed(new ImageFadeRunnable(this, loginImg), 1000);
    }

    public void hideUpdateNotification() {
        updateBadge.setVisibility(View.INVISIBLE);
    }

    /**
     * ANDROID_ID's hash forms the high 64 bits. The device id hash, shifted up 32 bits and OR-ed
     * with the SIM serial hash, forms the low 64 bits. Concatenating with "" turns a null value
     * into the text "null", so a missing value still hashes the same way every time.
     */
    private String buildDeviceUuid() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
                + android.provider.Settings.Secure.getString(
                getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Returns null when no key is stored or when importing it throws InvalidKeyException.
     */
    private AesKeyPair loadEncryptionKey() {
        SharedPreferences prefs = getSharedPreferences("systemInfo",
                Context.MODE_PRIVATE);
        String encryptKeyString = prefs.getString("PROFILE_ENCRYPT_KEY", null);
        AesKeyPair key = null;
        if (encryptKeyString != null) {
            try {
                key = CryptoHelper.importKey(encryptKeyString);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    private void refreshUpdateBadge() {
        // While tab3 is current, the badge keeps its last value instead of being recounted.
        if (!"tab3".equals(tabHost.getCurrentTabTag())) {
            int unreadCount = repository.countUnreadUpdates();
            setUpdateNotification(unreadCount);
        }
    }

    @Override
    public void onItemSelected(int position, int bloodSugarType, String itemName) {
        downloadData();
    }

    //    复制小蜜笔数据库文件
    private void copyDiabetesPenDatabase() {
        SharedPreferences dbSp = getSharedPreferences("update_list_time", MODE_PRIVATE);
        String db = dbSp.getString("db", "");
        if ("".equals(db)) {
            // getFilesDir().getParent() is the app's data folder, so the copy lands in its
            // databases subfolder, where Android opens named databases by default.
            String path = getFilesDir().getParent() + "/databases";
            File f = new File(path);
            if (!f.exists()) {
                f.mkdir();
            }
            try {
                InputStream in = getAssets().open("DiabetesPen.sqlite");
                FileOutputStream cout = new FileOutputStream(path + "/DiabetesPen.sqlite");
                new StreamCopier(in, cout).copy();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor dbEditor = dbSp.edit();
            dbEditor.putString("db", "done");
            dbEditor.apply();
        }
    }
}
