/*
 * Removes stored DeleteInfo rows that a server response names. It walks the JSON array, finds the
 * row whose guid equals each entry's AppItemGuid and deletes it. call() forwards to the same
 * method, so the remover can be passed as a Callable and its SQL and JSON exceptions reach the
 * caller.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.DeleteInfo;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteInfoRemover implements Callable<Void> {
    final DiabetesRepository manager;
    final JSONArray items;
    final RuntimeExceptionDao dao;

    DeleteInfoRemover(DiabetesRepository manager, JSONArray items, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }

    public Void deleteRemovedItems() throws SQLException, JSONException {

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);

            // getString throws JSONException when the key is missing. That ends the loop with the
            // earlier deletions already issued.
            String itemGuid = item.getString("AppItemGuid");

            DeleteInfo deleteInfo = (DeleteInfo) dao.queryBuilder()
                    .where()
                    .eq("guid", itemGuid)
                    .queryForFirst();

            dao.delete(deleteInfo);
        }

        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return deleteRemovedItems();
    }
}
