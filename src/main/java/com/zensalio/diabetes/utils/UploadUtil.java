/*
 * Turns locally stored diabetes records into JSON arrays, JSON objects or multipart forms and
 * posts them to server endpoints through the ApiClient singleton, passing each request a handler
 * object that deals with the reply. Most upload methods follow the same path: they may first ask
 * the repository to assign GUIDs, then load the records not yet uploaded, return without posting
 * when there are none, convert them with a private build method, and post the result under a named
 * key. The build methods share rules: a null or empty server id goes out as "0", times are
 * formatted as text, and a record whose conversion throws is left out while the rest of the batch
 * continues. Exceptions raised while building or posting are printed and swallowed, and every
 * public method returns void, so callers learn of outcomes only through the handler callbacks.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.model.BMI;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.model.CrashReport;
import com.zensalio.diabetes.model.DietInfo;
import com.zensalio.diabetes.model.Exercise;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.model.middle.TreatmentResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class without creating an instance. The endpoint
 * paths below are relative and go unchanged to the ApiClient post methods.
 */
public class UploadUtil {

    /**
     * Each of the twenty endpoint paths is used by exactly one method in this class, always as the
     * path argument of an ApiClient post call.
     */
    private static final String METHOD_SNS_CODE = "/diabetes/snsverifycodeapi/getverifycode";
    private static final String METHOD_UPLOAD_CUR_PROFILE = "/diabetes/api/currentprofile";
    private static final String METHOD_UPLOAD_EXERCISE = "/diabetes/api/uploadexercise";
    private static final String METHOD_UPLOAD_BLOODGLUCOSE = "/diabetes/api/uploadbloodglucose";
    private static final String METHOD_UPLOAD_BMI = "/diabetes/api/uploadbmi";
    /**
     * Appointment records are posted to this HbA1c path, and each appointment object carries both
     * the appointment text and an HbA1c value.
     */
    private static final String METHOD_UPLOAD_APPOINTMENT = "/diabetes/api/uploadhbA1c";
    private static final String METHOD_UPLOAD_MEDICINE = "/diabetes/api/uploadcustomermedicine";
    private static final String METHOD_UPLOAD_RANGES = "/diabetes/api/uploadhealthIndicator";
    private static final String METHOD_UPLOAD_FAV = "/diabetes/api/uploadmyfavourite";
    private static final String METHOD_UPLOAD_PROFILE = "/diabetes/api/uploadprofile";
    /**
     * Used by uploadTreatment for TreatmentResult records, which are posted under the
     * "InjectionPosition" key.
     */
    private static final String METHOD_UPLOAD_RESULT = "/diabetes/api/injectionPosition";
    private static final String METHOD_UPLOAD_DIET = "/diabetes/shakerecipeapi/upload";
    private static final String METHOD_UPLOAD_BLOODPRESSURE = "/diabetes/api/uploadbloodpressure";
    private static final String METHOD_UPLOAD_CRASH_REPORT = "/diabetes/api/errorlog";
    private static final String METHOD_LOGOUT = "/diabetes/api/loginout";
    private static final String METHOD_TRACK_DASHBOARD = "/diabetes/api/trackdashboard";
    private static final String METHOD_TRACK_SHAREAPP = "/diabetes/api/trackshareapp";
    private static final String METHOD_UPLOAD_ALL = "/diabetes/api/uploadalldata";
    private static final String METHOD_SHARE_BLOODGLUCOSE = "/diabetes/api/BGShare";
    private static final String METHOD_GENERATE_LINK = "/diabetes/api/BGBPShare";

    /**
     * JSON keys written into request bodies. Each string goes out exactly as spelled here, so
     * changing one changes the wire format of every request that uses it.
     */
    private static final String TAG_MEDICINE = "MedicineName";
    private static final String TAG_MEDICINE_TYPE = "MedicineType";
    private static final String TAG_BLOODGLUCOSE = "BloodGlucose";
    private static final String TAG_BMI = "BMI";
    /**
     * Holds the same string as TAG_HBA1C. This one names the array key in the standalone
     * appointment upload, and TAG_HBA1C names the per-profile key in the combined upload.
     */
    private static final String TAG_APPOINTMENT = "HbA1c";
    private static final String TAG_PROFILE = "Profile";
    private static final String TAG_PROFILE_ID = "ProfileId";
    private static final String TAG_GUID = "AppItemGuid";
    private static final String TAG_TIME = "Time";
    private static final String TAG_LEVEL = "Level";
    private static final String TAG_AFTER_MEAL = "AfterMeal";
    private static final String TAG_MINIMUM = "Minimum";
    /**
     * Sent exactly as spelled, both in health-indicator objects and as a multipart part name when
     * glucose data is shared.
     */
    private static final String TAG_BEFORE_MEAL = "BeforMeal";
    private static final String TAG_RANGES = "HealthIndicator";
    private static final String TAG_GENDER = "Gender";
    private static final String TAG_DATEDIAGNOSE = "DateDiagnosed";
    private static final String TAG_DIABETES_TYPE = "DiabetesType";
    private static final String TAG_BIRTHDATE = "Birthday";
    private static final String TAG_PROVINCE = "Province";
    private static final String TAG_CITY = "City";
    private static final String TAG_AGE = "Age";
    private static final String TAG_WEIGHT = "Weight";
    private static final String TAG_HEIGHT = "Height";
    private static final String TAG_BMIMAX = "BMIMax";
    private static final String TAG_BMIMIN = "BMIMin";

    private static final String TAG_BLOODPRESSURE = "BloodPressure";
    private static final String TAG_HBA1C = "HbA1c";
    private static final String TAG_HIGH_VALUE = "HighValue";
    private static final String TAG_LOW_VALUE = "LowValue";
    private static final String TAG_EXERCISE = "Exercise";
    private static final String TAG_INTENSITY = "Intensity";
    private static final String TAG_DURATION = "Duration";

    /**
     * Part name under which createBloodGlucoseUrl sends the serialized glucose array as one text
     * part.
     */
    private static final String SHARE_BLOODGLUCOSE = "BloodGlucose";

    public static String CRASH_TAG = "AppCrash";

    /**
     * @param context  activity
     * @param mobiNumber mobile phone number
     * @description request an SNS verification code for the given mobile phone number
     */
    public static void getSNSCode(final Context context, String mobiNumber, com.loopj.android.http.TextHttpResponseHandler handler) {

        try {
            // If starting the request throws, the exception is printed and dropped here, and
            // nothing about that failure reaches the handler.
            ApiClient.getInstance().postMobileNumber(context, METHOD_SNS_CODE, mobiNumber, handler);
        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }

    /**
     * 上传所有信息
     */
    public static void uploadAllData(final Context context,
                                     DiabetesRepository repository,
                                     String token,
                                     AesKeyPair aesKeyPair,
                                     IntCallback handler) {
        // Unlike the per-type uploads, this loads every profile rather than only the unuploaded
        // ones. An empty or null list means nothing is built or posted and the callback is never
        // invoked.
        List<Profile> localProfiles = repository.getAllProfiles();
        if (localProfiles != null && !localProfiles.isEmpty()) {
            // The device id is read from the telephony service, and buildAll writes it into every
            // profile object as DeviceId.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            // fallback when the device id is unavailable
            if (device_id == null) {
                // A fixed placeholder keeps DeviceId present. In org.json, put with a null value
                // removes the key instead of storing it.
                device_id = "ABC123456789";
            }

            // buildAll catches its own exceptions, so it always returns an object. A failure
            // partway through yields a partly filled object, and that object is still posted.
            JSONObject jsonObject = buildAll(context, repository, localProfiles, token, aesKeyPair, device_id);
            try {
                // If the post call itself throws, the exception is only printed and the
                // IntCallback is not called from here.
                ApiClient.getInstance().postProfileData(context, METHOD_UPLOAD_ALL, jsonObject,
                        new AllDataUploadHandler(context, repository, handler, context, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传用户信息
     */
    public static void uploadProfile(final Context context,
                                     DiabetesRepository repository,
                                     String token,
                                     AesKeyPair aesKeyPair,
                                     IntCallback handler) {
        // Runs before the query so that GUIDs assigned by the repository are already on the
        // profiles read next. buildProfileArray sends each GUID as AppProfileID.
        repository.generateProfileGuids();
        List<Profile> localProfiles = repository.getUnuploadedProfiles();
        if (localProfiles != null && !localProfiles.isEmpty()) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            // fallback when the device id is unavailable
            if (device_id == null) {
                device_id = "ABC123456789";
            }

            // Builds one object per profile carrying the same fields as the per-profile objects in
            // buildAll, but without the nested measurement arrays.
            JSONArray jsonArray = buildProfileArray(context, localProfiles, token, aesKeyPair, device_id);
            try {
                // The array is posted under the "Profile" key.
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_PROFILE, TAG_PROFILE, jsonArray,
                        new ProfileUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传用户健康指标
     */
    public static void uploadHealthIndicator(final Context context,
                                             DiabetesRepository repository,
                                             IntCallback handler) {
        List<Range> rangeEntities = repository.getUnuploadedRanges();
        if (rangeEntities != null && !rangeEntities.isEmpty()) {
            // buildRangeArray skips a range whose profile is missing or has no server id, so the
            // array can be empty even when the list was not.
            JSONArray jsonArray = buildRangeArray(rangeEntities, repository);
            // With nothing left to send, the method returns before posting, and in that case the
            // handler is never called.
            if (jsonArray.length() == 0) {
                return;
            }
            try {
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_RANGES, TAG_RANGES, jsonArray,
                            new HealthIndicatorUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传当前用户
     */
    public static void uploadCurrentProfile(final Context context,
                                            final DiabetesRepository repository,
                                            IntCallback handler) {
        // The profile is looked up by the id stored in preferences. No null check is made here;
        // buildProfileGuidObject's own try block absorbs a missing profile.
        Profile curProfile = repository.getProfile(PrefsHelper.getProfileId(context));
        JSONObject jsonObject = buildProfileGuidObject(curProfile);

        try {
            // The body is a single object holding only the current profile's AppItemGuid.
            ApiClient.getInstance().postAppItem(context, METHOD_UPLOAD_CUR_PROFILE, jsonObject,
                        new CurrentProfileUploadHandler(context, repository, handler, context));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 上传用户药物-需要生成guid
     */
    public static void uploadCustomerMedicine(final Context context,
                                              DiabetesRepository repository,
                                              IntCallback handler) {
        List<Medicine> localMedicines = repository.getUnuploadedMedicines();
        if (localMedicines != null && !localMedicines.isEmpty()) {
            // Unlike the other record types, medicines get their GUIDs inside the builder, which
            // also saves each new GUID back through the repository, instead of through a generate
            // call made beforehand.
            JSONArray jsonArray = buildMedicineArray(localMedicines, repository);

            try {
                // The "CustomerMedicine" key matches the top-level key buildAll uses for the same
                // medicine objects.
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_MEDICINE, "CustomerMedicine", jsonArray,
                            new CustomerMedicineUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传收藏
     */
    public static void uploadFav(final Context context,
                                 DiabetesRepository repository,
                                 IntCallback handler) {
        // Every learn item is sent, favourited or not, with status 1 or 0. The server therefore
        // gets the full favourite state, not only the changes.
        List<Learn> localLearns = repository.getAllLearns();
        if (localLearns != null && !localLearns.isEmpty()) {
            JSONArray jsonArray = buildFavouriteArray(localLearns, repository);
            // Logs the whole serialized array at info level under the "LoginActivity" tag.
            Log.i("LoginActivity", "learnArray : " + jsonArray);
            try {
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_FAV, "MyFavourite", jsonArray,
                            new FavouriteUploadHandler(context, repository, handler, context));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传血糖测量记录
     */
    public static void uploadBloodGlucose(final Context context,
                                          DiabetesRepository repository,
                                          IntCallback handler) {
        // GUIDs are assigned before the unuploaded readings are queried so that each object built
        // next carries an AppItemGuid.
        repository.generateBloodGlucoseGuids();
        List<BloodGlucose> localBloodGloucoses = repository.getUnuploadedBloodGlucose();
        if (localBloodGloucoses != null && !localBloodGloucoses.isEmpty()) {

            JSONArray jsonArray = buildGlucoseArray(context, localBloodGloucoses);

            try {
                // Readings are posted under "BloodGlucose". The handler gets the repository and
                // the caller's IntCallback.
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_BLOODGLUCOSE, TAG_BLOODGLUCOSE, jsonArray,
                            new BloodGlucoseUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 上传HbA1c
     */
    public static void uploadAppointment(final Context context,
                                         DiabetesRepository repository,
                                         IntCallback handler) {
        // Same order as the other uploads: assign GUIDs first, then query and build, so no
        // appointment object is sent without its GUID.
        repository.generateAppointmentGuids();
        List<Appointment> localAppointments = repository.getUnuploadedAppointments();
        if (localAppointments != null && !localAppointments.isEmpty()) {
            JSONArray jsonArray = buildAppointmentArray(localAppointments);
            try {
                // Although the records are appointments, the array key is "HbA1c", which matches
                // the endpoint path.
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_APPOINTMENT, TAG_APPOINTMENT, jsonArray,
                            new AppointmentUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传运动记录
     */
    public static void uploadExercise(final Context context, DiabetesRepository repository, IntCallback handler) {
        // GUIDs are generated before the query so that each exercise object sent carries an
        // AppItemGuid.
        repository.generateExerciseGuids();
        List<Exercise> localExercises = repository.getUnuploadedExercises();
        if (localExercises != null && !localExercises.isEmpty()) {
            JSONArray jsonArray = buildExerciseArray(context, localExercises);
            try {
                // Exercises are posted under the "Exercise" key, the same key buildAll uses inside
                // each profile object.
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_EXERCISE, TAG_EXERCISE, jsonArray,
                            new ExerciseUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传BMI
     */
    public static void uploadBMI(final Context context,
                                 DiabetesRepository repository,
                                 IntCallback handler) {
        // Assigns GUIDs before the unuploaded BMI records are read, as the other measurement
        // uploads do.
        repository.generateBmiGuids();
        List<BMI> localBmis = repository.getUnuploadedBmis();
        if (localBmis != null && !localBmis.isEmpty()) {
            JSONArray jsonArray = buildBmiArray(localBmis);
            try {
                // Posted under "BMI", while buildAll nests the same kind of objects under "Bmi".
                // The two keys differ only in letter case.
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_BMI, TAG_BMI, jsonArray,
                            new BmiUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * 上传用户血压测量记录
     */
    public static void uploadBloodPressure(final Context context,
                                           DiabetesRepository repository,
                                           IntCallback handler) {
        // GUID generation comes before the query so that every blood-pressure object built next
        // has its AppItemGuid.
        repository.generateBloodPressureGuids();
        List<BloodPressure> localBloodPressures = repository.getUnuploadedBloodPressures();
        if (localBloodPressures != null && !localBloodPressures.isEmpty()) {
            JSONArray jsonArray = buildBloodPressureArray(localBloodPressures);

            try {
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_BLOODPRESSURE, TAG_BLOODPRESSURE, jsonArray,
                            new BloodPressureUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     *   登出操作
     */
    public static void logout(Context context, IntCallback callback){
        try {
            // The timestamp is taken at call time and formatted in the device's default time zone.
            // HH gives 24-hour hours, so 3 PM prints as 15.
            Date now = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = formatter.format(now);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(TAG_TIME, time);

            // The body holds only the Time key. Any exception from building or posting is printed,
            // and the callback is not called from here.
            ApiClient.getInstance().postTime(context, METHOD_LOGOUT, jsonObject, new LogoutHandler(context, callback));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void trackDashboard(Context context, JSONObject jsonObject,IntCallback callback){
        try {
            // The caller's JSON object is posted unchanged, with no keys added by this class.
            ApiClient.getInstance().postMessage(context, METHOD_TRACK_DASHBOARD, jsonObject, new TrackDashboardHandler(context, callback));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void trackShareApp(Context context, int shareType, IntCallback callback) {
        try {
            // The integer share type goes straight to postWithType, with no mapping or checking
            // here.
            ApiClient.getInstance().postWithType(context, METHOD_TRACK_SHAREAPP, shareType, new TrackShareAppHandler(context, callback));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 为AppItemGuid生成parameters
     */
    private static JSONObject buildProfileGuidObject(Profile curProfile) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null profile makes getGuid throw inside this try block. The catch prints it and
            // the method returns an empty object. A null GUID also leaves the object empty,
            // because org.json's put removes a key whose value is null.
            jsonObject.put(TAG_GUID, curProfile.getGuid());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the combined upload body with the top-level keys CurrentProfileGuid,
     * CustomerMedicine, MyFavourite and ProfileData. ProfileData holds one object per profile,
     * with nested glucose, pressure, BMI, exercise and HbA1c arrays, a health-indicator object and
     * the profile's own fields. Each record has its own try block, but an exception outside those
     * blocks stops the loop and skips the remaining top-level keys, so the returned object may be
     * only partly filled.
     */
    private static JSONObject buildAll(Context context,
                                       DiabetesRepository repository,
                                       List<Profile> profiles,
                                       String token, AesKeyPair aesKeyPair, String deviceId) {
        JSONObject result = new JSONObject();
        JSONArray datas = new JSONArray();
        JSONArray medicines = new JSONArray();
        JSONArray favs = new JSONArray();
        try {
            // Fresh nested arrays are created on each pass, so records from one profile never
            // appear under another.
            for (int index = 0; index < profiles.size(); index++) {
                JSONObject data = new JSONObject();
                JSONArray glucoses = new JSONArray();
                JSONArray pressures = new JSONArray();
                JSONArray bmis = new JSONArray();
                JSONArray exercises = new JSONArray();
                JSONArray appointments = new JSONArray();
                Profile profile = profiles.get(index);

                // blood glucose
                List<BloodGlucose> glucoses_list = repository.getBloodGlucoseByProfile(profile.getId());
                // Each reading gets the same fields and rules as in buildGlucoseArray. A reading
                // whose conversion throws is left out, and the loop goes on with the next one.
                if (glucoses_list != null && !glucoses_list.isEmpty()) {
                    for (int i = 0; i < glucoses_list.size(); i++) {
                        BloodGlucose item = glucoses_list.get(i);
                        JSONObject glucose = new JSONObject();
                        try {
                            glucose.put(TAG_GUID, item.getGuid());
                            glucose.put(TAG_PROFILE_ID, item.getProfileServerId());
                            glucose.put("Value", String.valueOf(item.getValue()));
                            // A null or empty server id is sent as the string "0", so every
                            // glucose object carries an Id key.
                            if (item.getServerId() == null || item.getServerId().equals("")) {
                                glucose.put("Id", "0");
                            } else {
                                glucose.put("Id", item.getServerId());
                            }
                            glucose.put(TAG_LEVEL, item.getType());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // getDate is wrapped in a Date and formatted in local time as
                            // year-month-day hour:minute:second.
                            glucose.put(TAG_TIME, formatter.format(new Date(item.getDate())));
                            glucoses.put(glucose);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // blood pressure
                List<BloodPressure> pressures_list = repository.getBloodPressures(profile.getId());
                // Pressure objects follow buildBloodPressureArray: high and low values, GUID,
                // profile server id, Id with the "0" fallback, and a formatted time.
                if (pressures_list != null && !pressures_list.isEmpty()) {
                    for (int i = 0; i < pressures_list.size(); i++) {
                        BloodPressure item = pressures_list.get(i);
                        JSONObject pressure = new JSONObject();
                        try {
                            pressure.put(TAG_GUID, item.getGuid());
                            pressure.put(TAG_PROFILE_ID, item.getProfileServerId());
                            pressure.put(TAG_HIGH_VALUE, item.getHighPressure());
                            pressure.put(TAG_LOW_VALUE, item.getLowPressure());
                            if (item.getServerId() == null || item.getServerId().equals("")) {
                                pressure.put("Id", "0");
                            } else {
                                pressure.put("Id", item.getServerId());
                            }
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            pressure.put(TAG_TIME, formatter.format(new Date(item.getDate())));
                            pressures.put(pressure);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                // bmi
                List<BMI> bmis_list = repository.getBmis(profile.getId());
                // BMI objects carry height and weight but no computed BMI value, in the same shape
                // buildBmiArray produces.
                if (bmis_list != null && !bmis_list.isEmpty()) {
                    for (int i = 0; i < bmis_list.size(); i++) {
                        BMI item = bmis_list.get(i);
                        JSONObject bmi = new JSONObject();
                        try {
                            bmi.put(TAG_GUID, item.getGuid());
                            bmi.put(TAG_PROFILE_ID, item.getProfileServerId());
                            bmi.put(TAG_HEIGHT, item.getHeight());
                            if (item.getServerId() == null || item.getServerId().equals("")) {
                                bmi.put("Id", "0");
                            } else {
                                bmi.put("Id", item.getServerId());
                            }

                            bmi.put(TAG_WEIGHT, item.getWeight());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            bmi.put(TAG_TIME, formatter.format(new Date(item.getDate())));
                            bmis.put(bmi);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // exercise
                List<Exercise> exercises_list = repository
                        .getExercisesByProfile(profile.getId());
                // Exercise objects follow the same rules as buildExerciseArray. Keep the two in
                // step when changing the format.
                if (exercises_list != null && !exercises_list.isEmpty()) {
                    for (int i = 0; i < exercises_list.size(); i++) {
                        Exercise e = exercises_list.get(i);
                        JSONObject exercise = new JSONObject();
                        try {
                            exercise.put(TAG_GUID, e.getGuid());
                            exercise.put(TAG_PROFILE_ID, e.getProfileServerId());
                            // A duration of 0 is sent as an empty string, so a duration of 0 sends
                            // "" while 30 sends the number 30.
                            if (e.getDuration() == 0) {
                                exercise.put(TAG_DURATION, "");
                            } else {
                                exercise.put(TAG_DURATION, e.getDuration());
                            }

                            if (e.getServerId() == null || "".equals(e.getServerId())) {
                                exercise.put("Id", "0");
                            } else {
                                exercise.put("Id", e.getServerId());
                            }

                            exercise.put(TAG_INTENSITY, e.getType());

                            String createTime = e.getDate();
                            if (createTime == null || "".equals(createTime)) {
                                exercise.put(TAG_TIME, "");
                            } else {
                                // The stored date string gets a midnight time suffix, which gives
                                // it the same yyyy-MM-dd HH:mm:ss form as the other records'
                                // times.
                                exercise.put(TAG_TIME, createTime + " 00:00:00");
                            }
                            exercises.put(exercise);
                        } catch (Exception excp) {
                            excp.printStackTrace();
                        }
                    }
                }

                // appointment
                List<Appointment> appointments_list = repository.getAppointments(profile.getId());
                // Each appointment sends its text under "Appointment" and its HbA1c value as a
                // string under "Value".
                if (appointments_list != null && !appointments_list.isEmpty()) {
                    for (int i = 0; i < appointments_list.size(); i++) {
                        Appointment item = appointments_list.get(i);
                        JSONObject appointment = new JSONObject();
                        try {
                            appointment.put(TAG_GUID, item.getGuid());
                            appointment.put(TAG_PROFILE_ID, item.getProfileServerId());
                            appointment.put("Appointment", item.getTxt());
                            if (item.getServerId() == null || item.getServerId().equals("")) {
                                appointment.put("Id", "0");
                            } else {
                                appointment.put("Id", item.getServerId());
                            }
                            appointment.put("Value", String.valueOf(item.getHbA1C()));
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            appointment.put(TAG_TIME, formatter.format(new Date(item.getDate())));
                            appointments.put(appointment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // range
                JSONObject healthIndicator = new JSONObject();
                // The range is looked up with the profile's local id. When none is found, the
                // empty healthIndicator object is still attached under HealthIndicator.
                Range range = repository.getRangeById(profile.getId());
                if (range != null) {
                    healthIndicator.put(TAG_BEFORE_MEAL, range.getBeforeMeal());
                    healthIndicator.put(TAG_AFTER_MEAL, range.getAfterMeal());
                    healthIndicator.put(TAG_MINIMUM, range.getLowest());
                    healthIndicator.put("HbA1c", range.getHba1c());
                    healthIndicator.put("BMI", range.getBmi());
                    // The indicator's AppItemGuid is the profile's GUID, not a separate GUID for
                    // the range.
                    healthIndicator.put(TAG_GUID, profile.getGuid());
                    healthIndicator.put("SystolicMax", range.getSystolicMax());
                    healthIndicator.put("SystolicMin", range.getSystolicMin());
                    healthIndicator.put("DiastolicMax", range.getDiastolicMax());
                    healthIndicator.put("DiastolicMin", range.getDiastolicMin());
                    healthIndicator.put(TAG_BMIMIN, range.getBmiMin());
                    healthIndicator.put(TAG_BMIMAX, range.getBmiMax());
                }
                data.put(TAG_BLOODGLUCOSE, glucoses);
                data.put(TAG_BLOODPRESSURE, pressures);
                // This nested key is "Bmi", while the standalone BMI upload uses "BMI".
                data.put("Bmi", bmis);
                data.put(TAG_EXERCISE, exercises);
                data.put(TAG_HBA1C, appointments);
                data.put(TAG_RANGES, healthIndicator);
                data.put("AppProfileID", profile.getGuid());
                // Age is always sent as an empty string, even though the birthday is sent.
                data.put(TAG_AGE, "");

                // A sex value of 0 is sent as an empty string, and any other value as its decimal
                // text, so 2 becomes "2".
                if (profile.getSex() == 0) {
                    data.put(TAG_GENDER, "");
                } else {
                    data.put(TAG_GENDER, String.valueOf(profile.getSex()));
                }

                // A birthday of 0 is sent as an empty string. Any other value is read as epoch
                // milliseconds and formatted as a date only, with no time part.
                if (profile.getBirthday() == 0) {
                    data.put(TAG_BIRTHDATE, "");
                } else {
                    SimpleDateFormat g = new SimpleDateFormat("yyyy-MM-dd");
                    data.put(TAG_BIRTHDATE, g.format(new Date(profile.getBirthday())));
                }

                // Diabetes type follows the same rule as sex: 0 becomes "" and any other value
                // becomes its text form.
                if (profile.getDiabetesType() == 0) {
                    data.put(TAG_DIABETES_TYPE, "");
                } else {
                    data.put(TAG_DIABETES_TYPE, String.valueOf(profile.getDiabetesType()));
                }

                // The diagnosis date is a Date object rather than milliseconds. It gets the full
                // date-time pattern, and null becomes "".
                Date diagnosedDate = profile.getDiagnosedDate();
                if (diagnosedDate == null) {
                    data.put(TAG_DATEDIAGNOSE, "");
                } else {
                    SimpleDateFormat g = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    data.put(TAG_DATEDIAGNOSE, g.format(diagnosedDate));
                }

                data.put("LillyProductUser", String.valueOf(profile.getLillyUser()));
                // A null or empty province or city is sent as "" and never reaches
                // CryptoHelper.decrypt. Non-empty values are stored encrypted with the local key
                // and are sent decrypted only when a key pair is given.
                if (profile.getProvince() == null || profile.getProvince().equals("")) {
                    data.put(TAG_PROVINCE, "");
                } else {
                    String province = profile.getProvince();
                    // Without a key pair the stored text is sent as is. If decryption throws, the
                    // exception is printed and the stored text is sent unchanged.
                    if (aesKeyPair != null) {
                        try {
                            province =  CryptoHelper.decrypt(province, aesKeyPair);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    data.put(TAG_PROVINCE, province);
                }
                if (profile.getCity() == null || profile.getCity().equals("")) {
                    data.put(TAG_CITY, "");
                } else {
                    String city = profile.getCity();
                    // Same handling as for the province: on a decryption failure the stored text
                    // is sent unchanged.
                    if (aesKeyPair != null) {
                        try {
                            city = CryptoHelper.decrypt(city, aesKeyPair);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    data.put(TAG_CITY, city);
                }
                // The device type, token and id are copied into every profile object, so they
                // repeat once per profile.
                data.put("DeviceType", "Android");
                data.put("DeviceToken", token);
                data.put("DeviceId", deviceId);
                data.put("Name", profile.getName());

                String profilePortrait = "";
                // The portrait file is found by the profile's local id plus ".png" in the app's
                // files directory.
                byte[] buf = ImageUtils.readFileBytes(context.getFilesDir().getAbsolutePath()
                        + File.separator + profile.getId() + ".png");
                if (buf != null) {
                    // Base64.DEFAULT inserts line breaks into the output, so the encoded string
                    // spans several lines. When readFileBytes returns null, ProfilePortrait stays
                    // empty.
                    profilePortrait = Base64.encodeToString(buf, Base64.DEFAULT);
                }
                data.put("ProfilePortrait", profilePortrait);

                datas.put(data);
            }

            // medicine list
            List<Medicine> medicines_list = repository.getCodedMedicines();
            // Medicines are collected once for the whole body, outside the profile loop, and do
            // not depend on any profile.
            if (medicines_list != null && !medicines_list.isEmpty()) {
                for (int i = 0; i < medicines_list.size(); i++) {
                    Medicine item = medicines_list.get(i);
                    JSONObject medicine = new JSONObject();
                    try {
                        medicine.put(TAG_MEDICINE_TYPE, item.getType());
                        // A missing GUID is created and saved through updateMedicine before it is
                        // sent, so later uploads of the same medicine reuse the same GUID.
                        if (item.getGuid() == null || item.getGuid().equals("")) {
                            String uuid = UUID.randomUUID().toString();
                            item.setGuid(uuid);
                            repository.updateMedicine(item);
                        }
                        medicine.put(TAG_GUID, item.getGuid());
                        medicine.put(TAG_MEDICINE, item.getName());
                        medicines.put(medicine);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // learn
            List<Learn> learns_list = repository.getAllLearns();
            // Every learn item is listed with its id and a 1 or 0 status, as in
            // buildFavouriteArray.
            if (learns_list != null && !learns_list.isEmpty()) {
                for (int i = 0; i < learns_list.size(); i++) {
                    Learn favourite = learns_list.get(i);
                    JSONObject fav = new JSONObject();
                    try {
                        fav.put("MyFavouriteID", favourite.getId());
                        fav.put("MyFavouriteStatus", favourite.isFav() ? 1 : 0);
                        favs.put(fav);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // result
            Profile curProfile = repository.getProfile(PrefsHelper.getProfileId(context));
            // If no profile matches the id stored in preferences, CurrentProfileGuid is sent as
            // "".
            if (curProfile != null) {
                result.put("CurrentProfileGuid", curProfile.getGuid());
            } else {
                result.put("CurrentProfileGuid", "");
            }
            result.put("CustomerMedicine", medicines);
            result.put("MyFavourite", favs);
            result.put("ProfileData", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static JSONArray buildProfileArray(Context context,
                                               List<Profile> profiles,
                                               String token, AesKeyPair aesKeyPair, String deviceId) {
        JSONArray result = new JSONArray();
        // Each profile has its own try block, so one that throws is left out of the array while
        // the others are still sent.
        for (int i = 0; i < profiles.size(); i++) {
            Profile item = profiles.get(i);
            JSONObject object = new JSONObject();
            try {
                // The profile GUID goes out as AppProfileID. uploadProfile calls
                // generateProfileGuids first so that the value is present.
                object.put("AppProfileID", item.getGuid());
                object.put(TAG_AGE, "");

                if (item.getSex() == 0) {
                    object.put(TAG_GENDER, "");
                } else {
                    object.put(TAG_GENDER, String.valueOf(item.getSex()));
                }

                if (item.getBirthday() == 0) {
                    object.put(TAG_BIRTHDATE, "");
                } else {
                    SimpleDateFormat g = new SimpleDateFormat("yyyy-MM-dd");
                    object.put(TAG_BIRTHDATE, g.format(new Date(item.getBirthday())));
                }

                if (item.getDiabetesType() == 0) {
                    object.put(TAG_DIABETES_TYPE, "");
                } else {
                    object.put(TAG_DIABETES_TYPE, String.valueOf(item.getDiabetesType()));
                }

                Date diagnosedDate = item.getDiagnosedDate();
                if (diagnosedDate == null) {
                    object.put(TAG_DATEDIAGNOSE, "");
                } else {
                    SimpleDateFormat g = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    object.put(TAG_DATEDIAGNOSE, g.format(diagnosedDate));
                }

                object.put("LillyProductUser", String.valueOf(item.getLillyUser()));
                if (item.getProvince() == null || item.getProvince().equals("")) {
                    object.put(TAG_PROVINCE, "");
                } else {
                    String province = item.getProvince();
                    // Decryption runs only when a key pair is given. A failure leaves the stored
                    // value in place, and that stored value is what gets sent.
                    if (aesKeyPair != null) {
                        try {
                            province =  CryptoHelper.decrypt(province, aesKeyPair);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    object.put(TAG_PROVINCE, province);
                }
                if (item.getCity() == null || item.getCity().equals("")) {
                    object.put(TAG_CITY, "");
                } else {
                    String city = item.getCity();
                    if (aesKeyPair != null) {
                        try {
                            city = CryptoHelper.decrypt(city, aesKeyPair);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    object.put(TAG_CITY, city);
                }
                object.put("DeviceType", "Android");
                object.put("DeviceToken", token);
                object.put("DeviceId", deviceId);
                object.put("Name", item.getName());

                String profilePortrait = "";
                // Reads the portrait from the profile's "<local id>.png" file and base64-encodes
                // it. An empty string is sent when the read returns null.
                byte[] buf = ImageUtils.readFileBytes(context.getFilesDir().getAbsolutePath()
                        + File.separator + item.getId() + ".png");
                if (buf != null) {
                    profilePortrait = Base64.encodeToString(buf, Base64.DEFAULT);
                }
                object.put("ProfilePortrait", profilePortrait);

                result.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

     /**
      * The per-record rules are the same as in the exercise section of buildAll: a duration of 0
      * becomes "", an empty server id becomes "0", and a time suffix is added to the date.
      */
     private static JSONArray buildExerciseArray(Context context, List<Exercise> exercises) {
         JSONArray result = new JSONArray();
        for (int i = 0; i < exercises.size(); i++) {
            Exercise e = exercises.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put(TAG_GUID, e.getGuid());
                object.put(TAG_PROFILE_ID, e.getProfileServerId());
                if (e.getDuration() == 0) {
                    object.put(TAG_DURATION, "");
                } else {
                    object.put(TAG_DURATION, e.getDuration());
                }

                if (e.getServerId() == null || "".equals(e.getServerId())) {
                    object.put("Id", "0");
                } else {
                    object.put("Id", e.getServerId());
                }

                object.put(TAG_INTENSITY, e.getType());

                String createTime = e.getDate();
                if (createTime == null || "".equals(createTime)) {
                    object.put(TAG_TIME, "");
                } else {
                    // Appends a midnight time, so a stored date string goes out in the same
                    // date-time form as the other record types.
                    object.put(TAG_TIME, createTime + " 00:00:00");
                }
                result.put(object);
            } catch (Exception excp) {
                excp.printStackTrace();
            }
        }
         return result;
    }

    /**
     * Produces objects with GUID, profile server id, height, weight, Id and formatted time. A
     * record that throws is left out.
     */
    private static JSONArray buildBmiArray(List<BMI> bmis) {
         JSONArray result = new JSONArray();
        for (int i = 0; i < bmis.size(); i++) {
            BMI bmi = bmis.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put(TAG_GUID, bmi.getGuid());
                object.put(TAG_PROFILE_ID, bmi.getProfileServerId());
                object.put(TAG_HEIGHT, bmi.getHeight());
                if (bmi.getServerId() == null || bmi.getServerId().equals("")) {
                    object.put("Id", "0");
                } else {
                    object.put("Id", bmi.getServerId());
                }

                object.put(TAG_WEIGHT, bmi.getWeight());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                object.put(TAG_TIME, formatter.format(new Date(bmi.getDate())));
                result.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
         return result;
    }

    /**
     * The null-or-empty guard means a null list yields an empty array rather than an exception.
     */
    private static JSONArray buildFavouriteArray(List<Learn> favourites, DiabetesRepository repository) {
         JSONArray result = new JSONArray();
        if (favourites != null && !favourites.isEmpty()) {
            for (int i = 0; i < favourites.size(); i++) {
                Learn favourite = favourites.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("MyFavouriteID", favourite.getId());
                    // The boolean favourite flag becomes 1 or 0 instead of a JSON boolean.
                    object.put("MyFavouriteStatus", favourite.isFav()?1:0);
                    result.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
         return result;
    }

    /**
     * Besides building the array, this writes to the repository: every medicine without a GUID
     * gets a random UUID that is saved before it is sent.
     */
    private static JSONArray buildMedicineArray(List<Medicine> medicines, DiabetesRepository repository) {
         JSONArray result = new JSONArray();
        if (medicines != null && !medicines.isEmpty()) {
            for (int i = 0; i < medicines.size(); i++) {
                Medicine item = medicines.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put(TAG_MEDICINE_TYPE, item.getType());
                    // A null GUID and an empty GUID are both treated as missing and replaced.
                    if (item.getGuid() == null || item.getGuid().equals("")) {
                        String uuid = UUID.randomUUID().toString();
                        item.setGuid(uuid);
                        repository.updateMedicine(item);
                    }
                    object.put(TAG_GUID, item.getGuid());
                    object.put(TAG_MEDICINE, item.getName());
                    result.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
         return result;
    }

    /**
     * Appointment text and HbA1c value go into the same object, and an empty server id becomes "0"
     * as for the other records.
     */
    private static JSONArray buildAppointmentArray(List<Appointment> appointments) {
         JSONArray result = new JSONArray();
        for (int i = 0; i < appointments.size(); i++) {
            Appointment item = appointments.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put(TAG_GUID, item.getGuid());
                object.put(TAG_PROFILE_ID, item.getProfileServerId());
                object.put("Appointment", item.getTxt());
                if (item.getServerId() == null || item.getServerId().equals("")) {
                    object.put("Id", "0");
                } else {
                    object.put("Id", item.getServerId());
                }
                // String.valueOf always stores Value as a JSON string, whatever the getter
                // returns.
                object.put("Value", String.valueOf(item.getHbA1C()));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                object.put(TAG_TIME, formatter.format(new Date(item.getDate())));
                result.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
         return result;
    }

    /**
     * A range is added only when its profile exists and has a non-empty server id, and the object
     * is appended only at the end. For example, with three ranges, one of whose profiles has no
     * server id, the array holds two objects and the third object's partly filled keys are
     * discarded.
     */
    private static JSONArray buildRangeArray(List<Range> ranges, DiabetesRepository repository) {
         JSONArray result = new JSONArray();
        if (ranges != null && !ranges.isEmpty()) {
            for (int i = 0; i < ranges.size(); i++) {
                Range item = ranges.get(i);
                Profile profile = repository.getProfile(item.getProfileId());
                JSONObject object = new JSONObject();
                try {
                    if (profile != null) {
                        object.put(TAG_BEFORE_MEAL, item.getBeforeMeal());
                        object.put(TAG_AFTER_MEAL, item.getAfterMeal());
                        object.put(TAG_MINIMUM, item.getLowest());
                        object.put("HbA1c", item.getHba1c());
                        object.put("BMI", item.getBmi());
                        if(profile.getGuid() != null) {
                            object.put("ProfileGuid", profile.getGuid());
                        } else {
                            object.put("ProfileGuid", profile.getGuid());
                        }
                        // ProfileId, the blood-pressure limits and the BMI limits are written only
                        // inside this check, together with the append.
                        if (profile.getServerId() != null && !profile.getServerId().equals("")) {
                            object.put(TAG_PROFILE_ID, profile.getServerId());
                            object.put("SystolicMax", item.getSystolicMax());
                            object.put("SystolicMin", item.getSystolicMin());
                            object.put("DiastolicMax", item.getDiastolicMax());
                            object.put("DiastolicMin", item.getDiastolicMin());
                            object.put(TAG_BMIMIN, item.getBmiMin());
                            object.put(TAG_BMIMAX, item.getBmiMax());
                            result.put(object);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
         return result;
    }

    /**
     * A diet entry is sent only when its profile id is non-empty. That id is sent under
     * "ProfileGuid", and entries without one are left out entirely.
     */
    private static JSONArray buildDietArray(List<DietInfo> localDiets) {
        JSONArray jsonArray = new JSONArray();
        if (localDiets != null && !localDiets.isEmpty()) {
            for (int i = 0; i < localDiets.size(); i++) {
                DietInfo diet = localDiets.get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(TAG_AGE, diet.getAge());
                    jsonObject.put(TAG_HEIGHT, diet.getHeight());
                    jsonObject.put("RecipeType", diet.getRecipe());
                    jsonObject.put("Sex", diet.getSex());
                    jsonObject.put("Strength", diet.getStrength());
                    jsonObject.put(TAG_WEIGHT, diet.getWeight());
                    if (diet.getProfileId() != null && !diet.getProfileId().equals("")) {
                        jsonObject.put("ProfileGuid", diet.getProfileId());
                        jsonArray.put(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Copies six crash-report fields as they are, with no conversion or filtering. A report that
     * throws is left out.
     */
    private static JSONArray buildCrashReportArray(List<CrashReport> localCrashReports, DiabetesRepository repository) {
        JSONArray jsonArray = new JSONArray();
        if (localCrashReports != null && !localCrashReports.isEmpty()) {
            for (int i = 0; i < localCrashReports.size(); i++) {
                CrashReport report = localCrashReports.get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("DeviceType", report.getDeviceType());
                    jsonObject.put("DeviceModel", report.getDeviceModel());
                    jsonObject.put("ApplicationVersion", report.getApplicationVersion());
                    jsonObject.put("OSVersion", report.getOsVersion());
                    jsonObject.put("CrashTime", report.getCrashTime());
                    jsonObject.put("ErrorMessage", report.getErrorMessage());
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Sends high and low readings with GUID, profile server id, Id with the "0" fallback, and time
     * formatted from epoch milliseconds.
     */
    private static JSONArray buildBloodPressureArray(List<BloodPressure> bloodPressures) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < bloodPressures.size(); i++) {
            BloodPressure item = bloodPressures.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put(TAG_GUID, item.getGuid());
                object.put(TAG_PROFILE_ID, item.getProfileServerId());
                object.put(TAG_HIGH_VALUE, item.getHighPressure());
                object.put(TAG_LOW_VALUE, item.getLowPressure());
                if (item.getServerId() == null || item.getServerId().equals("")) {
                    object.put("Id", "0");
                } else {
                    object.put("Id", item.getServerId());
                }
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                object.put(TAG_TIME, formatter.format(new Date(item.getDate())));
                result.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Used both by uploadBloodGlucose and by createBloodGlucoseUrl, so a change to this format
     * affects uploads and shares alike.
     */
    private static JSONArray buildGlucoseArray(Context context, List<BloodGlucose> bloodGloucoses) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < bloodGloucoses.size(); i++) {
            BloodGlucose item = bloodGloucoses.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put(TAG_GUID, item.getGuid());
                object.put(TAG_PROFILE_ID, item.getProfileServerId());
                object.put("Value", String.valueOf(item.getValue()));
                if (item.getServerId() == null || item.getServerId().equals("")) {
                    object.put("Id", "0");
                } else {
                    object.put("Id", item.getServerId());
                }
                object.put(TAG_LEVEL, item.getType());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                object.put(TAG_TIME, formatter.format(new Date(item.getDate())));
                result.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static JSONArray buildTreatmentArray(List<TreatmentResult> treatmentResults, Context context) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < treatmentResults.size(); i++) {
            TreatmentResult item = treatmentResults.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put(TAG_GUID, item.getGuid());
                object.put(TAG_PROFILE_ID, item.getProfileServerId());
                if (item.getServerId() == null || item.getServerId().equals("")) {
                    object.put("Id", "0");
                } else {
                    object.put("Id", item.getServerId());
                }
                object.put(TAG_MEDICINE, item.getMedicine());
                object.put("Dosage", item.getDosage());
                // Position 0 is sent as "". Any other value is used as an index into the position
                // string array, so position 2 sends the array's third entry. An index past the end
                // throws, and that record is left out.
                object.put("Position", item.getPosition() == 0 ? "" :
                        context.getResources().getStringArray(R.array.position)[item.getPosition()]);
                // Unlike the other builders, this pattern stops at minutes, so treatment times
                // carry no seconds.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                object.put(TAG_TIME, formatter.format(new Date(item.getDate())));
                result.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 分享血糖记录
     */
    public static void createBloodGlucoseUrl(final Context context, HashMap<String, String> params,
                                             List<BloodGlucose> data, IntCallback callback) {
        org.apache.http.entity.mime.MultipartEntity multipartEntity = new org.apache.http.entity.mime.MultipartEntity();
        String afterMeal = params.get(TAG_AFTER_MEAL);
        String minmum = params.get(TAG_MINIMUM);
        String beforeMeal = params.get(TAG_BEFORE_MEAL);
        String startTime = params.get("StartTime");
        String endTime = params.get("EndTime");
        String ShareType = params.get("ShareType");
        // With null or empty data nothing is posted and the callback is not called, although the
        // parameters have already been read.
        if (data != null && !data.isEmpty()) {
            JSONArray jsonArray = buildGlucoseArray(context, data);

            try {
                // Each parameter becomes a UTF-8 text part whose name is the same key that was
                // used to read it from the map.
                multipartEntity.addPart(TAG_AFTER_MEAL, new org.apache.http.entity.mime.content.StringBody(afterMeal, Charset.forName("UTF-8")));
                multipartEntity.addPart(TAG_MINIMUM, new org.apache.http.entity.mime.content.StringBody(minmum, Charset.forName("UTF-8")));
                multipartEntity.addPart(TAG_BEFORE_MEAL, new org.apache.http.entity.mime.content.StringBody(beforeMeal, Charset.forName("UTF-8")));
                multipartEntity.addPart("StartTime", new org.apache.http.entity.mime.content.StringBody(startTime, Charset.forName("UTF-8")));
                multipartEntity.addPart("EndTime", new org.apache.http.entity.mime.content.StringBody(endTime, Charset.forName("UTF-8")));
                multipartEntity.addPart("ShareType", new org.apache.http.entity.mime.content.StringBody(ShareType, Charset.forName("UTF-8")));
                // The whole glucose array is serialized into a single text part rather than one
                // part per reading.
                multipartEntity.addPart(SHARE_BLOODGLUCOSE, new org.apache.http.entity.mime.content.StringBody(jsonArray.toString(), Charset.forName("UTF-8")));

                    // The reply goes to a BloodGlucoseShareHandler that wraps the caller's
                    // IntCallback.
                    ApiClient.getInstance().postMultipartForm(context, METHOD_SHARE_BLOODGLUCOSE, multipartEntity,
                            new BloodGlucoseShareHandler(context, callback));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * generate share link
     */
    public static void createWeeklyOrMonthlyShareUrl(Context context,
                                                     HashMap<String, String> params,
                                                     DiabetesBaseHandler callback) {
        // Unlike the glucose share, this has no empty-data check. All six parameters are always
        // placed in the form, each as a UTF-8 text part.
        org.apache.http.entity.mime.MultipartEntity multipartEntity = new org.apache.http.entity.mime.MultipartEntity();
        String startTime = params.get("StartTime");
        String endTime = params.get("EndTime");
        String shareType = params.get("ShareType");
        String shareCategory = params.get("ShareCategory");
        String shareLanguage = params.get("Language");
        String shareContent = params.get("ShareContent");
        try {
            multipartEntity.addPart("StartTime", new org.apache.http.entity.mime.content.StringBody(startTime, Charset.forName("UTF-8")));
            multipartEntity.addPart("EndTime", new org.apache.http.entity.mime.content.StringBody(endTime, Charset.forName("UTF-8")));
            multipartEntity.addPart("ShareType", new org.apache.http.entity.mime.content.StringBody(shareType, Charset.forName("UTF-8")));
            multipartEntity.addPart("ShareCategory", new org.apache.http.entity.mime.content.StringBody(shareCategory, Charset.forName("UTF-8")));
            multipartEntity.addPart("Language", new org.apache.http.entity.mime.content.StringBody(shareLanguage, Charset.forName("UTF-8")));
            multipartEntity.addPart("ShareContent", new org.apache.http.entity.mime.content.StringBody(shareContent, Charset.forName("UTF-8")));
                // The caller's handler is passed straight to ApiClient without being wrapped, so
                // it receives the raw response handling.
                ApiClient.getInstance().postMultipartForm(context, METHOD_GENERATE_LINK, multipartEntity,
                        callback);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     *  上传饮食信息
     */
    public static void uploadDietInfo(final Context context,
                                      DiabetesRepository repository,
                                      IntCallback handler) {
        List<DietInfo> localDiets = repository.getUnuploadedDietInfos();
        if (localDiets != null && !localDiets.isEmpty()) {
            // buildDietArray drops entries that have no profile id, so the array can be empty even
            // when the list was not.
            JSONArray jsonArray = buildDietArray(localDiets);
            // Returns before posting when every entry was dropped, so in that case the handler is
            // not called.
            if (jsonArray.length() == 0) {
                return;
            }
            try {
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_DIET, "ShakeRecipe", jsonArray,
                            new DietInfoUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     *
     * 上传注射治疗
     */
    public static void uploadTreatment(final Context context, DiabetesRepository repository) {
        // GUIDs are generated before the query so that every treatment object carries an
        // AppItemGuid.
        repository.generateResultGuids();
        List<TreatmentResult> results = repository.getUnuploadedResults();
        if (results != null && !results.isEmpty()) {
            JSONArray jsonArray = buildTreatmentArray(results, context);
            try {
                // This upload takes no callback. Its handler receives only the repository, so the
                // caller gets no completion signal.
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_RESULT, "InjectionPosition",
                        jsonArray, new TreatmentUploadHandler(repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 上传崩溃日志
     */
    public static void uploadCrashReport(final Context context, DiabetesRepository repository, IntCallback handler) {
        List<CrashReport> localCrashReports = repository.getUnuploadedCrashReports();
        if (localCrashReports != null && !localCrashReports.isEmpty()) {
            JSONArray jsonArray = buildCrashReportArray(localCrashReports, repository);
            try {
                // Crash reports are posted under the generic "data" key, and the handler receives
                // the repository along with the caller's IntCallback.
                ApiClient.getInstance().postNamedArray(context, METHOD_UPLOAD_CRASH_REPORT, "data", jsonArray,
                            new CrashReportUploadHandler(context, repository, handler, repository));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
