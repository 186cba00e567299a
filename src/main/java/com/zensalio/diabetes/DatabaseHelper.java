package com.zensalio.diabetes;

import android.content.Context;

import com.zensalio.diabetes.model.Profile;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * DiabetesDatabaseHelper under the name the older screens use (ProfileActivity gets it through
 * OrmLiteBaseActivity; res/values/dataA.xml names it as ORMLite's open_helper_classname).
 */
public class DatabaseHelper extends DiabetesDatabaseHelper {

    public DatabaseHelper(Context context) {
        super(context);
    }

    public RuntimeExceptionDao<Profile, Integer> getProfileDao() {
        return getRuntimeDao(Profile.class);
    }
}
