package com.zensalio.diabetes.utils;

import com.zensalio.diabetes.data.DiabetesRepository;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Stores the like counts the server sends for all lessons ([{"id", "like_cnt"}]). Failures are
 * ignored and the stored counts stay.
 */
class LearnLikeCountHandler extends JsonHttpResponseHandler {
	final DiabetesRepository repository;

	LearnLikeCountHandler(DiabetesRepository repository) {
		super();
		this.repository = repository;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		repository.importLearns(response);
	}
}
