/*
 * Creates or edits one user profile (name, photo, sex, birthday, diabetes type, diagnosis date,
 * phone, province and city, plus two checkbox flags) and saves or deletes it through
 * DiabetesRepository. onCreate reads the profile id from the intent, then either builds a new
 * Profile with defaults or loads the stored one, decrypts its phone, province and city with the
 * stored key pair, and fills the form. Taps reach onClick, which opens wheel pickers; their
 * results come back through onSelect, which writes into the shared Profile and sets dataChanged.
 * Photo, crop and contact results arrive in onActivityResult under request codes 1 to 4, and
 * request code 50 handles the return from SelectProfileActivity. saveProfile checks the name and
 * the age, saveAndUpload encrypts the fields, stores the profile, writes the avatar files and
 * starts the upload, and deleteProfile removes the profile with its records and files.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.TwoButtonPopupWindow;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.ProfileDetailResultCode;
import com.zensalio.diabetes.utils.AesKeyPair;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.ContactUtils;
import com.zensalio.diabetes.utils.CryptoHelper;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.ImageUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.StringUtils;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.view.MediumTextView;
import com.zensalio.diabetes.widget.ArrayWheelTextAdapter;
import com.zensalio.diabetes.widget.CountdownDialog;
import com.zensalio.diabetes.widget.DateWheelDialog;
import com.zensalio.diabetes.widget.OnSelectListener;
import com.zensalio.diabetes.widget.SingleWheelDialog;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.Array;

import java.io.File;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * Acts as the click listener for every form row and for both popup menus, as the touch listener
 * for the phone field, and as the OnSelectListener that every wheel dialog reports back to.
 */
public class ProfileDetailActivity extends Activity implements View.OnClickListener, View.OnTouchListener, OnSelectListener {

    Button nameClearButton;
    Button phoneClearButton;

    /**
     * Id passed in the intent; 0 means a new profile. It keeps its starting value after a save, so
     * returnToSelectProfile can compare it with the saved profile's id.
     */
    private int profileId;
    /**
     * Stays null when no key is stored or the import fails, and then the phone, province and city
     * are read and saved without encryption.
     */
    private AesKeyPair keyPair = null;
    /**
     * Built once in onCreate and handed to UploadUtil.uploadProfile.
     */
    private String deviceUuid;
    private DiabetesRepository repository = DiabetesRepository.getInstance();

    Profile profile;
    /**
     * Set by every accepted picker choice and by every checkbox or contact change. Together with
     * photoChanged it decides whether Back shows the exit dialog.
     */
    boolean dataChanged = false;
    /**
     * saveProfile refuses to save while this is false. It is false for a new profile and for a
     * stored profile whose name is blank.
     */
    boolean hasName = false;
    boolean nameChanged = false;
    /**
     * True only after a new avatar was written to temp.png. It gates the photo promotion and the
     * name badge in saveAndUpload.
     */
    boolean photoChanged = false;
    /**
     * The round avatar on screen. It is recycled before being replaced and again in onDestroy.
     */
    private Bitmap avatarBitmap = null;

    private RelativeLayout contentView;

    private MediumTextView birthdayText;

    /**
     * File URI of the shared temp.jpg. The camera writes the capture to it and every crop request
     * writes its output to it, so it must be set before cropImage runs.
     */
    private Uri cameraImageUri;
    private File cameraImageFile;
    /**
     * Daemon timer that runs the delayed picker tasks. onDestroy cancels it so no task starts
     * after the activity has gone.
     */
    private final Timer timer = new Timer(true);

    private CountdownDialog countdownDialog;

    /**
     * Built lazily on first use and reused for every later show.
     */
    AlertDialog exitDialog = null;
    AlertDialog confirmDialog = null;

    private TwoButtonPopupWindow photoMenu = null;
    private TwoButtonPopupWindow contactMenu = null;

    /**
     * Created on first show and reused, except cityPicker, which is rebuilt every time because its
     * entries depend on the chosen province.
     */
    SingleWheelDialog sexPicker = null;
    SingleWheelDialog diabetesTypePicker = null;
    DateWheelDialog diagnosedDatePicker = null;
    DateWheelDialog birthdayPicker = null;
    private ImageView smsIcon = null;
    private ImageView lillyIcon = null;
    private TextView smsText = null;
    private TextView lillyText = null;

    TextView nameView;
    TextView phoneView;
    SingleWheelDialog provincePicker = null;
    SingleWheelDialog cityPicker = null;
    ScrollView scrollView = null;

    LinearLayout smsRow = null;

    EditText nameEditText = null;
    EditText phoneEditText = null;

    /**
     * Province names in the order of Provinces.plist. The order sets the row indexes in the
     * province picker.
     */
    private String[] provinces = null;

    /**
     * Maps each province name to its city names. loadProvinces fills it together with provinces.
     */
    private HashMap<String, String[]> cityMap = null;

    /**
     * The order of the steps matters. The profile must exist before refreshSmsState and
     * refreshLillyState read it, and setContentView must run before the activity-level
     * findViewById calls below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        profileId = intent.getIntExtra("profileId", 0);

        contentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.profile_detail_layout, null);

        // Device identifier built from the device id, SIM serial and Android id
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null return into the text "null", so the hashCode calls
        // below never receive null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android id hash fills the high 64 bits. In the low 64 bits, the device id hash is
        // shifted into the upper half and ORed with the SIM serial hash, so the same device, SIM
        // and Android id always give the same UUID.
        UUID uuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        deviceUuid = uuid.toString();

        SharedPreferences prefs = getSharedPreferences("systemInfo", MODE_PRIVATE);
        // The key is stored as text in the private "systemInfo" preferences. An import failure is
        // only logged and leaves keyPair null.
        String keyPairString = prefs.getString("PROFILE_ENCRYPT_KEY", null);
        if (keyPairString != null) {
            try {
                keyPair = CryptoHelper.importKey(keyPairString);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }

        nameView = ((TextView) contentView.findViewById(R.id.user_profile_name_text_view));
        phoneView = ((TextView) contentView.findViewById(R.id.user_profile_phone_text_view));
        nameClearButton = (Button) contentView.findViewById(R.id.user_profile_name_button_clear);
        phoneClearButton = (Button) contentView.findViewById(R.id.user_profile_phone_num_button_clear);
        birthdayText = ((MediumTextView) findViewById(R.id.user_profile_info_birthday_text_view));

        // These listeners hold a reference to the activity and are attached to views of the
        // inflated layout before it is set as the content.
        nameView.setOnFocusChangeListener(new NameFocusListener(this));
        phoneView.setOnFocusChangeListener(new PhoneFocusListener(this));
        nameClearButton.setOnClickListener(new ClearNameClickListener(this));
        phoneClearButton.setOnClickListener(new ClearPhoneClickListener(this));

        // New profiles start with diabetes type 2 shown and selected, and with the lillyUser flag
        // set to 1, which makes its checkbox start checked.
        if (profileId == 0) {
            profile = new Profile();
            this.hasName = false;
            TextView diabetesTypeTextView = (TextView) contentView.findViewById(R.id.user_profile_info_diabetestype_text_view);
            diabetesTypeTextView.setText(R.string.diabetes_type_2);
            diabetesTypeTextView.setHint(null);
            profile.setDiabetesType(2);
            profile.setLillyUser(1);
        } else {
            profile = repository.getProfile(profileId);
            // The three fields are decrypted one after another inside a single try. If one fails,
            // the failure is logged and any field after it keeps its stored, encrypted text.
            if (keyPair != null) {
                try {
                    if (profile.getPhoneNum() != null && !profile.getPhoneNum().equals("")) {
                        String decPhoneNum = CryptoHelper.decrypt(profile.getPhoneNum(), keyPair);
                        profile.setPhoneNum(decPhoneNum);
                    }

                    if (profile.getProvince() != null && !profile.getProvince().equals("")) {
                        String decProvince = CryptoHelper.decrypt(profile.getProvince(), keyPair);
                        profile.setProvince(decProvince);
                    }

                    if (profile.getCity() != null && !profile.getCity().equals("")) {
                        String decCity = CryptoHelper.decrypt(profile.getCity(), keyPair);
                        profile.setCity(decCity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // fillFormFromProfile recomputes hasName from the stored name, so this value only
            // holds for a non-blank name.
            this.hasName = true;
            fillFormFromProfile();
        }

        // Views found through the activity, rather than through contentView, exist only from this
        // point on.
        setContentView(contentView);

        nameEditText = (EditText) findViewById(R.id.user_profile_name_text_view);
        phoneEditText = (EditText) findViewById(R.id.user_profile_phone_text_view);
        // The overlay is shown while a wheel picker is open. While it is visible, onClick ignores
        // taps.
        overlay = findViewById(R.id.overlay);

        bindClickListeners();
        bindTextWatchers();

        smsIcon = (ImageView) findViewById(R.id.user_profile_info_sms_icon);
        smsText = (TextView) findViewById(R.id.user_profile_info_sms_text);
        // The checkbox views must be looked up before the refresh, because refreshSmsState writes
        // into them at once.
        refreshSmsState();

        lillyIcon = (ImageView) findViewById(R.id.user_profile_info_lilly_icon);
        lillyText = (TextView) findViewById(R.id.user_profile_info_lilly_text);
        // Besides updating the row, this sends a tracking event, so opening the screen reports the
        // flag's current value.
        refreshLillyState();

        // Callers set isClickSms to land the screen on the SMS row.
        if (intent.getBooleanExtra("isClickSms", false)) {
            scrollToSmsRow();
        }

        // The province picker and city picker read provinces and cityMap, which are filled here.
        loadProvinces();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending picker tasks are dropped. No new task can be scheduled on the timer after this.
        timer.cancel();

        // The avatar may already have been recycled during a photo swap, so it is checked before
        // recycling.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
    }

    /**
     * Back goes through the unsaved-changes check and is consumed there.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackRequested();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A tracking failure is swallowed so that it never stops the screen from resuming.
            PrefsHelper.sendTrackingEventWithType(ProfileDetailActivity.this, "100029667&rt=2&o=&ViewPage=ProfileEdit");
        } catch (Exception e) {
        }
    }

    /**
     * Receives the result of every wheel dialog. The dialog's anchor view identifies the picker,
     * and strings holds the selected values in wheel order.
     */
    @Override
    public void onSelect(View view, String[] strings) {

        // The overlay is hidden before the null check, so a cancelled picker also unblocks clicks.
        overlay.setVisibility(View.GONE);

        // A null result means nothing was chosen, so the profile and dataChanged are left as they
        // were.
        if (strings == null) {
            return;
        }

        dataChanged = true;

        if (R.id.user_profile_info_sex_row == view.getId()) {
            TextView sexTextView = (TextView) findViewById(R.id.user_profile_info_sex_text_view);
            sexTextView.setText(strings[0]);
            // Anything other than the male label is stored as 2, matching the two entries of the
            // sex picker.
            if (strings[0].equals(getString(R.string.male))) {
                profile.setSex(1);
            } else {
                profile.setSex(2);
            }
            sexPicker.dismiss();
        } else if (R.id.user_profile_info_diabetestype_row == view.getId()) {
            TextView diabetesTypeTextView = (TextView) findViewById(R.id.user_profile_info_diabetestype_text_view);
            diabetesTypeTextView.setText(strings[0]);
            // Types 1 to 5 follow the adapter order in showDiabetesTypePicker, which selects index
            // type - 1, and Consts.Diabetes_Type_Map's numbering. Keep the lists in step.
            if (strings[0].equals(getString(R.string.diabetes_type_1))) {
                profile.setDiabetesType(1);
            } else if (strings[0].equals(getString(R.string.diabetes_type_2))) {
                profile.setDiabetesType(2);
            } else if (strings[0].equals(getString(R.string.gestational))) {
                profile.setDiabetesType(5);
            } else if (strings[0].equals(getString(R.string.other))) {
                profile.setDiabetesType(3);
            } else if (strings[0].equals(getString(R.string.pre_diabetes))) {
                profile.setDiabetesType(4);
            }
            diabetesTypePicker.dismiss();
        } else if (R.id.user_profile_info_birthday_row == view.getId()) {
            // The result keeps the current time of day. Calendar months are zero-based, so a month
            // string of "7" is stored as index 6.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]) - 1, Integer.valueOf(strings[2]));
            profile.setBirthday(calendar.getTimeInMillis());
            TextView birthdayTextView = (TextView) findViewById(R.id.user_profile_info_birthday_text_view);
            birthdayTextView.setText(CalendarUtils.formatDate(calendar.getTime()));
        } else if (R.id.user_profile_info_diagnosed_date_row == view.getId()) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]) - 1, Integer.valueOf(strings[2]));
            // The diagnosis date is kept as a Date, while the birthday is kept as epoch
            // milliseconds.
            profile.setDiagnosedDate(calendar.getTime());
            TextView diagnosedDateTextView = (TextView) findViewById(R.id.user_profile_info_diagnosed_date_text_view);
            diagnosedDateTextView.setText(CalendarUtils.formatDate(profile.getDiagnosedDate()));
        } else if (R.id.user_profile_info_province_row == view.getId()) {
            // Choosing a different province clears a previously chosen city, because that city
            // belongs to the old province's list in cityMap.
            if (profile.getProvince() != null && !strings[0].equals(profile.getProvince()) && profile.getCity() != null) {
                TextView cityTextView = (TextView) findViewById(R.id.user_profile_info_city_text_view);
                cityTextView.setText("");
                profile.setCity(null);
            }
            TextView provinceTextView = (TextView) findViewById(R.id.user_profile_info_province_text_view);
            provinceTextView.setText(strings[0]);
            profile.setProvince(strings[0]);
            provincePicker.dismiss();
        } else if (R.id.user_profile_info_city_row == view.getId()) {
            TextView cityTextView = (TextView) findViewById(R.id.user_profile_info_city_text_view);
            cityTextView.setText(strings[0]);
            profile.setCity(strings[0]);
            cityPicker.dismiss();
        }
    }

    /**
     * A tap first sets which text field shows its cursor and whether the keyboard hides, and is
     * then dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        // Taps are ignored while a wheel picker's overlay is up, so only the open picker can be
        // used.
        if (overlay.getVisibility() == View.VISIBLE) {
            return;
        }

        if (R.id.user_profile_name_text_view == v.getId()) {
            nameEditText.setCursorVisible(true);
            phoneEditText.setCursorVisible(false);
        } else if (R.id.user_profile_phone_contact_btn == v.getId()) {
            nameEditText.setCursorVisible(false);
            phoneEditText.setCursorVisible(true);
            phoneEditText.requestFocus();
            phoneEditText.setSelection(phoneEditText.getText().length());
        } else {
            nameEditText.setCursorVisible(false);
            phoneEditText.setCursorVisible(false);
            hideKeyboard();
        }

        if (R.id.go_back_button == v.getId()) {
            onBackRequested();
        } else if (R.id.user_profile_info_save_button == v.getId()) {
            saveProfile();
        } else if (R.id.avatar_image_view == v.getId()) {
            showPhotoMenu();
        } else if (R.id.avatar_menu_button_takephoto == v.getId()) {
            photoMenu.dismiss();
            captureImage();
        } else if (R.id.avatar_menu_button_choosefromalbum == v.getId()) {
            photoMenu.dismiss();
            pickImageFromGallery();
        } else if (R.id.user_profile_info_delete_row == v.getId()) {
            // Tapping the delete row only opens the confirmation. The actual deletion is started
            // from that dialog's positive button.
            if (confirmDialog == null) {
                createConfirmDialog();
            }
            confirmDialog.show();
        } else if (R.id.user_profile_info_sex_row == v.getId()) {
            showSexPicker(v);
        } else if (R.id.user_profile_info_birthday_row == v.getId()) {
            showBirthdayPicker(v);
        } else if (R.id.user_profile_info_diabetestype_row == v.getId()) {
            showDiabetesTypePicker(v);
        } else if (R.id.user_profile_phone_num_contact_btn == v.getId()) {
            showContactMenu();
        } else if (R.id.user_profile_phone_contact_btn == v.getId()) {
            // The keyboard is toggled here because onTouch intercepts taps on the phone field
            // itself.
            contactMenu.dismiss();
            phoneEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (R.id.user_profile_phone_from_contact_btn == v.getId()) {
            pickContact();
        } else if (R.id.user_profile_info_diagnosed_date_row == v.getId()) {
            showDiagnosedDatePicker(v);
        } else if (R.id.user_profile_info_phone_row == v.getId()) {
            hideKeyboard();
            EditText phoneEditText = (EditText) findViewById(R.id.user_profile_phone_text_view);
            phoneEditText.setCursorVisible(false);
            showContactMenu();
        } else if (R.id.user_profile_info_sms_row == v.getId()) {
            dataChanged = true;
            profile.setSendSms(!profile.isSendSms());
            refreshSmsState();
        } else if (R.id.user_profile_info_lilly_row == v.getId()) {
            // The value flips between 0 and 1. Any value other than 0 becomes 0.
            dataChanged = true;
            int lillyUser = (profile.getLillyUser() == 0) ? 1 : 0;
            profile.setLillyUser(lillyUser);
            refreshLillyState();
        } else if (R.id.user_profile_info_province_row == v.getId()) {
            showProvincePicker(v);
        } else if (R.id.user_profile_info_city_row == v.getId()) {
            showCityPicker(v);
        }
    }

    /**
     * Used for gallery picks. It asks for a square 320×320 crop written to cameraImageUri, so
     * pickImageFromGallery must already have pointed that URI at temp.jpg.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 4);
    }

    /**
     * One fixed file on external storage shared by the camera, both crop flows and every fallback
     * load, so a new photo always overwrites the previous one.
     */
    public String getTempImagePath() {
        return Environment.getExternalStorageDirectory() + "/temp.jpg";
    }

    /**
     * Request codes: 1 is the camera, 2 the gallery, 3 the contact picker, 4 the crop and 50
     * SelectProfileActivity. Codes 1, 2 and 4 share the avatar-building tail below, which runs
     * only when a bitmap was loaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 || requestCode == 2 || requestCode == 4) {
            Bitmap photoBitmap = null;

            if (requestCode == 1) {
                // A cancelled capture leaves the avatar, temp.jpg and every change flag untouched.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }

                try {
                    // The capture is chained into a crop that writes back to the same temp.jpg.
                    // Its result returns here as request code 4.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(cameraImageUri, "image/*");
                    intent.putExtra("scale", true);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 320);
                    intent.putExtra("outputY", 320);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                    // The media scan broadcast is sent for the captured file before the crop
                    // starts.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUrl = cameraImageUri;
                    mediaScanIntent.setData(contentUrl);
                    this.sendBroadcast(mediaScanIntent);

                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    try {
                        photoBitmap = ImageUtils.loadRotatedScaledBitmap(new File(getTempImagePath()));
                    } catch (Exception e2) {
                    }
                }
            } else {
                try {
                    // A finished crop has written temp.jpg. A cancelled crop loads nothing, so the
                    // avatar stays unchanged.
                    if (requestCode == 4 && resultCode != RESULT_CANCELED) {
                        photoBitmap = ImageUtils.loadRotatedScaledBitmap(new File(getTempImagePath()));
                    } else if (requestCode == 2) {
                        // A pick without a URI falls back to whatever is in temp.jpg. A pick with
                        // a URI goes through cropImage and comes back as code 4.
                        Uri uri = data.getData();
                        if (uri == null) {
                            photoBitmap = ImageUtils.loadRotatedScaledBitmap(new File(getTempImagePath()));
                        } else {
                            cropImage(uri);
                        }
                    }
                } catch (Exception e) {
                }
            }

            // The new photo is cut to a circle and merged onto a copy of the small avatar frame.
            // Both source bitmaps are recycled once the merged result exists.
            if (photoBitmap != null) {
                if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                    avatarBitmap.recycle();
                }

                // decodeResource returns an immutable bitmap, so it is copied as mutable ARGB_8888
                // before merging.
                Bitmap avatarBitmapTemp = BitmapFactory.decodeResource(getResources(), R.drawable.intro_profileselector_avatarcircle_s).copy(Bitmap.Config.ARGB_8888, true);
                avatarBitmap = ImageUtils.mergeBitmaps(ImageUtils.toCircleBitmap(photoBitmap), avatarBitmapTemp);

                photoBitmap.recycle();
                avatarBitmapTemp.recycle();

                ImageView imageView = (ImageView) findViewById(R.id.avatar_image_view);
                imageView.setImageBitmap(avatarBitmap);
                // photoChanged becomes true only when temp.png was written, and only then is
                // havePhoto set. If the write fails, the new image is shown but not saved.
                photoChanged = saveBitmapToFile("temp.png", avatarBitmap);
                if (photoChanged) {
                    profile.setHavePhoto(true);
                }
            }
        } else if (requestCode == 3) {
            // A cancelled contact pick returns null data and changes nothing.
            if (data != null) {
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                // The result URI points at the chosen contact, so the first row is that contact.
                cursor.moveToFirst();

                String cellPhoneNumber = ContactUtils.getPhoneNumber(getContentResolver(), cursor);
                // A contact without a usable number leaves the phone field and dataChanged
                // untouched.
                if (!StringUtils.isBlank(cellPhoneNumber)) {
                    EditText phoneText = (EditText) findViewById(R.id.user_profile_phone_text_view);
                    phoneText.setText(cellPhoneNumber);
                    profile.setPhoneNum(cellPhoneNumber);
                    dataChanged = true;
                }
                cursor.close();
            }
        } else if (50 == requestCode) {
            if (-5 == resultCode) {
                int profileId = data.getIntExtra("profileId", 0);

                Intent intent = new Intent();
                intent.putExtra("profileId", profileId);
                setResult(10, intent);
                finish();
            }
        }

    }

    /**
     * The DeleteInfo record is inserted before the local deletes. Even if a later step throws, and
     * the error is only logged, the queued delete for this profile's guid stays in place.
     */
    final void deleteProfile() {
        int deletedProfileId = profile.getId();
        String deletePngkeyId = profile.getGuid();

        DeleteInfo deleteReqItem = new DeleteInfo();
        deleteReqItem.setGuid(profile.getGuid());
        deleteReqItem.setType(Consts.DELETE_TYPE_PROFILE);

        repository.insertDeleteInfo(deleteReqItem);

        // The profile row goes first, then its treatments are deactivated and its blood glucose,
        // blood pressure, BMI, exercise, tracker, reminder, diet and appointment data are removed.
        try {
            repository.deleteProfile(profile);
            repository.deactivateTreatmentsForProfile(deletedProfileId);

            repository.deleteBloodGlucosesByProfile(deletedProfileId);
            repository.deleteBloodPressuresByProfile(deletedProfileId);
            repository.deleteBmisByProfile(deletedProfileId);
            repository.deleteExercisesByProfile(deletedProfileId);

            repository.deleteTrackersByProfile(deletedProfileId);
            repository.deleteRemindersByProfile(deletedProfileId);
            repository.deleteDietInfo(deletePngkeyId);

            // Appointments and their photo files are looked up by the profileId field, the id this
            // screen was opened with.
            deleteAppointmentPhotos();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The server-side delete request is sent with a callback object. It is started without
        // waiting for the local cleanup below.
        EmptyValueCallback requestListener = new EmptyValueCallback(this);
        DeleteRequest.requestDelete(this, repository, Consts.DELETE_TYPE_PROFILE, requestListener);

        // The "profile" preferences are wiped only when they point at the profile being deleted,
        // so another active profile's settings survive.
        SharedPreferences prefs = getSharedPreferences("profile", MODE_PRIVATE);
        int currentProfileId = prefs.getInt("profileId", 0);
        if (currentProfileId == deletedProfileId) {
            prefs.edit().clear().apply();
        }

        // Removes this profile's image files from the app's private files directory.
        ImageUtils.deleteImageFiles(getFilesDir(), deletedProfileId);

        Intent intent = new Intent();
        intent.putExtra("profileId", deletedProfileId);

        // Both branches return the Delete code, but the deleted id is attached only when no
        // profiles remain.
        List<Profile> otherProfiles = repository.getAllProfiles();
        if (otherProfiles.size() == 0) {
            setResult(ProfileDetailResultCode.Delete.ordinal(), intent);
            finish();
        } else {
            setResult(ProfileDetailResultCode.Delete.ordinal());
            finish();
        }
    }

    /**
     * Must run only after saveProfile's checks have passed.
     */
    final void saveAndUpload() {
        // A blank guid is replaced with a random UUID, so a new profile keeps that guid on every
        // later save.
        if (profile.getGuid() == null || profile.getGuid().equals("")) {
            profile.setGuid(UUID.randomUUID().toString());
        }
        // Clears the uploaded flag before the save, so the stored row counts as not uploaded until
        // UploadUtil changes it.
        profile.setUploaded(0);

        // Encryption overwrites the fields in place, so from here on the in-memory profile holds
        // ciphertext. As with decryption, a failure stops the remaining fields and is only logged.
        if (keyPair != null) {
            try {
                if (profile.getPhoneNum() != null && !profile.getPhoneNum().equals("")) {
                    String encPhoneNum = CryptoHelper.encrypt(profile.getPhoneNum(), keyPair);
                    profile.setPhoneNum(encPhoneNum);
                }

                if (profile.getProvince() != null && !profile.getProvince().equals("")) {
                    String encProvince = CryptoHelper.encrypt(profile.getProvince(), keyPair);
                    profile.setProvince(encProvince);
                }

                if (profile.getCity() != null && !profile.getCity().equals("")) {
                    String encCity = CryptoHelper.encrypt(profile.getCity(), keyPair);
                    profile.setCity(encCity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ids read below come from the profile as the repository left it after the save.
        repository.saveProfile(profile);

        Bitmap bitmap;
        // The photo files are only touched when a new avatar was chosen. temp.png becomes
        // <id>.png, and a name badge image is written as <id>_name.png.
        if (photoChanged) {
            int id = profile.getId();

            if (profile.isHavePhoto()) {
                promoteTempPhoto(id);
            }

            // createAvatarBitmap reads the <id>.png that was just promoted, so the promotion must
            // come first.
            bitmap = createAvatarBitmap(profile);
            saveBitmapToFile(id + "_name.png", bitmap);
            bitmap.recycle();

            if (nameBitmap != null) {
                nameBitmap.recycle();
                nameBitmap = null;
            }

        }

        // Starts the upload of pending profile data with the device id and key pair. Its callback
        // object holds a reference to this activity.
        EmptyValueListener listener = new EmptyValueListener(this);
        UploadUtil.uploadProfile(this, repository, deviceUuid, keyPair, listener);
    }

    /**
     * The checks run in order: a non-blank name, a name no other profile uses, then the age. Only
     * when all three pass does the countdown dialog appear, and its dismissal listener gets this
     * activity.
     */
    final void saveProfile() {
        if (this.hasName) {
            if (repository.isProfileNameTaken(profile.getId(), profile.getName())) {
                showMessageDialog(getString(R.string.profile_name_already_exist));
            } else {
                if (!isAdult()) {
                    showMessageDialog(getString(R.string.please_use_our_product_over_18_years_old));
                } else {
                    countdownDialog = new CountdownDialog(ProfileDetailActivity.this, new DialogDismissListener(this));
                    // The countdown interval is 1500, as passed to CountdownDialog.setInterval.
                    countdownDialog.setInterval(1500);
                    countdownDialog.show();
                }
            }
        } else {
            showMessageDialog(getString(R.string.username_is_blank));
        }
    }

    /**
     * Reports UpdateHead when anything changed and None otherwise, always with the profile id
     * attached.
     */
    final void returnToSelectProfile() {
        Intent intent = new Intent();
        intent.putExtra("profileId", profile.getId());
        intent.setClass(ProfileDetailActivity.this, SelectProfileActivity.class);
        if (hasChanges()) {
            setResult(ProfileDetailResultCode.UpdateHead.ordinal(), intent);
        } else {
            setResult(ProfileDetailResultCode.None.ordinal(), intent);
        }

        // True when the repository holds exactly one profile whose id differs from the id this
        // screen opened with, as happens after a profile is first created. In that case
        // SelectProfileActivity is started and its answer comes back as request code 50.
        boolean isSwitchProfile = false;
        if (this.repository.getAllProfiles().size() == 1 && this.profileId != profile.getId()) {
            isSwitchProfile = true;
        }

        if (isSwitchProfile) {
            startActivityForResult(intent, 50);
        } else {
            finish();
        }
    }

    /**
     * With unsaved changes, the exit dialog asks what to do. Without changes, the screen closes
     * with RESULT_OK.
     */
    private void onBackRequested() {
        if (hasChanges()) {
            if (exitDialog == null) {
                createExitDialog();
            }
            exitDialog.show();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Edits tracked only through other flags do not count as unsaved here.
     */
    private boolean hasChanges() {
        return dataChanged || photoChanged;
    }

    /**
     * Copies the stored profile into the form. Fields left at 0, null or blank keep the layout's
     * hint text.
     */
    private void fillFormFromProfile() {
        avatarBitmap = ImageUtils.loadImageOrDefault(getResources(), getFilesDir(), profile.getId());

        if (profile.isHavePhoto()) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.avatar_image_view);
            imageView.setImageBitmap(avatarBitmap);
            // The current avatar is also written to temp.png, so temp.png holds the shown photo
            // until a new one replaces it.
            saveBitmapToFile("temp.png", avatarBitmap);
        }

        // A blank stored name leaves hasName false, so saving asks for a name first.
        if (StringUtils.isBlank(profile.getName())) {
            this.hasName = false;
        } else {
            this.hasName = true;
            TextView nameTextView = (TextView) contentView.findViewById(R.id.user_profile_name_text_view);
            nameTextView.setText(profile.getName());
            nameTextView.setHint(null);
        }

        // 0 means no sex chosen. Any other value must be a key of Consts.SEX_MAP, or the lookup
        // below gets no resource id.
        if (profile.getSex() != 0) {
            TextView sexTextView = (TextView) contentView.findViewById(R.id.user_profile_info_sex_text_view);
            sexTextView.setText(getString(Consts.SEX_MAP.get(profile.getSex())));
            sexTextView.setHint(null);
        }
        if (profile.getBirthday() != 0) {
            TextView birthdayTextView = (TextView) contentView.findViewById(R.id.user_profile_info_birthday_text_view);
            birthdayTextView.setText(CalendarUtils.formatDate(new Date(profile.getBirthday())));
            birthdayTextView.setHint(null);
        }

        // Types 1 to 5 map through Consts.Diabetes_Type_Map. 0 means unset.
        if (profile.getDiabetesType() != 0) {
            TextView diabetesTypeTextView = (TextView) contentView.findViewById(R.id.user_profile_info_diabetestype_text_view);
            diabetesTypeTextView.setText(getString(Consts.Diabetes_Type_Map.get(profile.getDiabetesType())));
            diabetesTypeTextView.setHint(null);
        }

        if (profile.getDiagnosedDate() != null) {
            TextView diagnosedDateTextView = (TextView) contentView.findViewById(R.id.user_profile_info_diagnosed_date_text_view);
            diagnosedDateTextView.setText(CalendarUtils.formatDate(profile.getDiagnosedDate()));
        }

        // An empty phone string is still written. Only null is skipped, unlike province and city.
        if (profile.getPhoneNum() != null) {
            EditText phoneEditText = (EditText) contentView.findViewById(R.id.user_profile_phone_text_view);
            phoneEditText.setText(profile.getPhoneNum());
        }
        if (profile.getProvince() != null && !profile.getProvince().equals("")) {
            TextView provinceTextView = (TextView) contentView.findViewById(R.id.user_profile_info_province_text_view);
            provinceTextView.setText(profile.getProvince());
        }
        if (profile.getCity() != null && !profile.getCity().equals("")) {
            TextView cityTextView = (TextView) contentView.findViewById(R.id.user_profile_info_city_text_view);
            cityTextView.setText(profile.getCity());
        }
    }

    /**
     * The listed ids all route to onClick. The phone field gets a touch listener instead, so
     * tapping it opens the contact menu.
     */
    private void bindClickListeners() {
        int[] IDS = {R.id.user_profile_name_text_view, R.id.go_back_button, R.id.user_profile_info_save_button, R.id.avatar_image_view, R.id.user_profile_info_delete_row, R.id.user_profile_info_sex_row, R.id.user_profile_info_diabetestype_row, R.id.user_profile_info_phone_row, R.id.user_profile_info_diagnosed_date_row, R.id.user_profile_info_sms_row, R.id.user_profile_info_lilly_row, R.id.user_profile_info_province_row, R.id.user_profile_info_city_row};

        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }

        findViewById(R.id.user_profile_phone_text_view).setOnTouchListener(this);

        // The birthday row is bound separately from the list but goes to the same onClick.
        findViewById(R.id.user_profile_info_birthday_row).setOnClickListener(this);
    }

    /**
     * Each watcher gets this activity and the field it watches.
     */
    private void bindTextWatchers() {
        EditText nameText = (EditText) findViewById(R.id.user_profile_name_text_view);
        NameTextWatcher nameTextWatcher = new NameTextWatcher(this, nameText);
        nameText.addTextChangedListener(nameTextWatcher);

        EditText phoneText = (EditText) findViewById(R.id.user_profile_phone_text_view);
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher(this, phoneText);
        phoneText.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * Redraws the SMS checkbox and its explanation text from the profile's current value.
     */
    private void refreshSmsState() {
        if (profile.isSendSms()) {
            smsIcon.setImageResource(R.drawable.checkbox_checked);
            smsText.setText(R.string.send_sms_remind);
        } else {
            smsIcon.setImageResource(R.drawable.checkbox_unchecked);
            smsText.setText("");
        }
    }

    /**
     * Runs on every toggle and once in onCreate, and each run sends a tracking event with "Yes" or
     * "No".
     */
    private void refreshLillyState() {
        if (profile.getLillyUser() == 1) {
            lillyIcon.setImageResource(R.drawable.checkbox_checked);
            lillyText.setText(R.string.lilly_remain);

            PrefsHelper.sendTrackingEvent(ProfileDetailActivity.this, "100032465&rt=2&o=&ViewPage=ProfileEdit", "Yes");
        } else {
            lillyIcon.setImageResource(R.drawable.checkbox_unchecked);
            lillyText.setText("");

            PrefsHelper.sendTrackingEvent(ProfileDetailActivity.this, "100032465&rt=2&o=&ViewPage=ProfileEdit", "No");
        }
    }

    /**
     * Provinces.plist holds an array of dicts, each with a ProvinceName and a cities array of
     * dicts with a CityName. The names are read in file order.
     */
    private void loadProvinces() {
        PListXMLParser xmlParser = new PListXMLParser();
        xmlParser.setHandler(new PListXMLHandler());
        try {
            xmlParser.parse(getAssets().open("Provinces.plist"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PListXMLHandler handler = (PListXMLHandler) xmlParser.getHandler();

        // The root element is cast to Array, so the file's root must be an array of dicts.
        Array rootArray = (Array) handler.getPlist().getRootElement();
        int provinceCount = rootArray.size();

        provinces = new String[provinceCount];

        cityMap = new HashMap<String, String[]>(provinceCount);

        for (int i = 0; i < provinceCount; i++) {
            Dict provinceDict = (Dict) rootArray.get(i);
            String province = provinceDict.getConfiguration("ProvinceName").getValue();
            provinces[i] = province;

            Array cityArray = provinceDict.getConfigurationArray("cities");
            int cityCount = cityArray.size();
            String[] cities = new String[cityCount];
            for (int j = 0; j < cityCount; j++) {
                Dict cityDict = (Dict) cityArray.get(j);
                String city = cityDict.getConfiguration("CityName").getValue();
                cities[j] = city;
            }
            // If two provinces share a name, the later one's cities replace the earlier list in
            // cityMap.
            cityMap.put(province, cities);
        }
    }

    /**
     * Every picker follows the same pattern: raise the overlay, create the dialog if needed, show
     * it at the bottom of the form, preselect the stored value and schedule a task 200 ms later.
     */
    private void showSexPicker(View view) {
        overlay.setVisibility(View.VISIBLE);
        if (sexPicker == null) {
            ArrayWheelTextAdapter sexPickerAdapter = new ArrayWheelTextAdapter(this, new String[]{getString(R.string.male), getString(R.string.female)});
            sexPicker = new SingleWheelDialog(this, view, this, sexPickerAdapter, getString(R.string.select_sex));
        }

        sexPicker.showAtLocation((View) findViewById(R.id.user_profile_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A sex of 1 selects row 0 and 2 selects row 1. 0 leaves the wheel where it was.
        if (profile.getSex() == 1) {
            sexPicker.selectItem(0);
        }
        if (profile.getSex() == 2) {
            sexPicker.selectItem(1);
        }

        timer.schedule(new SexPickerTask(this), 200);
    }

    private void showDiabetesTypePicker(View view) {
        overlay.setVisibility(View.VISIBLE);
        if (diabetesTypePicker == null) {
            // The row order fixes the mapping index = type - 1 that onSelect and the preselection
            // below rely on.
            ArrayWheelTextAdapter adapter = new ArrayWheelTextAdapter(this, new String[]{getString(R.string.diabetes_type_1), getString(R.string.diabetes_type_2), getString(R.string.other), getString(R.string.pre_diabetes), getString(R.string.gestational)});
            diabetesTypePicker = new SingleWheelDialog(this, view, this, adapter, getString(R.string.select_diabetes_type));
            // Row 1 is type 2, the default for new profiles.
            diabetesTypePicker.selectItem(1);
        }

        diabetesTypePicker.showAtLocation((View) findViewById(R.id.user_profile_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // A stored type of 0 keeps the wheel's current row. Otherwise type 5, for example, selects
        // row 4.
        if (profile.getDiabetesType() > 0) {
            diabetesTypePicker.selectItem(profile.getDiabetesType() - 1);
        }

        timer.schedule(new DiabetesTypePickerTask(this), 200);
    }

    private void showDiagnosedDatePicker(View view) {
        overlay.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        if (diagnosedDatePicker == null) {
            // The wheel's years start at 1950.
            diagnosedDatePicker = new DateWheelDialog(this, view, this, getString(R.string.select_diagnose_time), 1950);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            // The first opening defaults to today. setDate takes a one-based month, hence the +1
            // on Calendar.MONTH.
            diagnosedDatePicker.setDate(year, month, day);
        }
        diagnosedDatePicker.showAtLocation((View) findViewById(R.id.user_profile_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A stored diagnosis date overrides the default on every opening.
        if (profile.getDiagnosedDate() != null) {
            calendar.setTime(profile.getDiagnosedDate());
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            diagnosedDatePicker.setDate(year, month, day);
        }

        timer.schedule(new DiagnosedDatePickerTask(this), 200);
    }

    private void showBirthdayPicker(View view) {
        overlay.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        if (birthdayPicker == null) {
            // The default birthday year is 1950. Calendar months are zero-based, so the 5 here is
            // the sixth month; it is converted back to one-based for setDate.
            calendar.set(1950, 5, 15);
            // The wheel's years start at 1900.
            birthdayPicker = new DateWheelDialog(this, view, this, getString(R.string.select_birthday), 1900);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            birthdayPicker.setDate(year, month, day);
        }
        birthdayPicker.showAtLocation((View) findViewById(R.id.user_profile_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A birthday of 0 means none was chosen, and the wheel keeps its last position.
        if (profile.getBirthday() != 0) {
            calendar.setTimeInMillis(profile.getBirthday());
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            birthdayPicker.setDate(year, month, day);
        }

        timer.schedule(new BirthdayPickerTask(this), 200);
    }

    private void showProvincePicker(View view) {
        overlay.setVisibility(View.VISIBLE);
        if (provincePicker == null) {
            ArrayWheelTextAdapter adapter = new ArrayWheelTextAdapter(this, provinces);
            provincePicker = new SingleWheelDialog(this, view, this, adapter, getString(R.string.select_province));
        }

        provincePicker.showAtLocation((View) findViewById(R.id.user_profile_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // A province that is not in the list, or that is null, leaves the wheel on row 0.
        int selectedIndex = 0;
        for (int i = 0, n = provinces.length; i < n; i++) {
            if (provinces[i].equals(profile.getProvince())) {
                selectedIndex = i;
                break;
            }
        }

        provincePicker.selectItem(selectedIndex);

        timer.schedule(new ProvincePickerTask(this), 200);
    }

    private void showCityPicker(View view) {
        // A city can only be picked after a province, because the city list is looked up by
        // province name.
        if (profile.getProvince() == null || profile.getProvince().equals("")) {
            showMessageDialog(getString(R.string.please_select_province));
            return;
        }

        overlay.setVisibility(View.VISIBLE);
        // The picker is rebuilt on every opening, so it always shows the cities of the current
        // province.
        String[] cities = cityMap.get(profile.getProvince());
        ArrayWheelTextAdapter adapter = new ArrayWheelTextAdapter(this, cities);
        cityPicker = new SingleWheelDialog(this, view, this, adapter, getString(R.string.select_city));

        cityPicker.showAtLocation((View) findViewById(R.id.user_profile_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The stored city is preselected when it is in this province's list. Otherwise row 0 is
        // selected.
        int selectedIndex = 0;
        for (int i = 0, n = cities.length; i < n; i++) {
            if (cities[i].equals(profile.getCity())) {
                selectedIndex = i;
                break;
            }
        }

        cityPicker.selectItem(selectedIndex);

        timer.schedule(new CityPickerTask(ProfileDetailActivity.this), 200);
    }

    /**
     * Both menu buttons report to onClick, which dismisses the menu and starts the camera or the
     * gallery.
     */
    private void showPhotoMenu() {
        if (photoMenu == null) {
            photoMenu = new TwoButtonPopupWindow(this, R.layout.user_avatar_menu_popup, R.id.avatar_menu_button_takephoto, R.id.avatar_menu_button_choosefromalbum, this);
        }
        photoMenu.showAtLocation((View) findViewById(R.id.user_profile_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A new dialog is built for each message, and its single button dismisses it.
     */
    private void showMessageDialog(String text) {
        LinearLayout alertDialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.simple_message_dialog, null);
        TextView textMessage = (TextView) alertDialogLayout.findViewById(R.id.dialog_message);
        textMessage.setText(text);
        final AlertDialog messageDialog = new AlertDialog.Builder(this).setView(alertDialogLayout).create();
        View msgButton = alertDialogLayout.findViewById(R.id.dialog_positive_button);
        msgButton.setOnClickListener(new DialogDismissClickListener(this, messageDialog));
        messageDialog.show();
    }

    /**
     * Both buttons report to onClick: one focuses the phone field for typing, the other opens the
     * contact picker.
     */
    private void showContactMenu() {
        if (contactMenu == null) {
            contactMenu = new TwoButtonPopupWindow(this, R.layout.phone_number_menu_popup, R.id.user_profile_phone_contact_btn, R.id.user_profile_phone_from_contact_btn, this);
        }
        contactMenu.showAtLocation((View) findViewById(R.id.user_profile_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * With no focused view, getCurrentFocus() returns null, and the resulting exception is
     * swallowed, so the keyboard simply stays as it is.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {}
    }

    /**
     * Points cameraImageUri at temp.jpg before the pick, because a picked image is cropped into
     * that file.
     */
    private void pickImageFromGallery() {
        cameraImageFile = new File(getTempImagePath());
        cameraImageUri = Uri.fromFile(cameraImageFile);

        Intent intent = new Intent(Intent.ACTION_PICK);
        // Browses the internal images collection.
        intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * The camera writes the full capture straight to temp.jpg, and request code 1 then starts the
     * crop.
     */
    private void captureImage() {
        cameraImageFile = new File(getTempImagePath());
        cameraImageUri = Uri.fromFile(cameraImageFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Only reached from the contact menu, which must already have been created.
     */
    private void pickContact() {
        contactMenu.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 3);
    }

    /**
     * Compares calendar year, month and day, so an 18th birthday counts as adult from the day
     * itself. A birthday of 0 is read as the epoch instant, which passes the check.
     */
    private boolean isAdult() {
        boolean isAdult = true;

        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DATE);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        long birthdayTime = profile.getBirthday();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(birthdayTime);
        int birthdayYear = calendar2.get(Calendar.YEAR);
        int birthdayMonth = calendar2.get(Calendar.MONTH);
        int birthdayDay = calendar2.get(Calendar.DATE);

        // With a difference of exactly 18 years, a later current month passes. In the same month,
        // a current day below the birth day fails, and an equal or higher day passes.
        if (currentYear - birthdayYear == 18) {
            if (currentMonth > birthdayMonth) {
                isAdult = true;
            } else if (currentMonth == birthdayMonth) {
                if (currentDay < birthdayDay) {
                    isAdult = false;
                } else {
                    isAdult = true;
                }
            } else {
                isAdult = false;
            }
        } else if (currentYear - birthdayYear > 18) {
            isAdult = true;
        } else {
            isAdult = false;
        }

        return isAdult;
    }

    /**
     * The list is comma-separated, and blank names are skipped. Any exception, including one from
     * a null list, is logged and stops the remaining deletions.
     */
    private void deleteProfileFiles(String photoList) {
        try {
            File filesDir = getFilesDir();

            String[] photoNames = photoList.split(",");
            for (String filename : photoNames) {
                if (filename.trim().length() > 0) {
                    ImageUtils.deleteFile(filesDir, filename.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each appointment's photo list is removed from the files directory before the appointments
     * themselves are deleted.
     */
    private void deleteAppointmentPhotos() {
        List<Appointment> appointments = repository.getAppointments(profileId);
        for (Appointment appointment : appointments) {
            String photos = appointment.getPhoto();
            deleteProfileFiles(photos);
        }

        repository.deleteAppointmentsByProfile(profileId);
    }

    /**
     * Writes a lossless PNG into the app's private files directory. Any exception gives false, and
     * the caller decides whether that matters.
     */
    private boolean saveBitmapToFile(String filename, Bitmap bitmap) {
        boolean result = true;

        try {
            FileOutputStream out = openFileOutput(filename, MODE_PRIVATE);
            // Alpha is kept so the transparent corners around the round avatar stay transparent.
            bitmap.setHasAlpha(true);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    // Moves temp.png to <id>.png, replacing any existing profile photo
    private boolean promoteTempPhoto(int id) {
        boolean success = false;

        String filesDir = getFilesDir().getAbsolutePath();
        if (!filesDir.endsWith("/")) {
            filesDir += "/";
        }
        File tempImageFile = new File(filesDir + "temp.png");
        File profileImageFile = new File(filesDir + id + ".png");
        // The old profile photo is deleted first, so the rename never lands on an existing file.
        if (profileImageFile.exists()) {
            profileImageFile.delete();
        }
        // Returns true only when a temp.png existed to move.
        if (tempImageFile.exists()) {
            tempImageFile.renameTo(profileImageFile);
            success = true;
        }

        return success;
    }

    // Draws the profile name onto the avatar badge and places the scaled badge over the profile photo
    private Bitmap createAvatarBitmap(Profile profile) {
        int pkeyId = profile.getId();
        String profileName = profile.getName();

        // The medium avatar circle is the canvas for the name. Its size fixes the badge's
        // proportions.
        Bitmap avatarBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_profileselector_avatarcircle_m);
        int sourceAvatarWidth = avatarBackBitmap.getWidth();
        int sourceAvatarHeight = avatarBackBitmap.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(sourceAvatarWidth, sourceAvatarHeight, avatarBackBitmap.getConfig());
        Canvas nameCanvas = new Canvas(resultBitmap);
        nameCanvas.drawBitmap(avatarBackBitmap, 0, 0, null);
        avatarBackBitmap.recycle();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // The text size is fixed at 42 px, whatever the size of the badge.
        paint.setTextSize(42);

        float nameWidth = paint.measureText(profileName);

        // Centres the text. For a 200-px-wide badge and a name measuring 80 px, x = 100 - 40 = 60.
        // Y shifts the baseline by half of ascent plus descent, so the text is centred vertically.
        float x = sourceAvatarWidth / 2 - nameWidth / 2;
        float y = sourceAvatarHeight / 2 - (paint.descent() + paint.ascent()) / 2;
        nameCanvas.drawText(profileName, x, y, paint);

        Bitmap photoBackBitmap = null;

        String filesDirPath = getFilesDir().getAbsolutePath();
        if (!filesDirPath.endsWith("/")) {
            filesDirPath += "/";
        }
        // Uses the photo that saveAndUpload has just promoted. Without one, the small default
        // circle is the background.
        File tempImageFile = new File(filesDirPath + pkeyId + ".png");
        if (tempImageFile.exists()) {
            photoBackBitmap = ImageUtils.decodeSampledBitmap(tempImageFile);
        } else {
            photoBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_profileselector_avatarcircle_s);
        }

        int sourcePhotoWidth = photoBackBitmap.getWidth();
        int sourcePhotoHeight = photoBackBitmap.getHeight();

        // The radius is half of the photo's shorter side. A 320×320 crop gives 160.
        int avatarBackRadius = 0;
        if (sourcePhotoWidth > sourcePhotoHeight) {
            avatarBackRadius = sourcePhotoHeight / 2;
        } else {
            avatarBackRadius = sourcePhotoWidth / 2;
        }

        // The badge width is 1.5 times the radius, and its height keeps the badge's proportions.
        // With radius 160 and a 200×100 badge, the badge becomes 240×120.
        int widthMagnifyScale = (int) (avatarBackRadius * 1.5f);
        int heightMagnifyScale = widthMagnifyScale * sourceAvatarHeight / sourceAvatarWidth;
        Bitmap magnifyAvatarBitmap = ImageUtils.scaleBitmap(resultBitmap, widthMagnifyScale, heightMagnifyScale);
        resultBitmap.recycle();

        // The result has the photo's size and pixel config. The scaled badge is drawn on top of
        // the photo.
        resultBitmap = Bitmap.createBitmap(sourcePhotoWidth, sourcePhotoHeight, photoBackBitmap.getConfig());
        Canvas photoCanvas = new Canvas(resultBitmap);
        photoCanvas.drawBitmap(photoBackBitmap, 0, 0, null);
        photoBackBitmap.recycle();

        // For a square 320 photo, the else branch draws the 240×120 badge at x = 160 - 120 = 40
        // and y = 160 + (int)(160·cos 30°) - (int)(120·1.8) = 160 + 138 - 216 = 82.
        if (sourcePhotoWidth > sourcePhotoHeight) {
            photoCanvas.drawBitmap(magnifyAvatarBitmap, sourcePhotoWidth / 2 - avatarBackRadius / 2, avatarBackRadius + (int) (avatarBackRadius * Math.cos(Math.toRadians(30))) - (int) (heightMagnifyScale * 1.8f), null);
        } else {
            photoCanvas.drawBitmap(magnifyAvatarBitmap, sourcePhotoWidth / 2 - widthMagnifyScale / 2, sourcePhotoHeight / 2 + (int) (avatarBackRadius * Math.cos(Math.toRadians(30))) - (int) (heightMagnifyScale * 1.8f), null);
        }
        magnifyAvatarBitmap.recycle();

        return resultBitmap;
    }

    /**
     * The positive button gets a listener bound to this activity. The other button's listener also
     * gets the activity, so either choice can end the screen.
     */
    private void createExitDialog() {
        LinearLayout alertDialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_yes_no_cancel, null);

        this.exitDialog = new AlertDialog.Builder(this).setView(alertDialogLayout).create();

        View saveButton = alertDialogLayout.findViewById(R.id.dialog_confirm_positive_button);
        saveButton.setOnClickListener(new DialogConfirmClickListener(this));

        View cancelButton = alertDialogLayout.findViewById(R.id.dialog_cancel_positive_button);
        cancelButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * The positive button's listener gets this activity, and the negative button's listener closes
     * the confirmation.
     */
    private void createConfirmDialog() {
        LinearLayout alertDialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_confirm_delete, null);

        confirmDialog = new AlertDialog.Builder(this).setView(alertDialogLayout).create();

        View saveButton = alertDialogLayout.findViewById(R.id.dialog_confirm_delete_positive_button);
        saveButton.setOnClickListener(new SaveOrFinishClickListener(this));

        View cancelButton = alertDialogLayout.findViewById(R.id.dialog_confirm_delete_negative_button);
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * The scroll view and the SMS row are looked up once and cached for the runnable.
     */
    private void scrollToSmsRow() {
        if (scrollView == null) {
            scrollView = (ScrollView) findViewById(R.id.user_profile_info_scroll_view);
        }

        if (smsRow == null) {
            smsRow = (LinearLayout) findViewById(R.id.user_profile_info_sms_row);
        }

        // Posting waits until the scroll view has been laid out, so the scroll has real sizes to
        // work with.
        scrollView.post(new ScrollToBottomRunnable(this));
    }

    /**
     * Found in onCreate. A picker's show method makes it visible, and onSelect hides it again.
     */
    private View overlay = null;

    /**
     * Touches on the phone field are consumed. The keyboard and cursor stay hidden, and the
     * contact menu opens instead of direct editing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        if (R.id.user_profile_phone_text_view == v.getId()) {
            hideKeyboard();
            EditText phoneEditText = (EditText) findViewById(R.id.user_profile_phone_text_view);
            phoneEditText.setCursorVisible(false);
            showContactMenu();
            consumed = true;
        }

        return consumed;
    }

    /**
     * Only read in saveAndUpload, which recycles it and resets it to null after a photo save.
     */
    private Bitmap nameBitmap = null;

}
