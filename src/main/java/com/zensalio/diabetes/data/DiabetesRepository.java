/*
 * Wraps the app's local ORMLite database behind one process-wide object: each method fetches the
 * database helper, asks it for the runtime DAO of one entity type, and runs a query, save, delete
 * or batch job against it. Callers must call initialize with a Context first; until then
 * getInstance returns null. Records move through a sync cycle: generate...Guids gives rows without
 * a guid a random one and sets uploaded to 0, getUnuploaded... reads rows not marked uploaded, and
 * import... matches the server's reply by uuid to store serverId and set uploaded to 1. Reminders
 * are built from alert, treatment and medicine rows, and alerts are soft-deleted through an
 * isDeleted flag that the reminder joins filter on. Most methods catch and print exceptions, then
 * return null, an empty list, zero or a default. Methods that index get(0) or use a queryForId
 * result directly let runtime exceptions reach the caller.
 */
package com.zensalio.diabetes.data;

import android.content.Context;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.DiabetesDatabaseHelper;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.model.Awareness;
import com.zensalio.diabetes.model.BMI;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.model.CrashReport;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.model.DietInfo;
import com.zensalio.diabetes.model.Exercise;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.model.Result;
import com.zensalio.diabetes.model.Tracker;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.model.middle.TreatmentResult;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * No constructor is declared, so the implicit one is used, and getInstance is the only place in
 * this class that creates an instance.
 */
public class DiabetesRepository {
    /**
     * The shared repository, created lazily by getInstance once context is set; nothing in this
     * class resets it.
     */
    private static DiabetesRepository instance;
    /**
     * Context passed to DiabetesDatabaseHelper.getInstance. It stays null until initialize runs,
     * and getInstance treats that null as "not ready".
     */
    private static Context context = null;
    /**
     * Last helper returned by getDatabaseHelper. Queries never read this field directly; they call
     * getDatabaseHelper, which refreshes it.
     */
    private static DiabetesDatabaseHelper databaseHelper = null;

    /**
     * Fetches the helper from DiabetesDatabaseHelper.getInstance with the stored context on every
     * call and caches it, so every DAO lookup goes through the helper's own instance handling
     * rather than an earlier reference.
     */
    private DiabetesDatabaseHelper getDatabaseHelper() {
        this.databaseHelper = DiabetesDatabaseHelper.getInstance(context);
        return databaseHelper;
    }

    /**
     * Deletes every DeleteInfo row with an unconditioned DeleteBuilder. Failures are printed and
     * swallowed, so clearAllTables carries on with the next table.
     */
    private void clearDeleteInfos(){
        RuntimeExceptionDao<DeleteInfo, Integer> deleteInfoDao = this.getDatabaseHelper().getRuntimeDao(DeleteInfo.class);
        try {
            DeleteBuilder builder = deleteInfoDao.deleteBuilder();
            builder.delete();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes all profile rows. Rows in other tables that hold a profileId are not touched here;
     * clearAllTables clears those tables separately.
     */
    private void clearProfiles(){
        RuntimeExceptionDao<Profile, Integer> profileDao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        try {
            DeleteBuilder builder = profileDao.deleteBuilder();
            builder.delete();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same unconditioned delete, on the glucose table; a failure is printed and the method returns
     * normally.
     */
    private void clearBloodGlucoses(){
        RuntimeExceptionDao<BloodGlucose,Integer> bloodGlucoseDao = this.getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        try {
            DeleteBuilder builder = bloodGlucoseDao.deleteBuilder();
            builder.delete();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same unconditioned delete, on the blood pressure table.
     */
    private void clearBloodPressures(){
        RuntimeExceptionDao<BloodPressure,Integer> daoBpr = this.getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        try {
            DeleteBuilder deleteBuilder  = daoBpr.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void clearBmis(){
        RuntimeExceptionDao<BMI,Integer> bmiDao =  this.getDatabaseHelper().getRuntimeDao(BMI.class);
        try {
            DeleteBuilder deleteBuilder = bmiDao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    private void clearExercises(){
        RuntimeExceptionDao<Exercise,Integer> exerciseDao =  this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        try {
            DeleteBuilder deleteBuilder = exerciseDao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void clearAppointments(){
        RuntimeExceptionDao<Appointment,Integer> daoApm = this.getDatabaseHelper().getRuntimeDao(Appointment.class);
        try {
            DeleteBuilder deleteBuilder = daoApm.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Unlike the other clear methods, this one removes only medicines whose code starts with "c",
     * the same filter used by getCodedMedicines and getUnuploadedMedicines. Medicines with other
     * codes survive clearAllTables; clearMedicineRecords removes every medicine.
     */
    private void clearMedicines(){
        RuntimeExceptionDao<Medicine,Integer> medicineDao =  this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        try {
            // The matching rows are first loaded into a list and then deleted as that list, rather
            // than through one DELETE carrying the LIKE condition.
            medicineDao.delete(medicineDao.queryBuilder().where().like("code","c%").query());
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    private void clearRanges(){
        RuntimeExceptionDao<Range,Integer> dao =  this.getDatabaseHelper().getRuntimeDao(Range.class);
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Hard-deletes one alert row, unlike softDeleteAlert, which only sets its isDeleted flag.
     * deleteTreatment calls it only after removing that alert's results.
     */
    private void deleteAlert(int alertId){
        RuntimeExceptionDao<Alert,Integer> alertDao =  this.getDatabaseHelper().getRuntimeDao(Alert.class);
        Alert alert = alertDao.queryForId(alertId);
        alertDao.delete(alert);

    }

    private void clearAlerts(){
        RuntimeExceptionDao<Alert,Integer> dao =  this.getDatabaseHelper().getRuntimeDao(Alert.class);
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Removes every result recorded against the alert. deleteTreatment runs it before deleteAlert,
     * so no result row is left holding the id of a deleted alert.
     */
    private void deleteResultsByAlertId(int alertId){
        RuntimeExceptionDao<Result,Integer> daoRst =  this.getDatabaseHelper().getRuntimeDao(Result.class);
        List<Result> resultsToDelete = daoRst.queryForEq("alertId",alertId);
        daoRst.delete(resultsToDelete);
    }

    /**
     * Builds reminders from alert rows on the fly instead of reading the Reminder table. Each
     * alert of the profile that is not flagged deleted, and whose treatment is not flagged
     * deleted, is joined to its medicine through treatment.medicineId = medicine.code and becomes
     * one Reminder. Exceptions are printed and the rows collected so far are returned, so the list
     * may be partial or empty.
     */
    private List<Reminder> getRemindersByProfile(int profileId){
        List <Reminder>ret = new ArrayList<Reminder>();
        try {
            RuntimeExceptionDao<Alert,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Alert.class);
            // The sort key is the sixth character of alertTime followed by its first five
            // characters, with "12:" replaced by "00:". "12:30x" gives "x00:30" and "01:15x" gives
            // "x01:15", so for the same sixth character a 12 o'clock time sorts before a 1 o'clock
            // time. getRemindersByProfileAndType, getNextReminder and getTreatmentResults use the
            // same key.
            String sql = "select alert.alertTime, medicine.name, alert.treatmentId, alert.dosage " +
                    " from alert, treatment, medicine " +
                    " where alert.treatmentId = treatment.id " +
                    " and treatment.profileId = " + profileId +
                    " and treatment.medicineId = medicine.code " +
                    " and treatment.isDeleted = 0 " +
                    " and alert.isDeleted = 0" +
                    " order by substr(alertTime, 6, 1) || replace(substr(alertTime, 1, 5), '12:', '00:')";
            // ReminderRowMapper gets the repository and profileId, and receives the four selected
            // columns for each row in the order listed above.
            GenericRawResults<Reminder> reminderRawResults = dao.queryRaw(sql, new ReminderRowMapper(this, profileId));
            for (Reminder reminder : reminderRawResults){
                ret.add(reminder);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    private void clearDietInfos() {
        RuntimeExceptionDao<DietInfo, Integer> dao = this.getDatabaseHelper().getRuntimeDao(DietInfo.class);
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties the stored Reminder table only. Reminders that getRemindersByProfile derives from
     * alerts are unaffected.
     */
    private void clearReminders() {
        RuntimeExceptionDao<Reminder, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Reminder.class);
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns null, without creating anything, while no context has been stored. After that, the
     * same instance is returned on every call.
     */
    public static DiabetesRepository getInstance() {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new DiabetesRepository();
        }
        return instance;
    }

    /**
     * Stores the context first, because getInstance will not build the instance without it, then
     * touches the helper so it exists before the first query. Passing null makes getInstance
     * return null, and the chained call throws NullPointerException. A second call replaces the
     * context but keeps the existing instance.
     */
    public static void initialize (Context context) {
        DiabetesRepository.context = context;
        DiabetesRepository.getInstance().getDatabaseHelper();
    }


    private void clearResults(){
        RuntimeExceptionDao<Result,Integer> dao =  this.getDatabaseHelper().getRuntimeDao(Result.class);
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    private void clearTrackers(){
        RuntimeExceptionDao<Tracker,Integer> dao =  this.getDatabaseHelper().getRuntimeDao(Tracker.class);
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void clearTreatments(){
        RuntimeExceptionDao<Treatment,Integer> dao =  this.getDatabaseHelper().getRuntimeDao(Treatment.class);
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void clearUpdates(){
        RuntimeExceptionDao<Update,Integer> dao =  this.getDatabaseHelper().getRuntimeDao(Update.class);
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Hard-deletes the first treatment that matches profileId and medicineId, whether or not it is
     * flagged deleted. It then removes every alert of that treatment, flagged or not, together
     * with each alert's results. With no match, get(0) throws IndexOutOfBoundsException, which
     * nothing here catches. Each call handles only that first treatment.
     */
    private void deleteTreatment(String profileId, String medicineId){

        RuntimeExceptionDao<Treatment,Integer> treatmentDao =  this.getDatabaseHelper().getRuntimeDao(Treatment.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("profileId", profileId);
        colValue.put("medicineId", medicineId);

        List<Treatment> treatments = treatmentDao.queryForFieldValues(colValue);

        Treatment treatment = treatments.get(0);
        // The treatment row is deleted before its alerts. Its id stays readable on the in-memory
        // object, and the alert lookup below uses it.
        treatmentDao.delete(treatment);
        List<Alert> alertsToDelete = getAlertsByTreatment(treatment.getId());
        for (int i = 0; i < alertsToDelete.size(); i++) {
            Alert alert = alertsToDelete.get(i);
            // For each alert, the results go first and then the alert row itself.
            deleteResultsByAlertId(alert.getId());
            deleteAlert(alert.getId());
        }
    }

    /**
     * Wraps the text for a "contains" LIKE search. A "%" or "_" inside searchText still acts as a
     * wildcard, and a null searchText becomes the pattern "%null%" through string concatenation.
     */
    private String wrapLikePattern(String searchText) {
        return "%" + searchText + "%";
    }

    /**
     * Returns appointments not marked uploaded whose profile already has a non-empty serverId.
     * Appointments of profiles the server has not yet registered wait for a later run. The
     * profile's serverId is the sixth column AppointmentRowMapper receives. On error, the rows
     * collected so far are returned.
     */
    public List<Appointment> getUnuploadedAppointments(){
        RuntimeExceptionDao<Appointment,Integer> daoApm = this.getDatabaseHelper().getRuntimeDao(Appointment.class);
        List<Appointment> ret = new ArrayList<Appointment>();
        try{
            String sql = "select appointment.guid, appointment.txt, appointment.serverId, " +
                    " appointment.HbA1C, appointment.date, profile.serverId " +
                    " from appointment, profile " +
                    " where appointment.uploaded != 1 " +
                    " and appointment.profileId = profile.id" +
                    " and profile.serverId != '' " +
                    " and profile.serverId is not null ";
            GenericRawResults<Appointment> appointmentRawResults = daoApm.queryRaw(sql, new AppointmentRowMapper(this));
            for(Appointment appointment :appointmentRawResults){
                ret.add(appointment);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the earliest and latest glucose date of the profile as strings. An aggregate without
     * GROUP BY yields one row even when no reading exists, so the array is then present but holds
     * nulls. null is returned only when getResults fails.
     */
    public String[] getBloodGlucoseDateRange(int profileId) {
        RuntimeExceptionDao<BloodGlucose, Integer> dao = this.getDatabaseHelper()
                .getRuntimeDao(BloodGlucose.class);
        // queryRaw sits outside the try. RuntimeExceptionDao reports failures as unchecked
        // exceptions, so a failure here reaches the caller; only getResults is guarded by the
        // catch.
        GenericRawResults<String[]> rawResults = dao
                .queryRaw("select min(date), max(date) "
                        + " from bloodGlucose "
                        + " where profileId = " + profileId);
        String[] ret = null;
        try {
            List<String[]> results = rawResults.getResults();
            ret = results.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * All readings of the profile, in whatever order the database returns them; null when the
     * query fails.
     */
    public List<BloodPressure> getBloodPressures(int pid){
        RuntimeExceptionDao<BloodPressure,Integer> daoBpr = this.getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        List<BloodPressure> bloodPressures = null;
        try {
            QueryBuilder queryBuilder = daoBpr.queryBuilder();
            queryBuilder.where().eq("profileId",pid);
            bloodPressures = queryBuilder.query();
        }catch (SQLException ex){
            ex.printStackTrace();
        }
        return bloodPressures;
    }

    /**
     * Gives each appointment with a null or empty guid a random UUID and resets uploaded to 0. The
     * sync pass then picks it up, and importAppointments can later match the server's uuid back to
     * it. The rows are read outside the transaction, but all updates run inside one, so an
     * exception rolls them all back and is only printed.
     */
    public void generateAppointmentGuids() {
        RuntimeExceptionDao<Appointment, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Appointment.class);
        try {
            QueryBuilder<Appointment, Integer> queryBuilder = dao.queryBuilder();
            Where<Appointment, Integer> where = queryBuilder.where();
            where.isNull("guid").or().eq("guid", "");
            final List<Appointment> appointments = where.query();
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < appointments.size(); i++) {
                        Appointment appointment = appointments.get(i);
                        appointment.setGuid(UUID.randomUUID().toString());
                        // uploaded is cleared even on rows that were sent before, because the
                        // server has never seen the new guid.
                        appointment.setUploaded(0);
                        dao.update(appointment);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the newest reading of the profile by date, or null when there is none or the query
     * fails. Readings sharing the latest date have no tie-breaker.
     */
    public BloodPressure getLatestBloodPressure(int profileId){
        RuntimeExceptionDao<BloodPressure,Integer> daoBpr = this.getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        BloodPressure bloodPressure = null;
        try {
            QueryBuilder queryBuilder = daoBpr.queryBuilder().orderBy("date",false);
            Where where = queryBuilder.where();
            where.eq("profileId",profileId);
            bloodPressure  = (BloodPressure)queryBuilder.queryForFirst();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return bloodPressure;
    }

    /**
     * Returns Learn rows with isFav true. There is no profile condition, so favourites are not
     * split by profile.
     */
    public List<Learn> getFavoriteLearns(){
        RuntimeExceptionDao<Learn,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        List<Learn> learns = dao.queryForEq("isFav",true);
        return learns;
    }

    /**
     * Counts every Learn row and answers true only for an empty table. The result is a boxed
     * Boolean but is never null here.
     */
    public Boolean isLearnEmpty(){
        RuntimeExceptionDao<Learn,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        long count = dao.countOf();
        return 0 == count;
    }

    /**
     * Deletes the profile's blood pressure readings in one DELETE. Errors are printed, and the
     * caller gets no sign of them.
     */
    public void deleteBloodPressuresByProfile(int profileId) {
        RuntimeExceptionDao<BloodPressure, Integer> dao = this.getDatabaseHelper()
                .getRuntimeDao(BloodPressure.class);
        try {
            DeleteBuilder<BloodPressure, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("profileId", profileId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Learn> getAllLearns(){
        RuntimeExceptionDao<Learn,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        List<Learn> learns = dao.queryForAll();
        return learns;
    }

    /**
     * Same min/max scheme as getBloodGlucoseDateRange, over the bloodpressure table: a profile
     * without readings gives one row of nulls.
     */
    public String[] getBloodPressureDateRange(int profileId) {
        RuntimeExceptionDao<BloodPressure, Integer> dao = this.getDatabaseHelper()
                .getRuntimeDao(BloodPressure.class);
        GenericRawResults<String[]> rawResults = dao
                .queryRaw("select min(date), max(date) "
                        + " from bloodpressure "
                        + " where profileId = " + profileId);
        String[] ret = null;
        try {
            List<String[]> results = rawResults.getResults();
            ret = results.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Makes sure at least one DietInfo row exists, creating a default one when the table is empty,
     * then returns whichever row queryForAll lists first. No profile is considered;
     * getDietInfoByProfile is the per-profile variant.
     */
    public DietInfo getDietInfo() {
        RuntimeExceptionDao<DietInfo, Integer> dao = this.getDatabaseHelper().getRuntimeDao(DietInfo.class);
        if (dao.countOf() == 0) {
            dao.createIfNotExists(new DietInfo());
        }
        return dao.queryForAll().get(0);
    }

    /**
     * All BMI rows of the profile, unordered; null when the query fails.
     */
    public List<BMI> getBmis(int pid) {
        RuntimeExceptionDao<BMI,Integer> bmiDao = this.getDatabaseHelper().getRuntimeDao(BMI.class);
        List<BMI> bmis = null;
        try {
            QueryBuilder queryBuilder = bmiDao.queryBuilder();
            queryBuilder.where().eq("profileId",pid);
            bmis =queryBuilder.query();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return bmis;
    }

    /**
     * Newest BMI row of the profile by date, or null. Rows on the same latest date have no
     * tie-breaker.
     */
    public BMI getLatestBmi(int profileId){
        RuntimeExceptionDao<BMI,Integer> bmiDao = this.getDatabaseHelper().getRuntimeDao(BMI.class);
        BMI bmi = null;
        try {
            QueryBuilder queryBuilder = bmiDao.queryBuilder().orderBy("date",false);
            Where where = queryBuilder.where();
            where.eq("profileId",profileId);
            bmi = (BMI)queryBuilder.queryForFirst();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return bmi;
    }

    /**
     * Unlike the raw sync queries, this has no profile join, so diet infos are returned whether or
     * not their profile has a serverId. It returns null on failure rather than an empty list.
     */
    public List<DietInfo> getUnuploadedDietInfos() {
        RuntimeExceptionDao<DietInfo, Integer> dao = this.getDatabaseHelper().getRuntimeDao(DietInfo.class);
        List<DietInfo> ret = null;
        try {
            QueryBuilder<DietInfo, Integer> queryBuilder = dao.queryBuilder();
            Where<DietInfo, Integer> where = queryBuilder.where();
            where.ne("uploaded", 1);
            ret = queryBuilder.query();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public List<Reminder> getAllReminders(){
        RuntimeExceptionDao<Reminder,Integer> daoReminder = this.getDatabaseHelper().getRuntimeDao(Reminder.class);
        List<Reminder> reminders = daoReminder.queryForAll();
        return reminders;
    }

    public void deleteBmisByProfile(int profileId) {
        RuntimeExceptionDao<BMI, Integer> dao = this.getDatabaseHelper().getRuntimeDao(BMI.class);
        try {
            DeleteBuilder<BMI, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("profileId", profileId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only medicines whose code starts with "c" and that are not marked uploaded.
     * Medicines with any other code never enter this upload list.
     */
    public List<Medicine> getUnuploadedMedicines() {
        RuntimeExceptionDao<Medicine, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        List<Medicine> ret = null;
        try {
            QueryBuilder<Medicine, Integer> queryBuilder = dao.queryBuilder();
            Where<Medicine, Integer> where = queryBuilder.where();
            where.like("code", "c%").and().ne("uploaded", 1);
            ret = queryBuilder.query();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same min/max scheme as the other date-range methods, over the bmi table.
     */
    public String[] getBmiDateRange(int profileId) {
        RuntimeExceptionDao<BMI, Integer> dao = this.getDatabaseHelper().getRuntimeDao(BMI.class);
        GenericRawResults<String[]> rawResults = dao
                .queryRaw("select min(date), max(date) "
                        + " from bmi "
                        + " where profileId = " + profileId);
        String[] ret = null;
        try {
            List<String[]> results = rawResults.getResults();
            ret = results.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Appointments of the profile, oldest date first; null when the query fails.
     */
    public ArrayList<Appointment> getAppointments(int profileId){
        RuntimeExceptionDao<Appointment, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Appointment.class);
        ArrayList<Appointment> listAppointment = null;
        try {
            QueryBuilder<Appointment, Integer> queryBuilder = dao.queryBuilder().orderBy("date", true);
            Where<Appointment, Integer> where = queryBuilder.where().eq("profileId", profileId);
            listAppointment = (ArrayList<Appointment>)where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listAppointment;
    }

    /**
     * Ranges not marked uploaded, with no profile join; createDefaultRange and saved edits with
     * uploaded 0 land here.
     */
    public List<Range> getUnuploadedRanges() {
        RuntimeExceptionDao<Range, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Range.class);
        List<Range> ret = null;
        try {
            QueryBuilder<Range, Integer> queryBuilder = dao.queryBuilder();
            Where<Range, Integer> where = queryBuilder.where();
            where.ne("uploaded", 1);
            ret = queryBuilder.query();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Newest appointment of the profile by date, or null when there is none or the query fails.
     */
    public Appointment getLatestAppointment(int profileId){
        RuntimeExceptionDao<Appointment,Integer> daoApm = this.getDatabaseHelper().getRuntimeDao(Appointment.class);
        Appointment appointment = null;
        try {
            QueryBuilder queryBuilder = daoApm.queryBuilder().orderBy("date",false);
            Where where = queryBuilder.where();
            where.eq("profileId",profileId);
            appointment = (Appointment)queryBuilder.queryForFirst();

        }catch (SQLException e){
            e.printStackTrace();
        }
        return appointment;

    }
    /**
     * Empties the user data tables one after another. Each clear method catches its own errors, so
     * a failure in one table still lets the others be cleared, and nothing reaches the caller.
     * Only medicines with codes starting with "c" are removed, and Learn, Awareness and
     * CrashReport rows are left alone. No transaction wraps the sequence, so a failure part-way
     * leaves some tables emptied and others intact.
     */
    public void clearAllTables(){
        this.clearProfiles();
        this.clearBloodGlucoses();
        this.clearBloodPressures();
        this.clearBmis();
        this.clearAppointments();
        this.clearExercises();
        this.clearMedicines();
        this.clearRanges();
        this.clearTrackers();
        this.clearTreatments();
        this.clearResults();
        this.clearReminders();
        this.clearAlerts();
        this.clearDietInfos();
        this.clearDeleteInfos();
        this.clearUpdates();
    }
    /**
     * Crash reports not marked uploaded; null on failure.
     */
    public List<CrashReport> getUnuploadedCrashReports() {
        RuntimeExceptionDao<CrashReport, Integer> dao = this.getDatabaseHelper().getRuntimeDao(
                CrashReport.class);
        List<CrashReport> ret = null;
        try {
            QueryBuilder<CrashReport, Integer> queryBuilder = dao.queryBuilder();
            Where<CrashReport, Integer> where = queryBuilder.where();
            where.ne("uploaded", 1);
            ret = queryBuilder.query();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public void deleteAppointmentsByProfile(int profileId) {
        RuntimeExceptionDao<Appointment, Integer> dao = this.getDatabaseHelper()
                .getRuntimeDao(Appointment.class);
        try {
            DeleteBuilder<Appointment, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("profileId", profileId);
            deleteBuilder.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up one Learn by id through a query builder; null when no row has that id and also when
     * the query fails.
     */
    public Learn getLearnById(int id){
        RuntimeExceptionDao<Learn,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        Learn learn = null;
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            Where where = queryBuilder.where();
            where.idEq(id);
            learn = (Learn) queryBuilder.queryForFirst();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return learn;

    }

    /**
     * Marks every stored crash report as uploaded, not just those getUnuploadedCrashReports
     * returned, so a report saved between the two calls is marked as well. All updates share one
     * transaction: on failure none of them stick, and the error is only printed.
     */
    public void markCrashReportsUploaded() {
        RuntimeExceptionDao<CrashReport, Integer> dao = this.getDatabaseHelper().getRuntimeDao(
                CrashReport.class);
        final List<CrashReport> crashReports = dao.queryForAll();
        try {
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < crashReports.size(); i++) {
                        CrashReport crashReport = crashReports.get(i);
                        crashReport.setUploaded(1);
                        dao.update(crashReport);
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All trackers of the profile, ordered by type ascending; null when the query fails.
     */
    public List<Tracker> getTrackers(int profileId){
        RuntimeExceptionDao<Tracker,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Tracker.class);
        List<Tracker> trackers = null;
        try {
            QueryBuilder queryBuilder = dao.queryBuilder().orderBy("type",true);
            Where where = queryBuilder.where();
            where.eq("profileId",profileId);
            trackers = queryBuilder.query();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return trackers;
    }

    /**
     * Visible trackers of the profile, sorted by the "order" column ascending; null when the query
     * fails.
     */
    public List<Tracker> getVisibleTrackers(int profileId){
        RuntimeExceptionDao<Tracker,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Tracker.class);
        List<Tracker> trackers = null;
        try {
            QueryBuilder queryBuilder = dao.queryBuilder().orderBy("order", true);
            Where where = queryBuilder.where();
            where.eq("profileId", profileId).and().eq("visibility", true);
            trackers =queryBuilder.query();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return trackers;
    }


    /**
     * Seeds ten trackers, types 1 to 10, for a profile that has none, with each tracker's order
     * equal to its type. Types 1, 2, 3 and 10 start visible, and types 8 and 10 start with
     * reminders off. prepareTrackers is the other seeding path; both insert only when the profile
     * has zero trackers, so whichever runs first makes the other do nothing.
     */
    public void initTrackersIfEmpty(int profileId){
        final int profileId1 = profileId;
        RuntimeExceptionDao<Tracker,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Tracker.class);
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("profileId",profileId1);
            // A profile holding even one tracker gets none of the defaults.
            long count = queryBuilder.countOf();
            if(count<=0){
                final RuntimeExceptionDao<Tracker,Integer> dao1 = dao;
                final List<Tracker> trackerList = new ArrayList<Tracker>();
                Tracker t1 = new Tracker();
                t1.setProfileId(profileId1);
                t1.setType(1);
                t1.setOrder(1);
                t1.setVisibility(true);
                t1.setReminderOn(true);
                trackerList.add(t1);
                Tracker t2 = new Tracker();
                t2.setProfileId(profileId1);
                t2.setType(2);
                t2.setOrder(2);
                t2.setVisibility(true);
                t2.setReminderOn(true);
                trackerList.add(t2);
                Tracker t3 = new Tracker();
                t3.setProfileId(profileId1);
                t3.setType(3);
                t3.setOrder(3);
                t3.setVisibility(true);
                t3.setReminderOn(true);
                trackerList.add(t3);
                Tracker t4 = new Tracker();
                t4.setProfileId(profileId1);
                t4.setType(4);
                t4.setOrder(4);
                t4.setVisibility(false);
                t4.setReminderOn(true);
                trackerList.add(t4);
                Tracker t5 = new Tracker();
                t5.setProfileId(profileId1);
                t5.setType(5);
                t5.setOrder(5);
                t5.setVisibility(false);
                t5.setReminderOn(true);
                trackerList.add(t5);
                Tracker t6 = new Tracker();
                t6.setProfileId(profileId1);
                t6.setType(6);
                t6.setOrder(6);
                t6.setVisibility(false);
                t6.setReminderOn(true);
                trackerList.add(t6);
                Tracker t7 = new Tracker();
                t7.setProfileId(profileId1);
                t7.setType(7);
                t7.setOrder(7);
                t7.setVisibility(false);
                t7.setReminderOn(true);
                trackerList.add(t7);
                Tracker t8 = new Tracker();
                t8.setProfileId(profileId1);
                t8.setType(8);
                t8.setOrder(8);
                t8.setVisibility(false);
                t8.setReminderOn(false);
                trackerList.add(t8);
                Tracker t9 = new Tracker();
                t9.setProfileId(profileId1);
                t9.setType(9);
                t9.setOrder(9);
                t9.setVisibility(false);
                t9.setReminderOn(true);
                trackerList.add(t9);
                Tracker t10 = new Tracker();
                t10.setProfileId(profileId1);
                t10.setType(10);
                t10.setOrder(10);
                t10.setVisibility(true);
                t10.setReminderOn(false);
                trackerList.add(t10);

                // All ten inserts share one transaction, so a failed create leaves the profile
                // with no trackers rather than a partial set.
                TransactionManager.callInTransaction(this.getDatabaseHelper()
                        .getConnectionSource(), new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        for(int i=0;i<trackerList.size();i++){
                            Tracker tracker = trackerList.get(i);
                            dao1.create(tracker);
                        }
                        return null;
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void deleteTrackersByProfile(int profileId) {
        RuntimeExceptionDao<Tracker, Integer> dao = this.getDatabaseHelper()
                .getRuntimeDao(Tracker.class);
        try {
            DeleteBuilder<Tracker, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("profileId", profileId);
            deleteBuilder.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the profile's rows in the stored Reminder table only. Alert-derived reminders from
     * getRemindersByProfile are untouched.
     */
    public void deleteRemindersByProfile(int profileId) {
        RuntimeExceptionDao<Reminder, Integer> dao = this.getDatabaseHelper()
                .getRuntimeDao(Reminder.class);
        try {
            DeleteBuilder<Reminder, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("profileId", profileId);
            deleteBuilder.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Seeds the six trackers of types 0 to 5 (TrackerDefaultsTask) for a profile that has none.
     */
    public void prepareTrackers(int profileId) {
        RuntimeExceptionDao<Tracker, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Tracker.class);
        try {
            // Seeding runs as one Callable inside a single transaction. An exception from it rolls
            // back every insert and is printed by the catch below.
            if (dao.queryBuilder().where().eq("profileId", profileId).countOf() <= 0) {
                TransactionManager.callInTransaction(this.getDatabaseHelper().getConnectionSource(),
                        new TrackerDefaultsTask(this, profileId, dao));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRangesByProfile(int profileId){
        RuntimeExceptionDao<Range,Integer> rangeDao = this.getDatabaseHelper().getRuntimeDao(Range.class);
        try {
            DeleteBuilder deleteBuilder = rangeDao.deleteBuilder();
            deleteBuilder.where().eq("profileId",profileId);
            deleteBuilder.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Range by id, or null when absent or on failure.
     */
    public Range getRangeById(int id) {
        RuntimeExceptionDao<Range, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Range.class);
        Range range = null;
        try {
            QueryBuilder<Range, Integer> queryBuilder = dao.queryBuilder();
            Where<Range, Integer> where = queryBuilder.where();
            where.idEq(id);
            range = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return range;
    }

    /**
     * Creates one Range with the default thresholds below, but only when the profile has no range
     * at all. An existing range, whatever its values, is left as it is. uploaded 0 queues the new
     * row for getUnuploadedRanges.
     */
    public void createDefaultRange(final int profileId) {
        final RuntimeExceptionDao<Range, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Range.class);
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("profileId", profileId);
            if (queryBuilder.countOf() <= 0) {
                final Range defaultRange = new Range();
                defaultRange.setProfileId(profileId);
                // The values are stored exactly as written; nothing here converts or checks them.
                // bmiDefault and bmiMaxDefault both get 24.
                defaultRange.setAfterMealDefault(10.0f);
                defaultRange.setBeforeMealDefault(7.0f);
                defaultRange.setLowestDefault(3.9f);
                defaultRange.setSystolicMaxDefault(140);
                defaultRange.setSystolicMinDefault(90);
                defaultRange.setDiastolicMaxDefault(80);
                defaultRange.setDiastolicMinDefault(60);
                defaultRange.setBmiDefault(24f);
                defaultRange.setHba1cDefault(7f);
                defaultRange.setUploaded(0);
                defaultRange.setBmiMinDefault(18.5f);
                defaultRange.setBmiMaxDefault(24f);
                dao.createOrUpdate(defaultRange);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the profile's first range as uploaded. With no range, rng is null, and the
     * NullPointerException from setUploaded is caught and printed by the general catch.
     */
    public void markRangeUploaded(int profileId) {
        RuntimeExceptionDao<Range, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Range.class);
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("profileId", profileId);
            Range rng = (Range) queryBuilder.queryForFirst();
            rng.setUploaded(1);
            dao.update(rng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending deletion records of one type; importDeleteInfos later removes each one that the
     * server lists back by uuid. null on failure.
     */
    public List<DeleteInfo> getDeleteInfos(int type) {
        RuntimeExceptionDao<DeleteInfo, Integer> dao = this.getDatabaseHelper().getRuntimeDao(
                DeleteInfo.class);
        List<DeleteInfo> ret = null;
        try {
            QueryBuilder<DeleteInfo, Integer> queryBuilder = dao.queryBuilder();
            ret = queryBuilder.where().eq("type", type).query();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * The window is half-open: startTime is included and endTime is not. With start 1000 and end
     * 2000, a reading at 1000 counts and one at 2000 does not, so adjacent windows never count a
     * reading twice.
     */
    public long countBloodGlucoseInRange(int profileId, long startTime,
                                         long endTime) {
        RuntimeExceptionDao<BloodGlucose, Integer> dao = this.getDatabaseHelper().getRuntimeDao(
                BloodGlucose.class);
        long total = 0;
        try {
            QueryBuilder<BloodGlucose, Integer> queryBuilder = dao.queryBuilder();
            Where<BloodGlucose, Integer> where = queryBuilder.where();
            where.eq("profileId", profileId).and().ge("date", startTime)
                    .and().lt("date", endTime);
            total = where.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * First reading of the given type inside the same half-open window. No order is set, so when
     * several match, which one comes back is up to the database.
     */
    public BloodGlucose getBloodGlucoseByType(int profileId, long startTime,
                                              long endTime, int type) {
        RuntimeExceptionDao<BloodGlucose, Integer> dao = this.getDatabaseHelper().getRuntimeDao(
                BloodGlucose.class);
        BloodGlucose bg = null;
        try {
            QueryBuilder<BloodGlucose, Integer> queryBuilder = dao.queryBuilder();
            Where<BloodGlucose, Integer> where = queryBuilder.where();
            where.eq("profileId", profileId).and().eq("type", type).and()
                    .ge("date", startTime).and().lt("date", endTime);
            bg = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bg;
    }

    /**
     * The pair of category and page picks one Learn page; saveLearns uses the same pair as its
     * match key. null when absent or on failure.
     */
    public Learn getLearnByCategoryAndPage(String category,int pageNumber){
        RuntimeExceptionDao<Learn,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        Learn learn = null;
        try{
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("category",category).and().eq("pageNumber",pageNumber);
            learn = (Learn)queryBuilder.queryForFirst();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return learn;

    }

    /**
     * Exact code match. The first of any duplicates is returned, and null when none match.
     */
    public Medicine getMedicineByCode(String code) {
        RuntimeExceptionDao<Medicine, Integer> medicineDao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("code", code);

        List<Medicine> medicines = medicineDao.queryForFieldValues(colValue);

        if (medicines.size() > 0) {
            return medicines.get(0);
        } else {
            return null;
        }
    }

    /**
     * Finds the profile's first reminder after time on the given day. Only alerts not flagged
     * deleted, of treatments not flagged deleted, are considered. weekDay must contain accurate,
     * the two characters of alertTime from position 6 must equal day, and its first five
     * characters must be a later time than time. limit 1 after the shared sort key keeps one row,
     * so the loop assigns at most once. The result is null when nothing qualifies or on error.
     */
    public Reminder getNextReminder(int profileId,String  day,String time,int accurate){
        Reminder ret = null;
        try {
            RuntimeExceptionDao<Alert,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Alert.class);
            String sql = "select alert.alertTime, medicine.name, alert.treatmentId, alert.dosage " +
                    " from alert, treatment, medicine " +
                    " where alert.treatmentId = treatment.id " +
                    " and treatment.profileId = " + profileId +
                    " and treatment.medicineId = medicine.code " +
                    " and treatment.isDeleted = 0 " +
                    " and alert.isDeleted = 0" +
                    " and alert.weekDay like '%"+accurate+"%'"+
                    " and substr(alertTime, 6, 2)= ?"+
                    " and time(substr(alertTime, 1, 5)) > time(?)"+
                    " order by substr(alertTime, 6, 1) || replace(substr(alertTime, 1, 5), '12:', '00:')" +
                    " limit 1";
            // day and time fill the two ? placeholders in that order.
            GenericRawResults<Reminder> reminderRawResults = dao.queryRaw(sql, new ProfileReminderRowMapper(this, profileId), day, time);
            for (Reminder reminder : reminderRawResults){
                ret = reminder;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Matches the date text exactly, so callers must pass the same format the result was saved
     * with; getProfileIdsToNotify passes yyyy-MM-dd. Returns the first match, or null.
     */
    public Result getResultByAlertAndDate(int alertId,String date){
        RuntimeExceptionDao<Result,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Result.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("alertId",alertId);
        colValue.put("date",date);
        List<Result> results  = dao.queryForFieldValues(colValue);
        Result result = null;
        if(results.size()>0){
            result = results.get(0);
        }
        return result;
    }

    /**
     * Looks up the treatment by id and returns its colour. A missing id leaves the list empty, and
     * get(0) throws IndexOutOfBoundsException.
     */
    public String getTreatmentColor(int treatmentId){
        RuntimeExceptionDao<Treatment,Integer> treatmentDao  = this.getDatabaseHelper().getRuntimeDao(Treatment.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("id", treatmentId);
        List<Treatment> treatments = treatmentDao.queryForFieldValues(colValue);
        Treatment treatment = treatments.get(0);
        return treatment.getColor();
    }

    /**
     * order 0 means all reminders of the profile, which are then built from alerts by
     * getRemindersByProfile. Any other value is matched against the type column of the stored
     * Reminder table and sorted by the same alertTime key. The two branches read different tables,
     * so a reminder stored only through saveReminder never appears under 0. null on failure in the
     * second branch.
     */
    public List<Reminder> getRemindersByProfileAndType(int profileId, int order) {
        List<Reminder> reminders = null;
        RuntimeExceptionDao<Reminder,Integer> daoReminder = this.getDatabaseHelper().getRuntimeDao(Reminder.class);
        if (order == 0) {
            reminders = getRemindersByProfile(profileId);
        } else {
            try {
                QueryBuilder<Reminder,Integer> queryBuilder = daoReminder.queryBuilder()
                        .orderByRaw("substr(alertTime, 6, 1) || replace(substr(alertTime, 1, 5), '12:', '00:')");
                queryBuilder.where().eq("profileId", profileId).and().eq("type", order);
                reminders = queryBuilder.query();
            }catch(SQLException e){
                e.printStackTrace();
            }
        }
        return reminders;
    }



    /**
     * Exact match on profile, type and alertTime in the stored Reminder table; null on failure.
     */
    public List<Reminder> getRemindersByTypeAndTime(int profileId, int order , String time ) {
        List<Reminder> reminders = null;
        RuntimeExceptionDao<Reminder, Integer> daoReminder = this.getDatabaseHelper().getRuntimeDao(Reminder.class);
        try {
            QueryBuilder<Reminder, Integer> queryBuilder = daoReminder.queryBuilder();
            queryBuilder.where().eq("profileId", profileId).and().eq("type", order).and().eq("alertTime",time);
            reminders = queryBuilder.query();
        }catch(SQLException e){
            e.printStackTrace();
        }

        return reminders;
    }

    /**
     * Lists the profile's results dated in [equalDate, upDate), only for medicines whose type is
     * 0. medicineType 0 turns off the position filter through the always-true "1 = 1"; any other
     * value keeps only results with that position. A result's own dosage is used when set,
     * otherwise its alert's. For ordering, result.alertTime is preferred over alert.alertTime.
     * Errors are printed and the rows collected so far are returned.
     */
    public List<TreatmentResult> getTreatmentResults(int profileId, int medicineType, String equalDate,String upDate) {
        List<TreatmentResult> treatmentResultList = new ArrayList<TreatmentResult>();
        RuntimeExceptionDao<Result,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Result.class);
        try {
            String sql = "select result.date, alert.alertTime, medicine.name, result.position, " +
                    " case when result.dosage is null " +
                    " then alert.dosage else result.dosage end " +
                    " from result, alert, treatment, medicine " +
                    " where " +
                    ((medicineType == 0) ?
                            "1 = 1" : ("result.position = " + medicineType)) +
                    " and medicine.type = 0 " +
                    " and result.date >= ?" +
                    " and result.date < ?" +
                    " and result.alertId = alert.id" +
                    " and alert.treatmentId = treatment.id" +
                    " and treatment.profileId = " + profileId +
                    " and treatment.medicineId = medicine.code" +
                    " order by result.date, " +
                    " substr(case when result.alertTime is null then alert.alertTime else result.alertTime end, 6, 1) " +
                    " || replace(substr(case when result.alertTime is null then alert.alertTime else result.alertTime end, " +
                    " 1, 5), '12:', '00:')";
            // equalDate and upDate fill the two ? placeholders. The comparison is textual, so both
            // must use the same format as result.date.
            GenericRawResults<TreatmentResult> treatmetnResultRawResults = dao.queryRaw(sql, new TreatmentResultRowMapper(this), equalDate, upDate);

            for(TreatmentResult treatmentResult : treatmetnResultRawResults){
                treatmentResultList.add(treatmentResult);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return treatmentResultList;
    }

    /**
     * Both bounds are inclusive here (ge and le), unlike the half-open windows of the
     * millisecond-based range queries. Rows are ordered by date ascending, and null is returned on
     * failure.
     */
    public List<Exercise> getExercisesInRange(int profileId, String previousDate, String afterDate) {
        List<Exercise> exercises = null;
        RuntimeExceptionDao<Exercise, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        try {
            QueryBuilder<Exercise, Integer> queryBuilder = dao.queryBuilder().orderBy("date",true);
            queryBuilder.where().eq("profileId", profileId).and().ge("date",previousDate).and().
                    le("date", afterDate);
            exercises = queryBuilder.query();
        }catch(SQLException e){
            e.printStackTrace();
        }

        return exercises;
    }

    /**
     * Soft-deletes each stored alert of the treatment whose id is absent from newAlerts, comparing
     * ids only. With stored ids 4, 5 and 6 and newAlerts ids 5 and 0, alerts 4 and 6 are flagged,
     * and 0 matches nothing. Alerts already flagged are flagged and written again. Their results
     * stay, and newAlerts themselves are not saved here.
     */
    public void deleteMissingAlerts(int treatmentId, List<Alert> newAlerts){
        RuntimeExceptionDao<Alert,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Alert.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("treatmentId",treatmentId);
        List<Alert> dbAlerts = dao.queryForFieldValues(colValue);
        for(int i=0;i<dbAlerts.size();i++){
            Alert dbAlert= dbAlerts.get(i);
            boolean found = false;
            for(int j=0;j< newAlerts.size();j++){
                Alert newAlert  = newAlerts.get(j);
                if(newAlert.getId()==dbAlert.getId()){
                    found = true;
                    break;
                }
            }
            if(!found){
                dbAlert.setDeleted(true);
                dao.update(dbAlert);
            }

        }


    }

    /**
     * createOrUpdate inserts when no row has the alert's id and updates that row otherwise; the
     * same holds for the other save methods below.
     */
    public void saveAlert(Alert alert){
        RuntimeExceptionDao<Alert,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Alert.class);
        dao.createOrUpdate(alert);
    }

    public void saveAppointment(Appointment appointment){
        RuntimeExceptionDao<Appointment,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Appointment.class);
        dao.createOrUpdate(appointment);
    }

    public void saveAwareness(Awareness aws){
        RuntimeExceptionDao<Awareness,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Awareness.class);
        dao.createOrUpdate(aws);
    }
    public void saveBmi(BMI bmi){
        RuntimeExceptionDao<BMI,Integer> dao = this.getDatabaseHelper().getRuntimeDao(BMI.class);
        dao.createOrUpdate(bmi);
    }
    public void saveBloodGlucose(BloodGlucose bloodGlucose){
        RuntimeExceptionDao<BloodGlucose,Integer> dao = this.getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        dao.createOrUpdate(bloodGlucose);
    }
    public void saveBloodPressure(BloodPressure bloodPressure){
        RuntimeExceptionDao<BloodPressure,Integer> dao = this.getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        dao.createOrUpdate(bloodPressure);
    }
    public void saveCrashReport(CrashReport crashReport){
        RuntimeExceptionDao<CrashReport,Integer> dao = this.getDatabaseHelper().getRuntimeDao(CrashReport.class);
        dao.createOrUpdate(crashReport);
    }
    /**
     * Plain create: unlike the save methods, this never updates an existing row.
     */
    public void insertDeleteInfo(DeleteInfo deleteInfo){
        RuntimeExceptionDao<DeleteInfo,Integer> dao = this.getDatabaseHelper().getRuntimeDao(DeleteInfo.class);
        dao.create(deleteInfo);
    }
    public void saveDietInfo(DietInfo dietInfo){
        RuntimeExceptionDao<DietInfo,Integer> dao = this.getDatabaseHelper().getRuntimeDao(DietInfo.class);
        dao.createOrUpdate(dietInfo);

    }
    public void saveExercise(Exercise exercise){
        RuntimeExceptionDao<Exercise,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        dao.createOrUpdate(exercise);
    }

    /**
     * update only, so a Learn not yet stored is not created.
     */
    public void updateLearn(Learn learn){
        RuntimeExceptionDao<Learn,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        dao.update(learn);

    }
    public void insertMedicine(Medicine medicine){
        RuntimeExceptionDao<Medicine,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        dao.create(medicine);
    }
    /**
     * Removes only the profile row; its readings, treatments, trackers and diet info each have
     * their own delete methods.
     */
    public void deleteProfile(Profile profile){
        RuntimeExceptionDao<Profile,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        dao.delete(profile);

    }
    public void saveRange(Range range){
        RuntimeExceptionDao<Range,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Range.class);
        dao.createOrUpdate(range);
    }
    public void saveReminder(Reminder reminder){
        RuntimeExceptionDao<Reminder,Integer> daoReminder = this.getDatabaseHelper().getRuntimeDao(Reminder.class);
        daoReminder.createOrUpdate(reminder);
    }
    public void insertResult(Result result){
        RuntimeExceptionDao<Result,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Result.class);
        dao.create(result);
    }
    public void updateTracker(Tracker tracker){
        RuntimeExceptionDao<Tracker,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Tracker.class);
        dao.update(tracker);

    }
    public void insertTreatment(Treatment treatment){
        RuntimeExceptionDao<Treatment,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Treatment.class);
        dao.create(treatment);
    }
    public void deleteUpdate(Update update){
        RuntimeExceptionDao<Update,Integer> dao  = this.getDatabaseHelper().getRuntimeDao(Update.class);
        dao.delete(update);
    }

    /**
     * Merges downloaded pages into Learn, keyed by category and page number. A new pair is
     * created. For an existing pair, only title, image and text are replaced, and other columns
     * such as isFav, likeCount and readCount keep their stored values. Each item has its own try,
     * so a failing item is printed and skipped while the rest still commit in the shared
     * transaction.
     */
    public void saveLearns(ArrayList<Learn> learns) {
        final RuntimeExceptionDao<Learn, Integer> learnDao = this
                .getDatabaseHelper().getRuntimeDao(Learn.class);
        try {
            final ArrayList<Learn> learnList = learns;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < learnList.size(); i++) {
                        Learn item = learnList.get(i);
                        try {
                          Learn  rawLearn = learnDao.queryBuilder().where()
                                  .eq("category", item.getCategory())
                                  .and().eq("pageNumber", item.getPageNumber())
                                  .queryForFirst();
                          if (rawLearn == null) {
                              learnDao.create(item);
                          } else {
                              rawLearn.setTitle(item.getTitle());
                              rawLearn.setImage(item.getImage());
                              rawLearn.setText(item.getText());
                              learnDao.createOrUpdate(rawLearn);
                          }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hard delete, with no cleanup of the alerts' results and no use of the isDeleted flag.
     */
    public void deleteAlertsByIds(List<Integer> dbAlertIds) {
        RuntimeExceptionDao<Alert,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Alert.class);
        for (int i = 0; i < dbAlertIds.size(); i++) {
            // each id is looked up as a treatment id; all alerts of that treatment are removed
            int treatmentId = dbAlertIds.get(i);
            List<Alert> treatmentAlerts = getAlertsByTreatment(treatmentId);
            dao.delete(treatmentAlerts);
        }
    }

    /**
     * Applies the server's reply to an upload. Each element holds a "Result" object: its "uuid" is
     * matched against the local guid, its "id" becomes serverId, and uploaded is set to 1. Unknown
     * uuids are skipped. A missing key throws JSONException inside the transaction, which rolls
     * back every update of the batch; the exception is printed, not rethrown.
     */
    public void importResults(JSONArray resultArray) {
        RuntimeExceptionDao<Result,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Result.class);
        try {
            final RuntimeExceptionDao<Result, Integer> theDao = dao;
            final JSONArray jsonResultArray = resultArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < jsonResultArray.length(); i++) {
                        JSONObject obj = jsonResultArray.getJSONObject(i);
                        JSONObject rst = obj.getJSONObject("Result");
                        String guid = rst.getString("uuid");
                        Result result = theDao.queryBuilder().where().eq("guid", guid).queryForFirst();
                        if (result != null) {
                            result.setServerId(rst.getString("id"));
                            result.setUploaded(1);
                            theDao.update(result);
                        }

                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Ids are compared as the strings passed in. Returns true when at least one treatment not
     * flagged deleted links the profile and the medicine.
     */
    public boolean hasActiveTreatment(String profileId, String medicineId) {
        RuntimeExceptionDao<Treatment, Integer> dao = this.getDatabaseHelper().getRuntimeDao(
                Treatment.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("profileId", profileId);
        colValue.put("medicineId", medicineId);
        colValue.put("isDeleted", false);

        List<Treatment> treatments = dao.queryForFieldValues(colValue);

        return (treatments != null && treatments.size() != 0);
    }

    /**
     * -1 means no active treatment; when several exist, the first one returned wins.
     */
    public int getTreatmentId(String profileId, String medicineId) {
        RuntimeExceptionDao<Treatment, Integer> dao = this.getDatabaseHelper().getRuntimeDao(
                Treatment.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("profileId", profileId);
        colValue.put("medicineId", medicineId);
        colValue.put("isDeleted", false);
        List<Treatment> treatments = dao.queryForFieldValues(colValue);
        if (treatments != null && treatments.size() != 0) {
            Treatment treatment = treatments.get(0);
            return treatment.getId();
        } else {
            return -1;
        }
    }

    /**
     * Two lookups: the treatment by id, then its medicineId used as a medicine code. A missing
     * treatment throws IndexOutOfBoundsException, while a missing medicine gives null.
     */
    public Medicine getMedicineByTreatmentId(int treatmentId) {
        RuntimeExceptionDao<Treatment, Integer> dao = this.getDatabaseHelper().getRuntimeDao(
                Treatment.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("id", treatmentId);

        List<Treatment> treatments = dao.queryForFieldValues(colValue);

        String medicineCode = treatments.get(0).getMedicineId();
        return getMedicineByCode(medicineCode);
    }

    /**
     * Exact name match; the first of any duplicates, or null.
     */
    public Medicine getMedicineByName(String name) {
        RuntimeExceptionDao<Medicine, Integer> medicineDao = this.getDatabaseHelper().getRuntimeDao(
                Medicine.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("name", name);

        List<Medicine> medicines = medicineDao.queryForFieldValues(colValue);

        if (medicines.size() != 0) {
            return medicines.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns readings in [startTime, endTime), grouped by local calendar day and, within a day,
     * by type ascending rather than by clock time. The raw order divides the millisecond date by
     * 1000 before SQLite's unixepoch conversion, and localtime puts the day boundary in the
     * device's time zone. null on failure.
     */
    public List<BloodGlucose> getBloodGlucoseList(int pid, long startTime,
                                                  long endTime) {
        RuntimeExceptionDao<BloodGlucose,Integer> daoBg = this.getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        List<BloodGlucose> bgs = null;

        try {
            QueryBuilder queryBuilder = daoBg.queryBuilder()
                    .orderByRaw("date(date / 1000, 'unixepoch', 'localtime')")
                    .orderBy("type",true);
            queryBuilder.where().eq("profileId",pid).and().ge("date",startTime).and().lt("date",endTime);
            bgs = queryBuilder.query();

        }catch(SQLException e){
            e.printStackTrace();

        }
        return bgs;

    }
    /**
     * Totals duration per exercise type for the profile between the two inclusive dates. Each type
     * yields one Exercise, in type order, with only type and duration set. A cell that
     * Integer.valueOf cannot parse throws, and the list built so far is returned.
     */
    public List<Exercise> getExerciseSummary(int profileId,String startDate,String endDate){
        RuntimeExceptionDao<Exercise,Integer> daoExercise = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        List<Exercise> ret = new ArrayList<Exercise>();
        try {
            GenericRawResults<String[]> summaryResults = daoExercise.queryRaw("select type, sum(duration) as duration " +
                    " from exercise " +
                    " where profileId = " + profileId +
                    " and date >= ?" +
                    " and date <= ?"+
                    " group by type " +
                    " order by type", startDate, endDate);
            for(String[] row : summaryResults) {
                Exercise summary = new Exercise();
                summary.setType(Integer.valueOf(row[0]));
                summary.setDuration(Integer.valueOf(row[1]));
                ret.add(summary);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;

    }

    /**
     * Drops only the cached helper reference; nothing is closed. The next getDatabaseHelper call
     * fetches and caches the helper again.
     */
    public void releaseHelper(){
       if(this.databaseHelper!=null){
            this.databaseHelper = null ;
       }
    }


    /**
     * Finds the result with the same exact date match as getResultByAlertAndDate and deletes it by
     * id. No match means no change.
     */
    public void deleteResultByAlertAndDate(int alertId,String date){
        RuntimeExceptionDao<Result,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Result.class);
        Result result = this.getResultByAlertAndDate(alertId,date);
        if(result!=null){
            int id = result.getId();
            dao.deleteById(id);
        }
    }

    /**
     * Replaces the profile's trackers with the given list inside one transaction: the existing
     * ones are deleted, then each given tracker is inserted. If any step throws, the rollback
     * restores the old trackers.
     */
    public  void saveTrackers(final int profileId, final List<Tracker> trackers) {
        RuntimeExceptionDao<Tracker, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Tracker.class);
        try {
            final RuntimeExceptionDao<Tracker, Integer> theDao = dao;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    List<Tracker> existingTrackers = theDao.queryBuilder()
                            .where().eq("profileId", profileId).query();

                    for (int i = 0; i < existingTrackers.size(); i++) {
                        theDao.delete(existingTrackers.get(i));
                    }
                    // save the tracker as new ones
                    for (int i = 0; i < trackers.size(); i++) {
                        Tracker tracker = trackers.get(i);
                        // The incoming trackers may still hold ids of the rows just deleted, so
                        // the id is set to 0 before create. profileId is not set here, so each
                        // tracker must already carry it.
                        tracker.setId(0);
                        theDao.create(tracker);
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteAppointment(Appointment appointment){
        RuntimeExceptionDao<Appointment,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Appointment.class);
        dao.delete(appointment);
    }

    public void deleteBmi(BMI bmi){
        RuntimeExceptionDao<BMI,Integer> dao = this.getDatabaseHelper().getRuntimeDao(BMI.class);
        dao.delete(bmi);

    }
    public void deleteBloodGlucose(BloodGlucose bg){
        RuntimeExceptionDao<BloodGlucose,Integer> daoBg = this.getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        daoBg.delete(bg);
    }
    public void deleteBloodPressure(BloodPressure bloodPressure){
        RuntimeExceptionDao<BloodPressure,Integer> daoBpr = this.getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        daoBpr.delete(bloodPressure);
    }

    public void updateDietInfo(DietInfo dietInfo){
        RuntimeExceptionDao<DietInfo,Integer> dao = this.getDatabaseHelper().getRuntimeDao(DietInfo.class);
        dao.update(dietInfo);
    }
    public void deleteExercise(Exercise exercise){
        RuntimeExceptionDao<Exercise,Integer> daoExercise = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        daoExercise.delete(exercise);
    }
    public void updateMedicine(Medicine medicine){
        RuntimeExceptionDao<Medicine,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        dao.update(medicine);
    }

    public void saveProfile(Profile profile){
        RuntimeExceptionDao<Profile,Integer> daoPr = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        daoPr.createOrUpdate(profile);
    }
    public void deleteReminder(Reminder reminder){
        RuntimeExceptionDao<Reminder,Integer> daoReminder = this.getDatabaseHelper().getRuntimeDao(Reminder.class);
        daoReminder.delete(reminder);

    }
    public void updateUpdate(Update update){
        RuntimeExceptionDao<Update,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Update.class);
        dao.update(update);
    }
    /**
     * Deletes treatment rows by id only; their alerts and results stay.
     */
    public void deleteTreatmentsByIds(List<Integer> dbTreatmentIds) {
        RuntimeExceptionDao<Treatment,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Treatment.class);
        for(int i=0;i< dbTreatmentIds.size();i++){
            int treatId  = dbTreatmentIds.get(i);
            dao.deleteById(treatId);
        }
    }

    /**
     * Same reply handling as importResults, reading the "Profile" object of each element.
     */
    public void importProfiles(JSONArray jsapiDatarray) {
        RuntimeExceptionDao<Profile,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        try {
            final RuntimeExceptionDao<Profile, Integer> theDao = dao;
            final JSONArray jsonArray = jsapiDatarray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        JSONObject rst = obj.getJSONObject("Profile");
                        String guid = rst.getString("uuid");
                        Profile profile = theDao.queryBuilder().where().eq("guid", guid).queryForFirst();
                        if (profile != null) {
                            profile.setServerId(rst.getString("id"));
                            profile.setUploaded(1);
                            theDao.update(profile);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts as taken, so a failed query reports the time as taken. The reminder with reminderId
     * itself is left out, only reminders of the given profile are checked, and type and time must
     * match exactly.
     */
    public boolean isAlertTimeTaken(int reminderId, int profileId, int type, String alertTime){
        boolean isTaken = true;
        RuntimeExceptionDao<Reminder,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Reminder.class);
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("type", type).and().eq("alertTime", alertTime).and().ne("id", reminderId).and().eq("profileId", profileId);
            List<Reminder> reminders = queryBuilder.query();
            if(reminders.size()<=0){
                isTaken = false;
            }
        }catch (SQLException e){
            e.printStackTrace();
        }

        return isTaken;
    }

    /**
     * Medicines whose code begins with "c", the same set that clearMedicines removes; null on
     * failure.
     */
    public List<Medicine> getCodedMedicines() {
        RuntimeExceptionDao<Medicine, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        List<Medicine> ret = null;
        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where().like("code", "c%");
            ret = queryBuilder.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * profileId 0 returns null without any query, and callers that iterate the result must handle
     * that. Treatments flagged deleted are included.
     */
    public List<Treatment> getTreatmentsByProfile(int profileId){
        List<Treatment> ret = null;
        if(profileId != 0) {
            RuntimeExceptionDao<Treatment, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Treatment.class);
            HashMap<String, Object> colValue = new HashMap<String, Object>();
            colValue.put("profileId", profileId);
            ret = dao.queryForFieldValues(colValue);
        }
        return ret;
    }

    /**
     * Readings in [startDate, endDate), oldest first; null on failure.
     */
    public ArrayList<BloodPressure> getBloodPressuresInRange(int pid,long startDate,long endDate){
        RuntimeExceptionDao<BloodPressure,Integer> daoBpr= this.getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        ArrayList<BloodPressure> ret = null;
        try {
            QueryBuilder<BloodPressure,Integer> queryBuilder = daoBpr.queryBuilder().orderBy("date", true);
            queryBuilder.where().eq("profileId", pid).and().ge("date", startDate).and().lt("date", endDate);
            ret = (ArrayList<BloodPressure>) queryBuilder.query();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Every treatment of that medicine code across all profiles, flagged deleted or not.
     */
    public List<Treatment> getTreatmentsByMedicine(String medicineCode){
        RuntimeExceptionDao<Treatment,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Treatment.class);
        HashMap<String,Object> colValue = new HashMap<String,Object>();
        colValue.put("medicineId",medicineCode);
        List<Treatment> treatments = dao.queryForFieldValues(colValue);
        return treatments;
    }

    /**
     * Upserts each update and returns only those that were inserted, in input order; updates that
     * replaced an existing row are left out. There is no transaction, so an exception stops the
     * loop with the earlier rows already saved.
     */
    public List<Update> saveUpdates(List<Update> updates){
        RuntimeExceptionDao<Update,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Update.class);
        List<Update> savedUpdates = new ArrayList<Update>();
        for (int i=0;i<updates.size();i++){
            Update update =updates.get(i);
            if(dao.createOrUpdate(update).isCreated()){
                savedUpdates.add(updates.get(i));
            }
        }
        return savedUpdates;
    }
    /**
     * Same plain create as insertMedicine.
     */
    public void addMedicine(Medicine medicine){
        RuntimeExceptionDao<Medicine,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        dao.create(medicine);
    }

    /**
     * Flags the first active treatment of the profile and medicine as deleted and soft-deletes all
     * of its alerts, leaving results in place. Compare deleteTreatment, which removes the rows.
     * With no active match, get(0) throws IndexOutOfBoundsException before anything changes.
     */
    public void deactivateTreatment(String profileId, String medicineId){

        RuntimeExceptionDao<Treatment,Integer> treatmentDao =  this.getDatabaseHelper().getRuntimeDao(Treatment.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("profileId", profileId);
        colValue.put("medicineId", medicineId);
        colValue.put("isDeleted", false);
        List<Treatment> treatments = treatmentDao.queryForFieldValues(colValue);
        Treatment treatment = treatments.get(0);
        treatment.setDeleted(true);
        treatmentDao.update(treatment);

        List<Alert> alerts = getAlertsByTreatment(treatment.getId());
        for (int i = 0; i < alerts.size(); i++) {
            Alert alert = alerts.get(i);
            this.softDeleteAlert(alert.getId());

        }
    }

    /**
     * Sets the like count of each stored Update whose id is the entry's uuid; the other columns
     * stay as they are, and entries without a stored row are skipped.
     */
    public void importUpdates(JSONArray jsonArray) {
        RuntimeExceptionDao<Update,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Update.class);
        try {
            final RuntimeExceptionDao<Update, Integer> theDao = dao;
            final JSONArray jsonUpdateArray = jsonArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < jsonUpdateArray.length(); i++) {
                        JSONObject obj = jsonUpdateArray.getJSONObject(i);
                        JSONObject src = obj.getJSONObject("Update");
                        // Each entry becomes one UPDATE with a WHERE on id; nothing is loaded
                        // first, and the id is compared as the uuid string.
                        UpdateBuilder<Update, Integer> update = theDao.updateBuilder();
                        update.updateColumnValue("likeCount", src.getInt("like_cnt"));
                        update.where().eq("id", src.getString("uuid"));
                        update.update();
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Counts as taken when a profile with a different id has exactly this name, so a profile keeps
     * its own name when edited. A failed query answers false, the opposite default from
     * isAlertTimeTaken.
     */
    public boolean isProfileNameTaken(int id, String name) {
        boolean isTaken = false;
        RuntimeExceptionDao<Profile, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        try {
            QueryBuilder<Profile, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().ne("id", id).and().eq("name", name);
            List<Profile> profiles = queryBuilder.query();
            if (profiles.size() > 0) {
                isTaken = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isTaken;
    }

    /**
     * Same half-open [startTime, endTime) window as countBloodGlucoseInRange, on blood pressure
     * rows.
     */
    public long countBloodPressureInRange(int profileId, long startTime, long endTime) {
        RuntimeExceptionDao<BloodPressure, Integer> daoBpr = this.getDatabaseHelper().getRuntimeDao(
                BloodPressure.class);
        long total = 0;
        try {
            QueryBuilder<BloodPressure, Integer> queryBuilder = daoBpr.queryBuilder();
            Where<BloodPressure, Integer> where = queryBuilder.where();
            where.eq("profileId", profileId).and().ge("date", startTime).and().lt("date", endTime);
            total = where.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return total;
    }

    public List<Medicine> getAllMedicines() {
        RuntimeExceptionDao<Medicine,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        List<Medicine> ret = dao.queryForAll();
        return ret;

    }

    /**
     * Like getTreatmentsByProfile but only treatments not flagged deleted; profileId 0 again gives
     * null.
     */
    public List<Treatment> getActiveTreatments(int profileId) {
        List<Treatment> ret = null;
        if(profileId != 0) {
            RuntimeExceptionDao<Treatment, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Treatment.class);
            HashMap<String, Object> colValue = new HashMap<String, Object>();
            colValue.put("profileId", profileId);
            colValue.put("isDeleted", false);
            ret = dao.queryForFieldValues(colValue);
        }
        return ret;
    }

    /**
     * Deletes only the first medicine with that name; with no match, nothing happens.
     */
    public void deleteMedicineByName(String name) {
        RuntimeExceptionDao<Medicine, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("name", name);
        List<Medicine> medicines = dao.queryForFieldValues(colValue);
        if (medicines.size() > 0) {
            dao.delete(medicines.get(0));
        }
    }

    /**
     * Renames the first medicine with oldName. uploaded 0 queues it for getUnuploadedMedicines,
     * which still requires its code to start with "c".
     */
    public void renameMedicine(String oldName, String newName) {
        RuntimeExceptionDao<Medicine, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        Medicine medicine = getMedicineByName(oldName);
        if (medicine != null) {
            medicine.setName(newName);
            medicine.setUploaded(0);
            dao.update(medicine);
        }
    }

    /**
     * Merges server profiles by serverId, skipping entries whose serverId is null or "0". An
     * unknown serverId is inserted with id 0 and uploaded 1. A known one takes the local id, so
     * createOrUpdate overwrites that row with every incoming field, including uploaded as the
     * incoming object holds it. Everything runs in one transaction, so one failure discards the
     * whole batch.
     */
    public void saveProfiles(List<Profile> profiles) {
        RuntimeExceptionDao<Profile, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        try {
            final RuntimeExceptionDao<Profile, Integer> theDao = dao;
            final List<Profile> newProfiles = profiles;

            TransactionManager.callInTransaction(
                    this.getDatabaseHelper().getConnectionSource(),
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            for (int i = 0; i < newProfiles.size(); i++) {
                                Profile theProfile = newProfiles.get(i);
                                String serverId = theProfile.getServerId();
                                if (serverId != null && !serverId.equals("0")) {
                                    Profile dbProfile = theDao.queryBuilder()
                                            .where()
                                            .eq("serverId", serverId)
                                            .queryForFirst();

                                    if (dbProfile == null) {
                                        theProfile.setId(0);
                                        theProfile.setUploaded(1);
                                        theDao.create(theProfile);
                                    } else {
                                        theProfile.setId(dbProfile.getId());
                                        theDao.createOrUpdate(theProfile);
                                    }
                                }
                            }
                            return null;
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same reply handling as importResults, reading the "Exercise" object of each element.
     */
    public void importExercises(JSONArray rawArray) {
        RuntimeExceptionDao<Exercise, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Exercise.class);
        try {
            final RuntimeExceptionDao<Exercise, Integer> theDao = dao;
            final JSONArray exerciseArray = rawArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < exerciseArray.length(); i++) {
                        JSONObject obj = exerciseArray
                                .getJSONObject(i);
                        JSONObject rst = obj
                                .getJSONObject("Exercise");
                        String guid = rst.getString("uuid");
                        Exercise exercise = theDao.queryBuilder()
                                .where().eq("guid", guid)
                                .queryForFirst();
                        if (exercise != null) {
                            exercise.setServerId(rst.getString("id"));
                            exercise.setUploaded(1);
                            theDao.update(exercise);
                        }

                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<Alert> getAllAlerts(){
        RuntimeExceptionDao<Alert,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Alert.class);
        List<Alert> ret = dao.queryForAll();
        return ret;
    }

    /**
     * BMI rows in [startTime, endTime), oldest first; null on failure.
     */
    public List<BMI> getBmisInRange(int profileId, long startTime, long endTime){
        RuntimeExceptionDao<BMI,Integer> daoBmi= this.getDatabaseHelper().getRuntimeDao(BMI.class);
        List<BMI> ret = null;
        try {
            QueryBuilder<BMI,Integer> queryBuilder = daoBmi.queryBuilder().orderBy("date",true);
            queryBuilder.where().eq("profileId",profileId).and().ge("date",startTime).and().lt("date",endTime);
            ret = queryBuilder.query();
        }catch (SQLException e){
            e.printStackTrace();
        }

        return ret;
    }
    /**
     * Returns the profile ids owning an alert that is due at alertTime today and has no result
     * yet, without duplicates and in first-seen order. The alertTime text must equal the stored
     * one exactly.
     */
    public List<String> getProfileIdsToNotify(String alertTime) {
        List<String> ret = new ArrayList<String>();
        // Only alerts not flagged deleted are read. The week day, the time text, isAlertOn and
        // today's result then decide what is kept.
        HashMap<String, Object> activeAlertValue = new HashMap<String, Object>();
        activeAlertValue.put("isDeleted", false);
        List<Alert> dbAlerts = getDatabaseHelper().getRuntimeDao(Alert.class).queryForFieldValues(activeAlertValue);

        // It's possible that day of week starts with Sunday
        Calendar currCal = Calendar.getInstance();
        for (int i = 0; i < dbAlerts.size(); i++) {
            Alert alert = dbAlerts.get(i);

            // Get which day it is now: Sun == 1, Sat == 7
            // In our db, Sun == 7, Mon == 1, Tue == 2... Sat == 6
            boolean sundayStart = (currCal.getFirstDayOfWeek() == 1);
            int calSundayFirst = currCal.get(Calendar.DAY_OF_WEEK);
            int weekDay = 0;
            if (sundayStart) {
                // Sunday gives ((1+5)%7)+1 = 7, Monday ((2+5)%7)+1 = 1, and Saturday ((7+5)%7)+1 =
                // 6. Both branches use this formula, so the first-day-of-week setting does not
                // change the result.
                weekDay = ((calSundayFirst + 5) % 7) + 1;
            } else {
                weekDay = ((calSundayFirst + 5) % 7) + 1;
            }

            // contains is a substring test on the weekDay text, so a weekDay listing several days
            // matches any of them.
            if (!alert.getWeekDay().contains(String.valueOf(weekDay))) {
                continue;
            }

            // today is formatted as yyyy-MM-dd, the text getResultByAlertAndDate compares exactly,
            // so an alert already answered today is skipped.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            if (!alert.getAlertTime().equals(alertTime) || !alert.isAlertOn() ||
                    getResultByAlertAndDate(alert.getId(), today) != null) {
                continue;
            }

            int treatmentId = alert.getTreatmentId();

            // A missing treatment gives null, and getProfileId then throws NullPointerException,
            // which reaches the caller.
            Treatment treatment = getDatabaseHelper().getRuntimeDao(Treatment.class).queryForId(treatmentId);
            String profileId = treatment.getProfileId();
            boolean exists = false;
            // The linear duplicate check keeps ret in the order profiles were first seen.
            for (int profileIndex = 0; profileIndex < ret.size(); profileIndex++) {
                if (ret.get(profileIndex).equals(profileId)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                ret.add(profileId);
            }
        }
        return ret;
    }

    /**
     * Same reply handling as importResults, reading the "BloodGlucose" object of each element.
     */
    public void importBloodGlucose(JSONArray rawArray) {
        RuntimeExceptionDao<BloodGlucose, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        try {
            final RuntimeExceptionDao<BloodGlucose,Integer> theDao = dao;
            final JSONArray jsonBloodGlucoseArray = rawArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < jsonBloodGlucoseArray.length(); i++) {
                        JSONObject obj = jsonBloodGlucoseArray
                                .getJSONObject(i);
                        JSONObject rst = obj
                                .getJSONObject("BloodGlucose");
                        String guid = rst.getString("uuid");

                        BloodGlucose bloodGlucose = theDao.queryBuilder()
                                .where().eq("guid", guid)
                                .queryForFirst();

                        if (bloodGlucose != null) {
                            bloodGlucose.setServerId(rst.getString("id"));
                            bloodGlucose.setUploaded(1);
                            theDao.update(bloodGlucose);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns the profile's newest result as strings: medicine name, alert dosage, result date,
     * and the effective time (result.alertTime, otherwise the alert's). Newest means the latest
     * date, then the shared time key in descending order. null when there is no result or the read
     * fails. Unlike getTreatmentResults, the dosage here is always the alert's.
     */
    public String[] getLatestResultRow(int profileId){
        RuntimeExceptionDao<Result,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Result.class);
        String sql = "select medicine.name, alert.dosage, result.date, " +
                " case when result.alertTime is null " +
                " then alert.alertTime " +
                " else result.alertTime end " +
                " from result, alert, treatment, medicine" +
                " where "  +
                " 1= 1" +
                " and result.alertId = alert.id " +
                " and alert.treatmentId = treatment.id " +
                " and treatment.profileId = " + profileId +
                " and treatment.medicineId = medicine.code" +
                " order by result.date desc, " +
                " substr(case when result.alertTime is null then alert.alertTime else result.alertTime end, 6, 1) " +
                " || replace(substr(case when result.alertTime is null then alert.alertTime else result.alertTime end,"+
                " 1, 5), '12:', '00:') desc " +
                " limit 1";
        GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
        try{
            List<String[]> items = rawResults.getResults();
            if(items.size()>0){
                return items.get(0);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  null;
    }


    /**
     * Same half-open window count, on BMI rows.
     */
    public long countBmiInRange(int profileId, long startTime, long endTime) {
        RuntimeExceptionDao<BMI, Integer> daoBmi = this.getDatabaseHelper().getRuntimeDao(
                BMI.class);
        long total = 0;
        try {
            QueryBuilder<BMI, Integer> queryBuilder = daoBmi.queryBuilder();
            Where<BMI, Integer> where = queryBuilder.where();
            where.eq("profileId", profileId).and().ge("date", startTime).and().lt("date", endTime);
            total = where.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return total;
    }


    /**
     * First profile with this guid, or null when none exists or the query fails.
     */
    public Profile getProfileByGuid(String guid){
        RuntimeExceptionDao<Profile, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        Profile profile = null;
        try {
            QueryBuilder<Profile, Integer> queryBuilder = dao.queryBuilder();
            Where<Profile, Integer> where = queryBuilder.where();
            where.eq("guid", guid);
            profile = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return profile;
    }

    public Treatment getTreatmentById(int treatmentId){
        RuntimeExceptionDao<Treatment,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Treatment.class);
        Treatment treatment = dao.queryForId(treatmentId);
        return treatment;
    }

    /**
     * Results not marked uploaded, for every profile that has a serverId, joined through alert and
     * treatment to medicine and profile. The mapper receives date, alert time, medicine name,
     * position, guid, serverId, the profile's serverId and the effective dosage, in that order.
     * Unlike getTreatmentResults, there is no medicine type filter.
     */
    public List<TreatmentResult> getUnuploadedResults(){
        RuntimeExceptionDao<Result,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Result.class);
        List<TreatmentResult> ret = new ArrayList<TreatmentResult>();
        try{
            String sql = "select result.date, alert.alertTime, medicine.name, " +
                    " result.position, result.guid, result.serverId, profile.serverId, " +
                    " case when result.dosage is null " +
                    " then alert.dosage else result.dosage end " +
                    " from result, alert, treatment, medicine, profile " +
                    " where result.alertId = alert.id " +
                    " and result.uploaded != 1"+
                    " and alert.treatmentId = treatment.id " +
                    " and treatment.medicineId = medicine.code" +
                    " and treatment.profileId = profile.id" +
                    " and profile.serverId != ''" +
                    " and profile.serverId is not null ";
            GenericRawResults<TreatmentResult> treatmentResults = dao.queryRaw(sql, new UnuploadedTreatmentResultRowMapper(this));
            for(TreatmentResult tr : treatmentResults){
                ret.add(tr);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same reply handling as importResults, reading the "BloodPressure" object of each element.
     */
    public void importBloodPressure(JSONArray jsonArray) {
        RuntimeExceptionDao<BloodPressure, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        try {
            final RuntimeExceptionDao<BloodPressure, Integer> theDao = dao;
            final JSONArray jsonBloodPressureArray = jsonArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < jsonBloodPressureArray.length(); i++) {
                        JSONObject obj = jsonBloodPressureArray
                                .getJSONObject(i);
                        JSONObject rst = obj
                                .getJSONObject("BloodPressure");
                        String guid = rst.getString("uuid");
                        BloodPressure bloodPressure = theDao
                                .queryBuilder().where().eq("guid", guid)
                                .queryForFirst();
                        if (bloodPressure != null) {
                            bloodPressure.setServerId(rst.getString("id"));
                            bloodPressure.setUploaded(1);
                            theDao.update(bloodPressure);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same guid scheme as generateAppointmentGuids, on results. importResults later matches the
     * new guid against the server's uuid.
     */
    public void generateResultGuids() {
        RuntimeExceptionDao<Result, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Result.class);
        try {
            QueryBuilder<Result, Integer> queryBuilder = dao.queryBuilder();
            Where<Result, Integer> where = queryBuilder.where();
            where.isNull("guid").or().eq("guid", "");
            final List<Result> results = where.query();
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < results.size(); i++) {
                        Result result = results.get(i);
                        result.setGuid(UUID.randomUUID().toString());
                        result.setUploaded(0);
                        dao.update(result);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each treatment of the profile, active or flagged, is passed to deleteTreatment, which
     * removes the treatment, its alerts and their results. deleteTreatment matches by profile and
     * medicine and handles the first match per call, so a later pass for the same medicine takes
     * the next one. profileId 0 makes getTreatmentsByProfile return null, and size() then throws.
     */
    public void deactivateTreatmentsForProfile(int profileId) {
        List<Treatment> treatments = getTreatmentsByProfile(profileId);
        for (int i = 0; i < treatments.size(); i++) {
            Treatment treatment = treatments.get(i);
            deleteTreatment(String.valueOf(profileId),
                    treatment.getMedicineId());
        }
    }

    /**
     * Sets readFlag to 1 on every Update whose id equals updateId, so countUnreadUpdates stops
     * counting it.
     */
    public void markUpdateRead(String updateId) {
        RuntimeExceptionDao<Update, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Update.class);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", updateId);
        List<Update> theUpdate = dao.queryForFieldValues(map);

        for (int i = 0; i < theUpdate.size(); i++) {
            theUpdate.get(i).setReadFlag(1);
            dao.update(theUpdate.get(i));
        }
    }


    /**
     * Same reply handling as importResults, reading the "BMI" object of each element.
     */
    public void importBmi(JSONArray jsonArray) {
        RuntimeExceptionDao<BMI, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(BMI.class);
        try {
            final RuntimeExceptionDao<BMI, Integer> theDao = dao;
            final JSONArray jsonBmiArray = jsonArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < jsonBmiArray.length(); i++) {
                        JSONObject obj = jsonBmiArray
                                .getJSONObject(i);
                        JSONObject rst = obj
                                .getJSONObject("BMI");
                        String guid = rst.getString("uuid");
                        BMI bmi = theDao
                                .queryBuilder().where().eq("guid", guid)
                                .queryForFirst();
                        if (bmi != null) {
                            bmi.setServerId(rst.getString("id"));
                            bmi.setUploaded(1);
                            theDao.update(bmi);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<Profile> getAllProfiles(){
        RuntimeExceptionDao<Profile,Integer> profileDao  = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        return profileDao.queryForAll();
    }


    /**
     * Includes alerts flagged deleted; getActiveAlertsByTreatment filters them out.
     */
    public List<Alert> getAlertsByTreatment(int treatmentId) {
        RuntimeExceptionDao<Alert,Integer> alertDao =  this.getDatabaseHelper().getRuntimeDao(Alert.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("treatmentId", treatmentId);
        return alertDao.queryForFieldValues(colValue);

    }


    /**
     * Updates whose title or excerpt contains the keyword; null on failure.
     */
    public List<Update> searchUpdates(String keyword) {
        RuntimeExceptionDao<Update, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Update.class);
        List<Update> ret = null;
        try {
            QueryBuilder<Update, Integer> queryBuilder = dao.queryBuilder();
            Where<Update, Integer> where = queryBuilder.where();
            where.like("title", wrapLikePattern(keyword)).or().like("excerpt", wrapLikePattern(keyword));
            ret = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same reply handling as importResults, reading the "Appointment" object of each element.
     */
    public void importAppointments(JSONArray rawArray) {
        RuntimeExceptionDao<Appointment, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Appointment.class);
        try {
            final RuntimeExceptionDao<Appointment, Integer> theDao = dao;
            final JSONArray appointmentArray = rawArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < appointmentArray.length(); i++) {
                        JSONObject obj = appointmentArray
                                .getJSONObject(i);
                        JSONObject rst = obj
                                .getJSONObject("Appointment");
                        String guid = rst.getString("uuid");

                        Appointment appointment = theDao
                                .queryBuilder().where().eq("guid", guid)
                                .queryForFirst();
                        if (appointment != null) {
                            appointment.setServerId(rst.getString("id"));
                            appointment.setUploaded(1);
                            theDao.update(appointment);
                        }

                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public long countProfiles(){
        RuntimeExceptionDao<Profile,Integer> profileDao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        return profileDao.countOf();
    }

    public List<Alert> getActiveAlertsByTreatment(int treatmentId){
        RuntimeExceptionDao<Alert,Integer> alertDao = this.getDatabaseHelper().getRuntimeDao(Alert.class);
        HashMap<String, Object> colValue = new HashMap<String, Object>();
        colValue.put("treatmentId", treatmentId);
        colValue.put("isDeleted",false);
        List<Alert> alerts  = alertDao.queryForFieldValues(colValue);
        return alerts;
    }


    /**
     * Keyword search limited to four categories. The Where calls nest, so the condition reads
     * category IN (...) AND (title LIKE ... OR excerpt LIKE ...). null on failure.
     */
    public List<Learn> searchLearns(String keyword) {
        RuntimeExceptionDao<Learn, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        List<Learn> ret = null;
        try {
            List<String> categories = new ArrayList<String>();
            categories.add("DailyCare");
            categories.add("Diet");
            categories.add("Exercise");
            categories.add("SelfMonitor");

            Where<Learn, Integer> where = dao.queryBuilder().where();
            ret = where.and(where.in("category", categories),
                    where.or(where.like("title", wrapLikePattern(keyword)),
                            where.like("excerpt", wrapLikePattern(keyword)))).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Entries here are flat: "id" is the server id and "like_cnt" the new like count, with no
     * wrapper object. Only likeCount is written, and only on Learns whose serverId matches.
     */
    public void importLearns(JSONArray jsonArray) {
        RuntimeExceptionDao<Learn,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        try {
            final RuntimeExceptionDao<Learn, Integer> theDao = dao;
            final JSONArray jsonLearnArray = jsonArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < jsonLearnArray.length(); i++) {
                        JSONObject obj = jsonLearnArray.getJSONObject(i);
                        int serverId = obj.getInt("id");
                        int likeCnt = obj.getInt("like_cnt");

                        Learn dbLearn = theDao
                                .queryBuilder().where().eq("serverId", serverId)
                                .queryForFirst();

                        if (dbLearn != null) {
                            dbLearn.setLikeCount(likeCnt);
                            theDao.update(dbLearn);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * countOf returns a long, and the cast to int keeps the value exactly up to Integer.MAX_VALUE.
     * A failure yields 0.
     */
    public int countLearnsByCategory(String category){
        RuntimeExceptionDao<Learn,Integer> dao= this.getDatabaseHelper().getRuntimeDao(Learn.class);
        int ret = 0;
        try {
            QueryBuilder<Learn, Integer> queryBuilder = dao.queryBuilder();
            ret = (int) queryBuilder.where().eq("category", category).countOf();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * No serverId condition, so profiles without a server id are included, unlike the record
     * queries that require one.
     */
    public List<Profile> getUnuploadedProfiles(){
        RuntimeExceptionDao<Profile,Integer> profileDao  = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        List<Profile> profiles = null;
        try{
            QueryBuilder queryBuilder = profileDao.queryBuilder();
            queryBuilder.where().ne("uploaded",1);
            profiles = queryBuilder.query();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return profiles;
    }


    /**
     * An unknown id gives null from queryForId, and setDeleted then throws NullPointerException to
     * the caller.
     */
    public void softDeleteAlert(int alertId){
        RuntimeExceptionDao<Alert,Integer> alertDao = this.getDatabaseHelper().getRuntimeDao(Alert.class);
        Alert alert = alertDao.queryForId(alertId);
        alert.setDeleted(true);
        alertDao.update(alert);
    }

    /**
     * Each element wraps a "Learnstate" object. Its "learn_id" is matched against Learn.serverId,
     * and its "read_cnt" is written to readCount.
     */
    public void importLearnStates(JSONArray jsonArray) {
        RuntimeExceptionDao<Learn,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Learn.class);
        try {
            final RuntimeExceptionDao<Learn,Integer> theDao = dao;
            final JSONArray jsonLearnStateArray = jsonArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for(int i=0;i<jsonLearnStateArray.length();i++){
                        JSONObject obj = jsonLearnStateArray.getJSONObject(i);
                        JSONObject obj2 = obj.getJSONObject("Learnstate");
                        int serverId = obj2.getInt("learn_id");
                        int readCnt = obj2.getInt("read_cnt");
                        Learn learn = theDao
                                .queryBuilder().where().eq("serverId",serverId)
                                .queryForFirst();

                        if(learn!=null){
                            learn.setReadCount(readCnt);
                            theDao.update(learn);
                        }

                    }

                    return null;
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the profile's diet info, creating and storing an empty one with only profileId set
     * when none exists. null only when the query fails.
     */
    public DietInfo getDietInfoByProfile(String profileId) {
        RuntimeExceptionDao<DietInfo, Integer> dao = this.getDatabaseHelper().getRuntimeDao(DietInfo.class);
        DietInfo ret = null;
        try {
            QueryBuilder<DietInfo, Integer> queryBuilder = dao.queryBuilder();
            Where<DietInfo, Integer> where = queryBuilder.where();
            where.eq("profileId", profileId);
            ret = queryBuilder.queryForFirst();
            if (ret == null) {
                ret = new DietInfo();
                ret.setProfileId(profileId);
                dao.createIfNotExists(ret);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Exact type match over all medicines.
     */
    public List<Medicine> getMedicinesByType(int type){
        RuntimeExceptionDao<Medicine,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        HashMap<String,Object> colValue = new HashMap<String,Object>();
        colValue.put("type",type);
        return dao.queryForFieldValues(colValue);
    }

    /**
     * Same guid scheme as generateAppointmentGuids, on profiles.
     */
    public void generateProfileGuids() {
        RuntimeExceptionDao<Profile, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Profile.class);
        try {
            QueryBuilder<Profile, Integer> queryBuilder = dao.queryBuilder();
            Where<Profile, Integer> where = queryBuilder.where();
            where.isNull("guid").or().eq("guid", "");
            final List<Profile> profiles = where.query();
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < profiles.size(); i++) {
                        Profile profile = profiles.get(i);
                        profile.setGuid(UUID.randomUUID().toString());
                        profile.setUploaded(0);
                        dao.update(profile);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply handling as importResults, reading the "Medicine" object of each element; the
     * uuid is matched against the local guid column.
     */
    public void importMedicines(JSONArray rawArray) {
        RuntimeExceptionDao<Medicine, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Medicine.class);
        try {
            final RuntimeExceptionDao<Medicine, Integer> theDao = dao;
            final JSONArray medicineArray = rawArray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < medicineArray.length(); i++) {
                        JSONObject obj = medicineArray.getJSONObject(i);
                        JSONObject rst = obj
                                .getJSONObject("Medicine");
                        String uuid = rst.getString("uuid");
                        Medicine medicine = theDao
                                .queryBuilder().where().eq("guid", uuid)
                                .queryForFirst();
                        if (medicine != null) {
                            medicine.setServerId(rst.getString("id"));
                            medicine.setUploaded(1);
                            theDao.update(medicine);
                        }
                    }
                    return null;
                }

            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gathers alerts of every treatment of the profile, flagged or not, one treatment at a time.
     * profileId 0 throws, because getTreatmentsByProfile returns null.
     */
    public List<Alert> getAlertsByProfile(int profileId){
        List<Alert> ret = new ArrayList<Alert>();
        List<Treatment> treatments = this.getTreatmentsByProfile(profileId);
        for(int i=0;i<treatments.size();i++){
            ret.addAll(this.getAlertsByTreatment(treatments.get(i).getId()));
        }
        return ret;
    }

    /**
     * Maps each profile's diabetesType n greater than 0 to Consts.JPUSH_GROUP_TAGS[n-1]; type 2,
     * for example, reads index 1. The set drops duplicates when profiles share a type. Types of 0
     * or below add nothing, and a type beyond the array's length throws
     * ArrayIndexOutOfBoundsException.
     */
    public Set<String> getPushTags(){
        RuntimeExceptionDao<Profile,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        Set<String> tags = new HashSet<String>();
        List<Profile> profiles = dao.queryForAll();
        for(int i=0;i<profiles.size();i++){
            int diabeteType = profiles.get(i).getDiabetesType();
            if( diabeteType > 0){
                tags.add(Consts.JPUSH_GROUP_TAGS[diabeteType-1]);
            }
        }
        return tags;
    }

    /**
     * Marks the profile's first diet info as uploaded. With none stored, the NullPointerException
     * is caught and printed.
     */
    public void markDietInfoUploaded(String profileId) {
        RuntimeExceptionDao<DietInfo, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(DietInfo.class);
        try {
            QueryBuilder<DietInfo, Integer> queryBuilder = dao
                    .queryBuilder();
            Where<DietInfo, Integer> where = queryBuilder.where();
            where.eq("profileId", profileId);
            DietInfo dietInfo = queryBuilder.queryForFirst();
            dietInfo.setUploaded(1);
            dao.update(dietInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The uuid sits at "DeletionInfo", then "info", then "uuid". The matching local DeleteInfo is
     * deleted outright, not flagged. As in the other imports, one malformed element rolls back the
     * whole batch.
     */
    public void importDeleteInfos(JSONArray jsapiDatarray) {
        RuntimeExceptionDao<DeleteInfo, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(DeleteInfo.class);
        try {
            final RuntimeExceptionDao<DeleteInfo, Integer> theDao = dao;
            final JSONArray jsonArray = jsapiDatarray;
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        JSONObject rst = obj.getJSONObject("DeletionInfo");
                        JSONObject rst2 = rst.getJSONObject("info");
                        String guid = rst2.getString("uuid");
                        DeleteInfo toDelete = theDao
                                .queryBuilder().where().eq("guid", guid)
                                .queryForFirst();
                        if (toDelete != null) {
                            theDao.delete(toDelete);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lowest profile id; 0 when no profile exists or the query fails.
     */
    public int getFirstProfileId(){
        int ret = 0;
        RuntimeExceptionDao<Profile,Integer> profileDao  = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        try{
            QueryBuilder queryBuilder = profileDao.queryBuilder().orderBy("id",true);
            Profile profile = (Profile) queryBuilder.queryForFirst();
            if(profile!=null){
                ret = profile.getId();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The newest profile (highest id), or 0 when there are none or the query fails.
     */
    public int getLatestProfileId(){
        int ret = 0;
        RuntimeExceptionDao<Profile,Integer> profileDao  = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        try{
            Profile profile = profileDao.queryBuilder().orderBy("id",false).queryForFirst();
            if(profile!=null){
                ret = profile.getId();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Public counterpart of deleteResultsByAlertId that deletes the matched results one at a time
     * by id.
     */
    public void deleteResultsByAlert(int alertId) {
        RuntimeExceptionDao<Result,Integer> dao  = this.getDatabaseHelper().getRuntimeDao(Result.class);
        HashMap<String,Object> colValue = new HashMap<String,Object>();
        colValue.put("alertId",alertId);
        List<Result> results = dao.queryForFieldValues(colValue);
        for(int i=0;i<results.size();i++){
            dao.deleteById(results.get(i).getId());
        }

    }

    /**
     * Deletes the first diet info of the profile; any error, including having none, is caught and
     * printed.
     */
    public void deleteDietInfo(String profileId) {
        RuntimeExceptionDao<DietInfo, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(DietInfo.class);
        try {
            QueryBuilder<DietInfo, Integer> queryBuilder = dao
                    .queryBuilder();
            Where<DietInfo, Integer> where = queryBuilder.where();
            where.eq("profileId", profileId);
            DietInfo dietInfo = queryBuilder.queryForFirst();
            dao.delete(dietInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Newest pushTime first, with id descending as the tie-break; an empty list on failure.
     */
    public List<Update> getUpdatesSorted() {
        RuntimeExceptionDao<Update, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Update.class);
        QueryBuilder<Update, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("pushTime", false).orderBy("id", false);

        List<Update> listDb = new ArrayList<Update>();
        try {
            listDb = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listDb;
    }

    /**
     * Earliest and latest result date of the profile, reached through alert and treatment. A
     * profile without results gives one row of nulls.
     */
    public String[] getResultDateRange(int profileId){
        RuntimeExceptionDao<Result,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Result.class);
        GenericRawResults<String[]> rawResults = dao
                .queryRaw("select min(result.date), max(result.date) "
                        + " from result, alert, treatment "
                        + " where result.alertId = alert.id"
                        + " and alert.treatmentId = treatment.id"
                        + " and treatment.profileId = " + profileId);
        String [] ret = null;
        try{
            ret = rawResults.getResults().get(0);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Counts by loading every Update with readFlag 0 and taking the list size.
     */
    public int countUnreadUpdates(){
        int ret = 0 ;
        RuntimeExceptionDao<Update,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Update.class);
        HashMap<String,Object> colValue = new HashMap<String,Object>();
        colValue.put("readFlag",0);
        List<Update> updates = dao.queryForFieldValues(colValue);
        ret = updates.size();
        return ret;
    }


    /**
     * An unknown id gives null from queryForId, and isSendSms then throws NullPointerException.
     */
    public boolean isSendSms2(int profileId){
        RuntimeExceptionDao<Profile,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        Profile profile = dao.queryForId(profileId);
        return profile.isSendSms();
    }


    public Profile getProfile(int profileId){
        RuntimeExceptionDao<Profile,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        return dao.queryForId(profileId);
    }

    public List<Update> getFavoriteUpdates(){
        RuntimeExceptionDao<Update,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Update.class);
        List<Update> updates = dao.queryForEq("isFav",true);
        return updates;
    }

    /**
     * Same lookup as isSendSms2; an unknown id throws NullPointerException.
     */
    public String getPhoneNumber(int profileId){
        RuntimeExceptionDao<Profile,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        Profile profile = dao.queryForId(profileId);
        return  profile.getPhoneNum();
    }

    /**
     * Removes every medicine, whatever its code, with one delete per row. clearMedicines removes
     * only codes starting with "c".
     */
    public void clearMedicineRecords(){
        RuntimeExceptionDao<Medicine,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Medicine.class);
        List<Medicine> medicines = this.getAllMedicines();
        for(int i=0;i<medicines.size();i++){
            Medicine med = medicines.get(i);
            dao.delete(med);
        }
    }

    /**
     * Returns the profile with height and weight taken from its newest BMI row, or from the
     * profile itself when it has none. The left join then yields nulls and the CASEs fall back to
     * the profile columns. order by bmi.date desc limit 1 keeps the newest row. null when no such
     * profile exists or on error.
     */
    public Profile getProfileWithLatestMetrics(int profileId) {
        RuntimeExceptionDao<Profile, Integer> dao = this.getDatabaseHelper().getRuntimeDao(Profile.class);
        Profile ret = null;
        try {
            String sql = "select profile.id, profile.birthday, profile.sex, " +
                    " (case when bmi.height is null then profile.height else bmi.height end), " +
                    " (case when bmi.weight is null then profile.weight else bmi.weight end), " +
                    " profile.strength, profile.recipe, profile.name " +
                    " from profile left join bmi " +
                    " on profile.id = " + profileId +
                    " and bmi.profileId = profile.id " +
                    " where profile.id = " + profileId + " order by bmi.date desc limit 1";
            GenericRawResults<Profile> rawProfileResult = dao.queryRaw(sql, new ProfileRowMapper(this));
            ret = rawProfileResult.getFirstResult();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Exercises not marked uploaded, for profiles that have a non-empty serverId. The profile's
     * serverId is the sixth column ExerciseRowMapper receives.
     */
    public List<Exercise> getUnuploadedExercises() {
        RuntimeExceptionDao<Exercise,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        List<Exercise> ret = new ArrayList<Exercise>();
        try{
            String sql = "select exercise.guid, exercise.duration, exercise.serverId, " +
                    " exercise.type, exercise.date, profile.serverId " +
                    " from exercise, profile " +
                    " where exercise.uploaded != 1 " +
                    " and exercise.profileId = profile.id" +
                    " and profile.serverId != '' " +
                    " and profile.serverId is not null ";
            GenericRawResults<Exercise> exercises = dao.queryRaw(sql, new ExerciseRowMapper(this));
            for(Exercise exercise :exercises){
                ret.add(exercise);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    public List<Exercise> getExercisesByProfile(int profileId){
        RuntimeExceptionDao<Exercise,Integer> exerciseDao = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        List<Exercise> exercises = null;
        try{
            QueryBuilder queryBuilder = exerciseDao.queryBuilder();
            queryBuilder.where().eq("profileId",profileId);
            exercises = queryBuilder.query();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return exercises;
    }


    /**
     * Same guid scheme as generateAppointmentGuids, on exercises.
     */
    public void generateExerciseGuids() {
        RuntimeExceptionDao<Exercise, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Exercise.class);
        try {
            QueryBuilder<Exercise, Integer> queryBuilder = dao.queryBuilder();
            Where<Exercise, Integer> where = queryBuilder.where();
            where.isNull("guid").or().eq("guid", "");
            final List<Exercise> exercises = where.query();
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < exercises.size(); i++) {
                        Exercise exercise = exercises.get(i);
                        exercise.setGuid(UUID.randomUUID().toString());
                        exercise.setUploaded(0);
                        dao.update(exercise);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Exercise getExerciseById(int id){
        RuntimeExceptionDao<Exercise,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        Exercise exercise = dao.queryForId(id);
        return exercise;
    }

    public List<Awareness> getAllAwareness(){
        RuntimeExceptionDao<Awareness,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Awareness.class);
        List<Awareness> awareness = dao.queryForAll();
        return awareness;
    }

    /**
     * Ordered by date descending, then id descending, so among several exercises on the same date
     * the one with the highest id is returned.
     */
    public Exercise getLatestExercise(int profileId){
        RuntimeExceptionDao<Exercise,Integer> dao = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        Exercise exercise = null;
        try{
            QueryBuilder queryBuilder = dao.queryBuilder()
                    .orderBy("date", false)
                    .orderBy("id", false);
            queryBuilder.where().eq("profileId", profileId);
            exercise = (Exercise) queryBuilder.queryForFirst();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return exercise;
    }



    /**
     * Glucose readings not marked uploaded, for profiles that have a non-empty serverId. The
     * profile's serverId is the sixth column BloodGlucoseRowMapper receives.
     */
    public List<BloodGlucose> getUnuploadedBloodGlucose() {
        RuntimeExceptionDao<BloodGlucose, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        List<BloodGlucose> ret = new ArrayList<BloodGlucose>();
        try{
            String sql = "select bloodGlucose.guid, bloodGlucose.value, bloodGlucose.serverId, " +
                    " bloodGlucose.type, bloodGlucose.date, profile.serverId " +
                    " from bloodGlucose, profile " +
                    " where bloodGlucose.uploaded != 1 " +
                    " and bloodGlucose.profileId = profile.id" +
                    " and profile.serverId != '' " +
                    " and profile.serverId is not null ";
            GenericRawResults<BloodGlucose> bloodGlucoses = dao.queryRaw(sql, new BloodGlucoseRowMapper(this));
            for(BloodGlucose bg : bloodGlucoses){
                ret.add(bg);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }



        /**
         * Same guid scheme as generateAppointmentGuids, on glucose readings.
         */
        public void generateBloodGlucoseGuids() {
            RuntimeExceptionDao<BloodGlucose, Integer> dao = this
                    .getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
            try {
                QueryBuilder<BloodGlucose, Integer> queryBuilder = dao.queryBuilder();
                Where<BloodGlucose, Integer> where = queryBuilder.where();
                where.isNull("guid").or().eq("guid", "");
                final List<BloodGlucose> bloodGlucoses = where.query();
                TransactionManager.callInTransaction(this.getDatabaseHelper()
                        .getConnectionSource(), new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        for (int i = 0; i < bloodGlucoses.size(); i++) {
                            BloodGlucose bl = bloodGlucoses.get(i);
                            bl.setGuid(UUID.randomUUID().toString());
                            bl.setUploaded(0);
                            dao.update(bl);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    public void deleteExercisesByProfile(int profileId){
        RuntimeExceptionDao<Exercise,Integer> exerciseDao = this.getDatabaseHelper().getRuntimeDao(Exercise.class);
        try{
            DeleteBuilder deleteBuilder = exerciseDao.deleteBuilder();
            deleteBuilder.where().eq("profileId",profileId);
            deleteBuilder.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Blood pressure readings not marked uploaded, for profiles with a serverId. The profile's
     * serverId is the sixth column BloodPressureRowMapper receives.
     */
    public List<BloodPressure> getUnuploadedBloodPressures() {
        RuntimeExceptionDao<BloodPressure,Integer> dao = this.getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        List<BloodPressure> ret = new ArrayList<BloodPressure>();
        try{
            String sql = "select bloodPressure.guid, bloodPressure.highPressure, " +
                    " bloodPressure.lowPressure, bloodPressure.serverId, " +
                    " bloodPressure.date, profile.serverId " +
                    " from bloodPressure, profile " +
                    " where bloodPressure.uploaded != 1 " +
                    " and bloodPressure.profileId = profile.id" +
                    " and profile.serverId != '' " +
                    " and profile.serverId is not null ";
            GenericRawResults<BloodPressure> bloodPressureGenericRawResults = dao.queryRaw(sql, new BloodPressureRowMapper(this));
            for(BloodPressure bloodPressure : bloodPressureGenericRawResults){
                ret.add(bloodPressure);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;

    }

    /**
     * Same min/max scheme as the other date-range methods, over the exercise table.
     */
    public String[] getExerciseDateRange(int profileId) {
        RuntimeExceptionDao<Exercise, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(Exercise.class);
        GenericRawResults<String[]> rawResults = dao
                .queryRaw("select min(date), max(date) "
                        + " from exercise "
                        + " where profileId = " + profileId);
        String[] ret = null;
        try {
            List<String[]> results = rawResults.getResults();
            ret = results.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<BloodGlucose> getBloodGlucoseByProfile(int profileId){
        RuntimeExceptionDao<BloodGlucose,Integer> bloodGlucoseDao= this.getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        List<BloodGlucose> ret = null;
        try{
            QueryBuilder queryBuilder = bloodGlucoseDao.queryBuilder();
            queryBuilder.where().eq("profileId",profileId);
            ret = queryBuilder.query();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return  ret;
    }

    /**
     * Same guid scheme as generateAppointmentGuids, on blood pressure readings.
     */
    public void generateBloodPressureGuids() {
        RuntimeExceptionDao<BloodPressure, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(BloodPressure.class);
        try {
            QueryBuilder<BloodPressure, Integer> queryBuilder = dao.queryBuilder();
            Where<BloodPressure, Integer> where = queryBuilder.where();
            where.isNull("guid").or().eq("guid", "");
            final List<BloodPressure> bps = where.query();
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < bps.size(); i++) {
                        BloodPressure bp = bps.get(i);
                        bp.setGuid(UUID.randomUUID().toString());
                        bp.setUploaded(0);
                        dao.update(bp);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Among readings on the latest date, the one with the highest type is returned; null when
     * there is none.
     */
    public BloodGlucose getLatestBloodGlucose(int profileId){
        RuntimeExceptionDao<BloodGlucose,Integer> dao = this.getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        BloodGlucose bloodGlucose = null;
        try{
            QueryBuilder queryBuilder = dao.queryBuilder()
                    .orderBy("date", false)
                    .orderBy("type", false);
            queryBuilder.where().eq("profileId",profileId);
            bloodGlucose = (BloodGlucose)queryBuilder.queryForFirst();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return bloodGlucose;
    }

    /**
     * BMI rows not marked uploaded, for profiles with a serverId. The profile's serverId is the
     * sixth column BmiRowMapper receives.
     */
    public List<BMI> getUnuploadedBmis() {
        RuntimeExceptionDao<BMI, Integer> dao = this.getDatabaseHelper()
                .getRuntimeDao(BMI.class);
        List<BMI> ret = new ArrayList<BMI>();
        try{
            String sql = "select bmi.guid, bmi.height, bmi.weight, bmi.serverId, " +
                    " bmi.date, profile.serverId " +
                    " from bmi, profile " +
                    " where bmi.uploaded != 1 " +
                    " and bmi.profileId = profile.id" +
                    " and profile.serverId != '' " +
                    " and profile.serverId is not null ";
            GenericRawResults<BMI> bmis = dao.queryRaw(sql, new BmiRowMapper(this));
            for(BMI bmi : bmis){
                ret.add(bmi);
            }
        }catch (Exception ex){
           ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same guid scheme as generateAppointmentGuids, on BMI rows.
     */
    public void generateBmiGuids() {
        RuntimeExceptionDao<BMI, Integer> dao = this
                .getDatabaseHelper().getRuntimeDao(BMI.class);
        try {
            QueryBuilder<BMI, Integer> queryBuilder = dao.queryBuilder();
            Where<BMI, Integer> where = queryBuilder.where();
            where.isNull("guid").or().eq("guid", "");
            final List<BMI> bmis = where.query();
            TransactionManager.callInTransaction(this.getDatabaseHelper()
                    .getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < bmis.size(); i++) {
                        BMI bmi = bmis.get(i);
                        bmi.setGuid(UUID.randomUUID().toString());
                        bmi.setUploaded(0);
                        dao.update(bmi);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the profile's glucose readings in one DELETE; errors are printed, and the caller
     * gets no sign of them.
     */
    public void deleteBloodGlucosesByProfile(int profileId){
        RuntimeExceptionDao<BloodGlucose,Integer> dao = this.getDatabaseHelper().getRuntimeDao(BloodGlucose.class);
        try{
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("profileId",profileId);
            deleteBuilder.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
