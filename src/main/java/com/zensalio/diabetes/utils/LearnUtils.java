package com.zensalio.diabetes.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zensalio.diabetes.activity.learn.LearnDetailActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Learn;

/**
 * What the learn, awareness, Q&A, favourites and invitation screens share: opening a lesson page,
 * the like and favourite flags of a lesson, the like counts from the server and the SMS share.
 */
public class LearnUtils {

	/**
	 * Opens a lesson category at the given page (pages count from 1).
	 */
	public static void openLearnDetail(Context context, String category, int pageNumber) {
		Intent intent = new Intent(context, LearnDetailActivity.class);
		intent.putExtra("learnCategory", category);
		intent.putExtra("learnPageNumber", pageNumber);
		context.startActivity(intent);
	}

	/**
	 * Asks the server for the like counts of every lesson (a like call without an Id) and stores
	 * them; see LearnLikeCountHandler.
	 */
	public static void sendLikeRequest(Context context, DiabetesRepository repository) {
		try {
			ApiClient.getInstance().postJson(context, "/diabetes/api/knowledge/like", null,
					new LearnLikeCountHandler(repository));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flips the like flag and stores it. The caller then posts the new state; the server's count
	 * comes back in its handler.
	 */
	public static void toggleLike(DiabetesRepository repository, Learn learn) {
		learn.setLike(!learn.isLike());
		repository.updateLearn(learn);
	}

	/**
	 * Flips the favourite flag and stores it. The caller clears the fav-uploaded flag first, so
	 * the favourites are uploaded again.
	 */
	public static void toggleFavorite(DiabetesRepository repository, Learn learn) {
		learn.setFav(!learn.isFav());
		repository.updateLearn(learn);
	}

	/**
	 * Opens the SMS app with the text filled in and no recipient.
	 */
	public static void shareBySms(Context context, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}
