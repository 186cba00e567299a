/*
 * Talks to the server through ApiClient and turns a full account download into local records.
 * downloadAllData stores the given context in the static appContext and posts to the download
 * endpoint. Its handler passes the response body to importDownloadedData, which parses medicines,
 * learning states and each profile with its readings, and saves them through the repository. For
 * each profile, saveProfilePhoto writes the portrait and a composed avatar image under
 * appContext's files directory, so downloadAllData must have run in the process before any import.
 * The remaining public methods forward requests and handlers to ApiClient.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.model.BMI;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.model.DietInfo;
import com.zensalio.diabetes.model.Exercise;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Range;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSyncUtils {

    /**
     * Rounds half up to one decimal by adding about 0.05 and flooring at tenths, e.g. 20.76
     * becomes floor(208.1) / 10 = 20.8.
     */
    private static double roundToOneDecimal(double value) {
        return Math.floor((value + 0.05f) * 10) / 10.0;
    }

    /**
     * Parses the whole download and inserts every record into the repository, flagging each one
     * built here with uploaded = 1. Any exception (missing key, bad date, non-numeric text,
     * division by zero) ends the rest of the import and is only printed, so records saved before
     * the failure stay in the database.
     */
    static void importDownloadedData(Context context, String fetchedData, DiabetesRepository repository) {
        try{
            String tempCurrentProfileGuid = null;
            JSONObject jsonObj = new JSONObject(fetchedData);
            // getString throws when the key is absent, which ends the import before anything is
            // saved.
            tempCurrentProfileGuid = jsonObj.getString("CurrentProfileGuid");

            // 用于更新Medicine表
            JSONArray medicineArray = jsonObj.getJSONArray("CustomerMedicine");
            Log.i("LoginActivity", "medicineArray : " + medicineArray.toString());
            // The local medicine list must hold at least one entry, since the last one's id seeds
            // the new codes; an empty list makes get(-1) throw and the import stop.
            List<Medicine> oriMedicine = repository.getAllMedicines();
            Medicine lastMedicine = oriMedicine.get(oriMedicine.size() - 1);

            Medicine med;
            JSONObject tempMed;
            for (int i = 0; i < medicineArray.length(); i++) {
                med = new Medicine();
                tempMed = medicineArray.getJSONObject(i);
                med.setType(tempMed.getInt("MedicineType"));
                med.setName(tempMed.getString("MedicineName"));
                med.setGuid(tempMed.getString("AppItemGuid"));
                med.setDetail("");
                // Codes count up from the last local id, e.g. with a last id of 12 the downloaded
                // medicines get c12, c13, c14 and so on.
                med.setCode("c" + (lastMedicine.getId() + i));
                med.setUploaded(1);
                repository.addMedicine(med);
            }

            // 用于更新学习历史表
            JSONArray myFavouriteArray = jsonObj.getJSONArray("MyFavourite");
            Log.i("LoginActivity", "MyFavourite : " + myFavouriteArray.toString());
            // Learning states are imported only when the array has entries.
            if (myFavouriteArray != null && myFavouriteArray.length() > 0) {
                repository.importLearnStates(myFavouriteArray);
            }

            // 用于更新附属表
            JSONArray profileArray = jsonObj.getJSONArray("ProfileData");
            Profile tempProfile = null;
            List<Profile> profileList = new ArrayList<Profile>();
            JSONObject tempProfileObj = null;
            // Each profile is built, saved, then read back by guid so its database id is known;
            // all readings below are linked to that id.
            for(int i = 0; i < profileArray.length(); i++){
                tempProfile = new Profile();
                tempProfileObj =  profileArray.getJSONObject(i);
                // 获取用户guid
                tempProfile.setGuid(tempProfileObj.getString("AppProfileID"));

                // id活动id已数据库中为准
                tempProfile.setAge(0);
                tempProfile.setHavePhoto(true);

                tempProfile.setHeight(0);
                tempProfile.setWeight(0);

                // 获取ServerId
                tempProfile.setServerId(tempProfileObj.getString("Id"));

                // 获取性别
                if(tempProfileObj.getString("Gender")!=null&&!tempProfileObj.getString("Gender").equals("")){
                    // An empty Gender gives 0; text that is not an integer throws and ends the
                    // import.
                    tempProfile.setSex(Integer.parseInt(tempProfileObj.getString("Gender")));
                }else{
                    tempProfile.setSex(0);
                }

                // 获取生日
                if(tempProfileObj.getString("Birthday")!=null&&!tempProfileObj.getString("Birthday").equals("")){
                    // The birthday is stored as epoch milliseconds, parsed in the device's default
                    // time zone; an empty value stores 0.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(tempProfileObj.getString("Birthday"));
                    tempProfile.setBirthday(date.getTime());
                }else{
                    tempProfile.setBirthday(0);
                }

                // 获取DiabetesType
                if(tempProfileObj.getString("DiabetesType")!=null&&!tempProfileObj.getString("DiabetesType").equals("")){
                    tempProfile.setDiabetesType(Integer.parseInt(tempProfileObj.getString("DiabetesType")));
                }else{
                    // A missing diabetes type defaults to 2.
                    tempProfile.setDiabetesType(2);
                }

                // 获取DateDiagnosed
                if(tempProfileObj.getString("DateDiagnosed")!=null&&!tempProfileObj.getString("DateDiagnosed").equals("")){
                    // The diagnosed date needs the full date-time form; when empty it is left
                    // unset.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(tempProfileObj.getString("DateDiagnosed"));
                    tempProfile.setDiagnosedDate(date);
                }

                // 是否为产品用户
                if(tempProfileObj.getString("LillyProductUser")!=null&&!tempProfileObj.getString("LillyProductUser").equals("")){
                    tempProfile.setLillyUser(Integer.parseInt(tempProfileObj.getString("LillyProductUser")));
                }else{
                    // An empty value defaults to 1.
                    tempProfile.setLillyUser(1);
                }

                // 名字
                if(tempProfileObj.getString("Name")!=null&&!tempProfileObj.getString("Name").equals("")){
                    tempProfile.setName(tempProfileObj.getString("Name"));
                }else{
                    // Unnamed profiles get the resource string plus their 1-based position, e.g.
                    // the third profile gets that string followed by 3.
                    tempProfile.setName(context.getString(R.string.default_profile_name) + (i + 1));
                }

                // 头像
                byte[] originalPhotoData = null;
                if(tempProfileObj.getString("ProfilePortrait")!=null&&!tempProfileObj.getString("ProfilePortrait").equals("")){
                    // The portrait arrives Base64-encoded; it stays null when empty, which later
                    // selects the temp-photo path and havePhoto false.
                    originalPhotoData = Base64.decode(tempProfileObj.getString("ProfilePortrait"),Base64.DEFAULT);
                }

                String province = tempProfileObj.getString("Province");
                String city = tempProfileObj.getString("City");

                // Province and city are encrypted with one AES key kept in the "systemInfo"
                // preferences; it is created on first use and then reused for every later profile.
                SharedPreferences prefs = context.getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
                String keypair = prefs.getString("PROFILE_ENCRYPT_KEY", null);
                if (keypair == null) {
                    AesKeyPair aesKeyPair = CryptoHelper.generateKey();
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    keypair = CryptoHelper.exportKey(aesKeyPair);
                    prefsEditor.putString("PROFILE_ENCRYPT_KEY", keypair);
                    // commit writes synchronously, so the key is stored before any value encrypted
                    // with it is saved.
                    prefsEditor.commit();
                }

                AesKeyPair aesKP = null;
                String encryptedProvince = null;
                String encryptedCity = null;
                // If key import or encryption throws, the error is only printed and the profile is
                // saved without the fields not yet set.
                try {
                    aesKP = CryptoHelper.importKey(keypair);

                    if (province != null && !province.equals("")) {
                        encryptedProvince = CryptoHelper.encrypt(province, aesKP);
                        tempProfile.setProvince(encryptedProvince);
                    }
                    if (city != null && !city.equals("")) {
                        encryptedCity = CryptoHelper.encrypt(city, aesKP);
                        tempProfile.setCity(encryptedCity);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                tempProfile.setUploaded(1);

                if(originalPhotoData==null){
                    tempProfile.setHavePhoto(false);
                }else{
                    tempProfile.setHavePhoto(true);
                }
                profileList.add(tempProfile);
                // Saving then reloading by guid yields the database-assigned id, which the photo
                // file names and all child records use.
                repository.saveProfile(tempProfile);
                tempProfile = repository.getProfileByGuid(tempProfile.getGuid());
                saveProfilePhoto(context, tempProfile, originalPhotoData);
                // Once the profile whose guid matches CurrentProfileGuid has been saved, its id is
                // written as the selected profile, and written again on each later iteration.
                Profile currentProfile = repository.getProfileByGuid(tempCurrentProfileGuid);
                if (currentProfile != null) {
                    PrefsHelper.saveProfileId(context, currentProfile.getId());
                }

                // 血糖表
                JSONArray bloodGlucoseArray = tempProfileObj.getJSONArray("BloodGlucose");
                BloodGlucose bg;
                for (int j = 0; j < bloodGlucoseArray.length(); j++) {
                    JSONObject bgJson = bloodGlucoseArray.getJSONObject(j);
                    bg = new BloodGlucose();
                    // Time is optional for glucose readings; an empty value leaves the date unset.
                    if(bgJson.getString("Time")!=null&&!bgJson.getString("Time").equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(bgJson.getString("Time"));
                        bg.setDate(date.getTime());
                    }
                    bg.setValue((float)bgJson.getDouble("Value"));
                    bg.setProfileServerId(bgJson.getString("ProfileId"));
                    bg.setGuid(bgJson.getString("AppItemGuid"));
                    // Level is sent as text and parsed to the reading type.
                    bg.setType(Integer.parseInt(bgJson.getString("Level")));
                    bg.setProfileId(tempProfile.getId());
                    bg.setUploaded(1);
                    bg.setServerId(bgJson.getString("Id"));
                    repository.saveBloodGlucose(bg);
                }

                // 血压表
                JSONArray bloodPressureArray = tempProfileObj.getJSONArray("BloodPressure");
                BloodPressure bp;
                for (int j = 0; j < bloodPressureArray.length(); j++) {
                    JSONObject bpJson = bloodPressureArray.getJSONObject(j);
                    bp = new BloodPressure();
                    bp.setGuid(bpJson.getString("AppItemGuid"));
                    bp.setHighPressure(bpJson.getInt("HighValue"));
                    bp.setLowPressure(bpJson.getInt("LowValue"));
                    bp.setProfileServerId(bpJson.getString("ProfileId"));
                    if(bpJson.getString("Time")!=null&&!bpJson.getString("Time").equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(bpJson.getString("Time"));
                        bp.setDate(date.getTime());
                    }
                    bp.setProfileId(tempProfile.getId());
                    bp.setUploaded(1);
                    bp.setServerId(bpJson.getString("Id"));
                    repository.saveBloodPressure(bp);
                }

                // BMI表
                JSONArray bmiArray = tempProfileObj.getJSONArray("Bmi");
                BMI bmi;
                for (int j = 0; j < bmiArray.length(); j++) {
                    JSONObject bmiJson = bmiArray.getJSONObject(j);
                    bmi = new BMI();
                    bmi.setGuid(bmiJson.getString("AppItemGuid"));
                    bmi.setProfileServerId(bmiJson.getString("ProfileId"));
                    int weight = bmiJson.getInt("Weight");
                    int height = bmiJson.getInt("Height");
                    bmi.setHeight(bmiJson.getInt("Height"));
                    bmi.setWeight(bmiJson.getInt("Weight"));
                    if(bmiJson.getString("Time")!=null&&!bmiJson.getString("Time").equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(bmiJson.getString("Time"));
                        bmi.setDate(date.getTime());
                    }
                    bmi.setProfileId(tempProfile.getId());
                    bmi.setUploaded(1);
                    bmi.setServerId(bmiJson.getString("Id"));

                    // Computes weight * 10000 / height squared with integer division, which cuts
                    // to hundredths before rounding; e.g. weight 60, height 170 gives 60000000 /
                    // 28900 = 2076, then 20.76, rounded to 20.8. A height of 0 throws and ends the
                    // import.
                    float bmi1 = (float) roundToOneDecimal((weight*1000000/(height*height))/100.00);
                    bmi.setBmi(bmi1);
                    repository.saveBmi(bmi);
                }

                // 运动表
                JSONArray exerciseArray = tempProfileObj.getJSONArray("Exercise");
                Exercise exercise;
                for (int j = 0; j < exerciseArray.length(); j++) {
                    JSONObject exerciseJson = exerciseArray.getJSONObject(j);
                    exercise = new Exercise();
                    exercise.setGuid(exerciseJson.getString("AppItemGuid"));
                    exercise.setProfileServerId(exerciseJson.getString("ProfileId"));
                    exercise.setDuration(exerciseJson.getInt("Duration"));
                    exercise.setType(exerciseJson.getInt("Intensity"));
                    // Time must be present here; only the leading date part is parsed, so a
                    // trailing time is dropped and the date is stored as a yyyy-MM-dd string.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date d = sdf.parse(exerciseJson.getString("Time"));
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    exercise.setDate(sdf.format(d));
                    exercise.setProfileId(tempProfile.getId());
                    exercise.setUploaded(1);
                    exercise.setServerId(exerciseJson.getString("Id"));
                    repository.saveExercise(exercise);
                }

                // 预约表
                JSONArray appointmentArray = tempProfileObj.getJSONArray("HbA1c");
                Appointment appointment;
                for (int j = 0; j < appointmentArray.length(); j++) {
                    JSONObject appointmentJson = appointmentArray.getJSONObject(j);
                    appointment = new Appointment();
                    appointment.setGuid(appointmentJson.getString("AppItemGuid"));
                    appointment.setProfileServerId(appointmentJson.getString("ProfileId"));
                    appointment.setTxt(appointmentJson.getString("Appointment"));
                    appointment.setHbA1C(Float.parseFloat(appointmentJson.getString("Value")));
                    if(appointmentJson.getString("Time")!=null&&!appointmentJson.getString("Time").equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(appointmentJson.getString("Time"));
                        appointment.setDate(date.getTime());
                    }
                    appointment.setProfileId(tempProfile.getId());
                    appointment.setPhoto("");
                    appointment.setUploaded(1);
                    appointment.setServerId(appointmentJson.getString("Id"));
                    repository.saveAppointment(appointment);
                }

                // The health targets become a Range holding the server's values together with
                // fixed default targets.
                if(tempProfileObj.get("HealthIndicator")!=null&&(tempProfileObj.getJSONObject("HealthIndicator"))!=null){
                    JSONObject healthIndicatorJson = (tempProfileObj.getJSONObject("HealthIndicator"));
                    Range range = new Range();
                    range.setProfileId(tempProfile.getId());
                    range.setUploaded(1);
                    range.setBeforeMeal(Float.parseFloat(healthIndicatorJson.getString("BeforMeal")));
                    range.setAfterMeal(Float.parseFloat(healthIndicatorJson.getString("AfterMeal")));
                    range.setLowest(Float.parseFloat(healthIndicatorJson.getString("Minimum")));
                    range.setHba1c(Float.parseFloat(healthIndicatorJson.getString("HbA1c")));
                    range.setBmi(Float.parseFloat(healthIndicatorJson.getString("BMI")));
                    range.setSystolicMax(healthIndicatorJson.getInt("SystolicMax"));
                    range.setSystolicMin(healthIndicatorJson.getInt("SystolicMin"));
                    range.setDiastolicMax(healthIndicatorJson.getInt("DiastolicMax"));
                    range.setDiastolicMin(healthIndicatorJson.getInt("DiastolicMin"));
                    // A BMI bound of 0 falls back to 18.5 for the minimum and 24 for the maximum.
                    if (healthIndicatorJson.getDouble("BMIMin") == 0) {
                        range.setBmiMin(18.5f);
                    } else {
                        range.setBmiMin((float) healthIndicatorJson.getDouble("BMIMin"));
                    }

                    if (healthIndicatorJson.getDouble("BMIMax") == 0) {
                        range.setBmiMax(24f);
                    } else {
                        range.setBmiMax((float) healthIndicatorJson.getDouble("BMIMax"));
                    }
                    // These defaults are the same constants for every profile, whatever the server
                    // sent.
                    range.setAfterMealDefault(10);
                    range.setBeforeMealDefault(7.0f);
                    range.setLowestDefault(3.9f);
                    range.setSystolicMaxDefault(140);
                    range.setSystolicMinDefault(90);
                    range.setDiastolicMaxDefault(80);
                    range.setDiastolicMinDefault(60);
                    range.setBmiDefault(24);
                    range.setHba1cDefault(7.0f);
                    range.setBmiMinDefault(18.5f);
                    range.setBmiMaxDefault(24f);
                    repository.saveRange(range);
                }

                // Shake recipe details are stored with the profile guid taken from the JSON rather
                // than the local profile id.
                if((tempProfileObj.getJSONObject("ShakeRecipe"))!=null){
                    JSONObject shakeJson = (tempProfileObj.getJSONObject("ShakeRecipe"));
                    DietInfo info = new DietInfo();
                    info.setAge(shakeJson.getInt("Age"));
                    info.setHeight(shakeJson.getInt("Height"));
                    info.setRecipe(shakeJson.getInt("RecipeType"));
                    info.setSex(shakeJson.getInt("Sex"));
                    info.setStrength(shakeJson.getInt("Strength"));
                    info.setWeight(shakeJson.getInt("Weight"));
                    info.setProfileId(shakeJson.getString("ProfileGuid"));
                    info.setUploaded(1);
                    repository.saveDietInfo(info);
                }

            }
        }catch(Exception e){
            // Errors from any step above end the import here and are only printed, so the caller
            // cannot tell a partial import from a full one.
            e.printStackTrace();
        }
    }

    /**
     * Writes the portrait before building the avatar, because createProfileAvatar reads the
     * id-named PNG. With portrait bytes it writes them as that file; otherwise temp.png is moved
     * into place. The avatar is saved as the id followed by _name.png. Files go under appContext,
     * not the context argument.
     */
    private static void saveProfilePhoto(Context context, Profile profile, byte[] originalPhotoData) {
        if (originalPhotoData != null) {
            ImageUtils.writeBytesToFile(originalPhotoData, appContext.getFilesDir().getAbsolutePath(), profile.getId() + ".png");
        } else {
            commitTempPhoto(profile.getId());
        }
        Bitmap nameBg = createProfileAvatar(profile);
        saveBitmapAsPng(profile.getId() + "_name.png", nameBg);
        nameBg.recycle();
    }

    /**
     * An existing id-named PNG is deleted first so the rename can take its place. Returns true
     * when temp.png existed; when it does not, the profile is left with no photo file and the
     * avatar falls back to the default drawable.
     */
    private static boolean commitTempPhoto(int profileId) {
        String path = appContext.getFilesDir().getAbsolutePath();
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        File ftemp = new File(path +  "temp.png");
        File fnew = new File(path + profileId + ".png");
        if (fnew.exists()) {
            fnew.delete();
        }
        boolean result = false;
        if (ftemp.exists()) {
            ftemp.renameTo(fnew);
            result = true;
        }

        return result;
    }

    /**
     * Draws the profile name in white on a badge, scales the badge to 1.5 times the photo's
     * inscribed-circle radius, and overlays it near the bottom of that circle on a copy of the
     * photo or the default avatar.
     */
    private static Bitmap createProfileAvatar(Profile profile) {
        int id = profile.getId();
        String name = profile.getName();
        Bitmap bgBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_user_avatar_bg);
        int width = bgBitmap.getWidth();
        int height = bgBitmap.getHeight();
        Bitmap resBitmap = Bitmap.createBitmap(width, height, bgBitmap.getConfig());
        Canvas canvas = new Canvas(resBitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        bgBitmap.recycle();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(42);

        // x centres the text horizontally; y shifts the baseline by half of ascent plus descent so
        // the text is centred vertically.
        float x = width / 2 - paint.measureText(name) / 2;
        float y = height / 2 - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(name, x, y, paint);

        String path = appContext.getFilesDir().getAbsolutePath();
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        File headIcon = new File(path + id + ".png");
        Bitmap userBitmap = headIcon.exists() ? ImageUtils.decodeSampledBitmap(headIcon) : BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_user_avatar);
        int userWidth = userBitmap.getWidth();
        int userHeight = userBitmap.getHeight();
        // circle is half the shorter side, the radius of the largest centred circle, e.g. a 400 by
        // 300 photo gives 150.
        int circle = userWidth > userHeight ? (userHeight / 2) : (userWidth / 2);
        int dWidth = (int)(circle * 1.5f);
        // The badge keeps its aspect ratio, e.g. a 200 by 100 badge with circle 150 becomes 225 by
        // 112.
        int dHeight = dWidth * height / width;
        Bitmap iconBitmap = ImageUtils.scaleBitmap(resBitmap, dWidth, dHeight);
        resBitmap.recycle();

        // A new mutable bitmap is needed because Canvas cannot draw on an immutable decoded one;
        // the decoded bitmap is then recycled.
        Bitmap selectedBitmap = Bitmap.createBitmap(userWidth, userHeight, userBitmap.getConfig());
        Canvas cvBitmap = new Canvas(selectedBitmap);
        cvBitmap.drawBitmap(userBitmap, 0, 0, null);
        userBitmap.recycle();

        // For the 400 by 300 example: w1 = 200 - 75 = 125 and h1 = 150 + 129 - 201 = 78, so the
        // badge sits in the lower half of the circle.
        if (userWidth > userHeight) {
            int w1 = (userWidth / 2) - (circle / 2);
            int h1 = circle + (int)(circle * Math.cos(Math.toRadians(30d))) - (int)(dHeight * 1.8f);
            cvBitmap.drawBitmap(iconBitmap, w1, h1, null);
        } else {
            int w1 = (userWidth / 2) - (dWidth / 2);
            int h1 = (userHeight / 2) + (int)(circle * Math.cos(Math.toRadians(30d))) - (int)(dHeight * 1.8f);
            cvBitmap.drawBitmap(iconBitmap, w1, h1, null);
        }
        iconBitmap.recycle();
        return selectedBitmap;
    }

    /**
     * Writes the bitmap as PNG into app-private storage, replacing any file with the same name.
     * Returns true only when compress, flush and close all finished without throwing.
     */
    private static boolean saveBitmapAsPng(String filename, Bitmap bitmap) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = appContext.openFileOutput(filename, Context.MODE_PRIVATE);
            bitmap.setHasAlpha(true);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            result = true;
        } catch (Exception e) {
            Log.e("DataSyncUtils", "saveBitmapAsPng failed: " + filename, e);
        } finally {
            // On success the stream was already closed in the try block, so it is closed here only
            // after a failure.
            if (fos != null && !result) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Sets appContext before posting, since the import's photo helpers read it. If building or
     * sending the request throws, the error is only printed and nothing is downloaded.
     */
    public static void downloadAllData(Context context, DiabetesRepository repository, IntCallback callback) {
        appContext = context;
        try {
            DownloadAllDataHandler handler = new DownloadAllDataHandler(context, repository, callback, context, repository);
            ApiClient.getInstance().postCommon(context, "/diabetes/api/downloadalldata", handler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the JSON body through ApiClient's postProfileId; errors thrown while sending are
     * printed, not passed on.
     */
    public static void postFormData(Context context, String restUrl, String userJson, AsyncHttpResponseHandler handler) {
        try {
            ApiClient.getInstance().postProfileId(context, restUrl, userJson, handler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards to the same ApiClient call as postFormData.
     */
    public static void postForm(Context context, String restUrl, String userJson, AsyncHttpResponseHandler handler) {
        try {
            ApiClient.getInstance().postProfileId(context, restUrl, userJson, handler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the id array through ApiClient's postIds; thrown errors are only printed.
     */
    public static void postJsonArray(Context context, String deleteUrl, JSONArray ids, AsyncHttpResponseHandler handler) {
        try {
            ApiClient.getInstance().postIds(context, deleteUrl, ids, handler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set only by downloadAllData; every file helper in this class reads it.
     */
    private static Context appContext;

    public static void getHospitalList(TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The current time gives each request a distinct query value.
        params.put("time", System.currentTimeMillis());
        ApiClient.getInstance().getWithParams("/diabetes/api/hospitallist", params, handler);
    }

    /**
     * Uses the same time parameter as the hospital list request.
     */
    public static void getHospitalListVersion(TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("time", System.currentTimeMillis());
        ApiClient.getInstance().getWithParams("/diabetes/api/hospitallist/version", params, handler);
    }

    public static void getRequest(String url, AsyncHttpResponseHandler handler) {
        ApiClient.getInstance().get(url, null, handler);
    }

    /**
     * Exchanges an authorization code for an access token by a GET with appid, secret, code and
     * grant_type. The endpoint can be replaced through the "diabetes.wechat.token" system
     * property.
     */
    public static void getWeChatAccessToken(String code, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        ApiClient.getInstance().get(System.getProperty("diabetes.wechat.token", "https://api.weixin.qq.com/sns/oauth2/access_token"), params, handler);
    }
}
