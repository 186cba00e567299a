package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.DeleteInfo;

import org.json.JSONArray;

import java.util.List;

/**
 * Sends the queued deletions of one kind (Consts.DELETE_TYPE_*) to the server as a JSON array of
 * guids; the ones the server confirms leave the queue. An empty queue sends nothing, and the
 * callback is not called then.
 */
public class DeleteRequest {

	private static final String DELETE_URL = "/diabetes/api/deletedata";

	public static void requestDelete(Context context, DiabetesRepository repository, int deleteType, IntCallback callback) {
		List<DeleteInfo> deleteInfos = repository.getDeleteInfos(deleteType);
		if (deleteInfos == null || deleteInfos.isEmpty()) {
			return;
		}
		JSONArray ids = new JSONArray();
		if (deleteInfos != null) {
			for (DeleteInfo deleteInfo : deleteInfos) {
				ids.put(deleteInfo.getGuid());
			}
		}
		DataSyncUtils.postJsonArray(context, DELETE_URL, ids, new DeleteResponseHandler(context, repository, callback));
	}
}
