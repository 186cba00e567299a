/*
 * Refreshes like counts of stored Learn rows from a server JSON array. Each object's "Id" is
 * matched against the serverId column and, when a row exists, its likeCount is set from "Likes"
 * and the row is updated.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Learn;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LearnLikeCountUpdate implements Callable<Void> {
    final DiabetesRepository owner;
    final JSONArray array;
    final RuntimeExceptionDao dao;

    LearnLikeCountUpdate(DiabetesRepository owner, JSONArray object, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        array = object;
        dao = genericRawResults;
    }

    /*
    * 将学习病友点赞数更新至数据库
    * */
    public Void updateLearnLikeCounts() throws SQLException, JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // "Id" must be present, or JSONException ends the pass.
            String serverId = jsonObject.getString("Id");
            Learn learn = (Learn) dao.queryBuilder().where().eq("serverId", serverId).queryForFirst();
            // Unmatched server ids are ignored; update only changes existing rows, so nothing is
            // inserted here, and "Likes" is read only for matched rows.
            if (learn != null) {
                learn.setLikeCount(jsonObject.getLong("Likes"));
                dao.update(learn);
            }
        }
        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateLearnLikeCounts();
    }
}
