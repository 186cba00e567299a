/*
 * Opens the app's SQLite database through OrmLite and keeps its schema current. onCreate builds
 * every table from the model classes. onUpgrade runs cumulative step methods from the stored
 * version up to 7, mixing table creation with raw ALTER and UPDATE statements. getInstance hands
 * out one shared helper, and getRuntimeDao creates each DAO once and reuses it, including within
 * the upgrade steps. The oldVersion field carries the starting version from onUpgrade into the
 * steps so they can skip changes that do not apply.
 */
package com.zensalio.diabetes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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
import com.zensalio.diabetes.model.Hospital;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.model.Result;
import com.zensalio.diabetes.model.Tracker;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.model.Update;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DiabetesDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DiabetesDatabaseHelper instance;

    /**
     * Populated only by getRuntimeDao.
     */
    private Map<String, RuntimeExceptionDao> daoCache = new HashMap<String, RuntimeExceptionDao>();

    public DiabetesDatabaseHelper(Context context) {
        // Schema version 7 is what onUpgrade steps toward; raising it requires a matching step in
        // onUpgrade.
        super(context, "diabetes.db", null, 7);
    }

    /**
     * Only the context from the first call is used to build the helper; contexts passed later are
     * ignored.
     */
    public static synchronized DiabetesDatabaseHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (DiabetesDatabaseHelper.class) {
                if (null == instance) {
                    instance = new DiabetesDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    private void createBaseTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, Profile.class);
        TableUtils.createTable(connectionSource, Alert.class);
        TableUtils.createTable(connectionSource, Medicine.class);
        TableUtils.createTable(connectionSource, Treatment.class);
        TableUtils.createTable(connectionSource, Result.class);
        TableUtils.createTable(connectionSource, DietInfo.class);
    }

    private void createContentTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, Update.class);
        TableUtils.createTable(connectionSource, Exercise.class);
        TableUtils.createTable(connectionSource, Awareness.class);
    }

    /**
     * Existing Profile rows get each new column's default, e.g. uploaded 0 and guid NULL.
     */
    private void upgradeToV2(ConnectionSource connectionSource) throws SQLException {
        createContentTables(connectionSource);

        RuntimeExceptionDao<Profile, String> profilesDao = getRuntimeDao(Profile.class);
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN lillyUser INTEGER DEFAULT 0;");
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN guid TEXT DEFAULT NULL;");
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN serverId TEXT DEFAULT NULL;");
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN uploaded INTEGER DEFAULT 0;");
    }

    private void upgradeToV3(ConnectionSource connectionSource) {
        RuntimeExceptionDao<Profile, String> profilesDao = getRuntimeDao(Profile.class);
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN province TEXT DEFAULT NULL;");
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN city TEXT DEFAULT NULL;");
    }

    private void createMeasurementTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, BloodGlucose.class);
        TableUtils.createTable(connectionSource, BloodPressure.class);
        TableUtils.createTable(connectionSource, Appointment.class);
        TableUtils.createTable(connectionSource, BMI.class);
        TableUtils.createTable(connectionSource, Learn.class);
        TableUtils.createTable(connectionSource, Tracker.class);
        TableUtils.createTable(connectionSource, Range.class);
        TableUtils.createTable(connectionSource, Reminder.class);
    }

    /**
     * Set at the start of onUpgrade and read by upgradeToV4 and upgradeToV5; it has no meaning
     * outside an upgrade run.
     */
    private int oldVersion;

    private void upgradeToV4(ConnectionSource connectionSource) throws SQLException {
        createMeasurementTables(connectionSource);
        RuntimeExceptionDao<Result, String> resultsDao = getRuntimeDao(Result.class);
        resultsDao.executeRaw("ALTER TABLE Result ADD COLUMN guid TEXT DEFAULT NULL;");
        resultsDao.executeRaw("ALTER TABLE Result ADD COLUMN uploaded INTEGER DEFAULT 0;");
        resultsDao.executeRaw("ALTER TABLE Result ADD COLUMN serverId TEXT DEFAULT '';");
        resultsDao.executeRaw("ALTER TABLE Result ADD COLUMN position INTEGER DEFAULT 0;");
        resultsDao.executeRaw("ALTER TABLE Result ADD COLUMN alertTime TEXT DEFAULT NULL;");
        resultsDao.executeRaw("ALTER TABLE Result ADD COLUMN dosage TEXT DEFAULT NULL;");

        // From version 1, upgradeToV2 has just built Update and Exercise with createTable in this
        // same run, so these column additions run only when those tables existed before the
        // upgrade.
        if (oldVersion > 1) {
            RuntimeExceptionDao<Update, String> updatesDao = getRuntimeDao(Update.class);
            updatesDao.executeRaw("ALTER TABLE [Update] ADD COLUMN excerpt TEXT DEFAULT NULL;");
            updatesDao.executeRaw("ALTER TABLE [Update] ADD COLUMN likeCount INTEGER DEFAULT 0;");
            updatesDao.executeRaw("ALTER TABLE [Update] ADD COLUMN isLike INTEGER DEFAULT 0;");
            updatesDao.executeRaw("ALTER TABLE [Update] ADD COLUMN isFav INTEGER DEFAULT 0;");

            RuntimeExceptionDao<Exercise, String> exeDao = getRuntimeDao(Exercise.class);
            exeDao.executeRaw("ALTER TABLE [Exercise] ADD COLUMN guid TEXT DEFAULT NULL;");
            exeDao.executeRaw("ALTER TABLE [Exercise] ADD COLUMN serverId INTEGER DEFAULT '';");
            exeDao.executeRaw("ALTER TABLE [Exercise] ADD COLUMN uploaded INTEGER DEFAULT 0;");
        }
        RuntimeExceptionDao<Profile, String> profilesDao = getRuntimeDao(Profile.class);
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN strength INTEGER DEFAULT 0;");
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN recipe INTEGER DEFAULT 0;");
        profilesDao.executeRaw("ALTER TABLE Profile ADD COLUMN birthday INTEGER DEFAULT NULL;");

        RuntimeExceptionDao<Treatment, String> treatmentDao = getRuntimeDao(Treatment.class);
        treatmentDao.executeRaw("ALTER TABLE Treatment ADD COLUMN isDeleted INTEGER DEFAULT 0;");

        RuntimeExceptionDao<Alert, String> alertDao = getRuntimeDao(Alert.class);
        alertDao.executeRaw("ALTER TABLE Alert ADD COLUMN isDeleted INTEGER DEFAULT 0;");
        alertDao.executeRaw("ALTER TABLE Alert ADD COLUMN weekDay TEXT DEFAULT '1,2,3,4,5,6,7';");

        RuntimeExceptionDao<DietInfo, String> dietInfoRuntimeExceptionDao = getRuntimeDao(DietInfo.class);
        dietInfoRuntimeExceptionDao.executeRaw("ALTER TABLE DietInfo ADD COLUMN recipe INTEGER DEFAULT 0;");
    }

    private void createHospitalTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, Hospital.class);
        TableUtils.createTable(connectionSource, DeleteInfo.class);
    }

    private void upgradeToV5(ConnectionSource connectionSource) throws SQLException {
        createHospitalTables(connectionSource);
        RuntimeExceptionDao<Medicine, String> medicineDao = getRuntimeDao(Medicine.class);
        medicineDao.executeRaw("ALTER TABLE Medicine ADD COLUMN guid TEXT DEFAULT '';");
        medicineDao.executeRaw("ALTER TABLE Medicine ADD COLUMN uploaded INTEGER DEFAULT 0;");

        RuntimeExceptionDao<Range, String> rangeDao = getRuntimeDao(Range.class);
        // Range is created by upgradeToV4 when starting below 4. Inside this step oldVersion can
        // only be 4 here, meaning Range existed before this run.
        if (oldVersion >= 4) {
            rangeDao.executeRaw("ALTER TABLE Range ADD COLUMN uploaded INTEGER DEFAULT 0;");
        }
        // Only a lowest value in [4.4, 4.5) is lowered, e.g. 4.4 becomes 3.9 while 4.5 stays;
        // lowestDefault is then set to 3.9 on every row.
        rangeDao.executeRawNoArgs("UPDATE Range SET lowest = 3.9 WHERE lowest >= 4.4 AND lowest < 4.5");
        rangeDao.executeRawNoArgs("UPDATE Range SET lowestDefault = 3.9");

        if (oldVersion >= 4) {
            rangeDao.executeRawNoArgs("ALTER TABLE Range ADD COLUMN bmiMin FLOAT DEFAULT 18.5;");
            rangeDao.executeRawNoArgs("ALTER TABLE Range ADD COLUMN bmiMax FLOAT DEFAULT 24.0;");
            rangeDao.executeRawNoArgs("ALTER TABLE Range ADD COLUMN bmiMinDefault FLOAT DEFAULT 18.5;");
            rangeDao.executeRawNoArgs("ALTER TABLE Range ADD COLUMN bmiMaxDefault FLOAT DEFAULT 24.0;");
        }
    }

    private void createCrashReportTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, CrashReport.class);
    }

    private void upgradeToV7(ConnectionSource connectionSource) throws SQLException {
        createCrashReportTable(connectionSource);
        //DietInfo profileId
        RuntimeExceptionDao<DietInfo, String> dietDao = getRuntimeDao(DietInfo.class);
        dietDao.executeRaw("ALTER TABLE DietInfo ADD COLUMN profileId TEXT DEFAULT '';");
        dietDao.executeRaw("ALTER TABLE DietInfo ADD COLUMN uploaded INTEGER DEFAULT 0;");
    }

    /**
     * A fresh install gets every table from the current model classes, so none of the ALTER steps
     * apply. Any SQLException is logged and rethrown unchecked, which stops the database from
     * opening.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            createBaseTables(connectionSource);
            createContentTables(connectionSource);
            createMeasurementTables(connectionSource);
            createHospitalTables(connectionSource);
            createCrashReportTable(connectionSource);
        } catch (SQLException e) {
            Log.e(DiabetesDatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Must be stored before any step runs, because upgradeToV4 and upgradeToV5 read the field
        // rather than a parameter.
        this.oldVersion = oldVersion;
        try {
            // The checks are independent and ordered, so every step above the stored version runs
            // in sequence; e.g. from version 3 this runs upgradeToV4, upgradeToV5 and upgradeToV7.
            if (oldVersion < 2) {
                upgradeToV2(connectionSource);
            }
            if (oldVersion < 3) {
                upgradeToV3(connectionSource);
            }
            if (oldVersion < 4) {
                upgradeToV4(connectionSource);
            }
            if (oldVersion < 5) {
                upgradeToV5(connectionSource);
            }
            // No step exists for version 6, so a database at 5 or 6 runs only upgradeToV7.
            if (oldVersion < 7) {
                upgradeToV7(connectionSource);
            }
        } catch (SQLException e) {
            Log.e(DiabetesDatabaseHelper.class.getName(), "Can't upgrade database", e);
            throw new RuntimeException(e);
        }
    }

    /*
    Daos are cached by simple class name so they can be reused.
     */
    public synchronized <T, ID> RuntimeExceptionDao<T, ID> getRuntimeDao(Class<T> clazz) {
        // A missing key and a stored null both lead to creating the DAO through OrmLite and
        // caching it. Two model classes with the same simple name in different packages would
        // share one entry.
        RuntimeExceptionDao dao = null;
        String className = clazz.getSimpleName();

        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        if (null == dao) {
            dao = getRuntimeExceptionDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();

        for (String key : daoCache.keySet()) {
            RuntimeExceptionDao dao = daoCache.get(key);
        }
    }
}
