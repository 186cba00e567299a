/*
 * Lists the user's favourite learn items, followed by favourite updates, in one LearnAdapter list;
 * the user can toggle the adapter's edit mode and open a detail screen for a tapped row. Coming
 * back from a detail screen with request code 0 rebuilds the list from the repository. Leaving
 * through the close view first starts a favourites upload when PrefsHelper reports none has been
 * done. The toggle view and the list must be found before loadFavorites fills them.
 */
package com.zensalio.diabetes.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.activity.learn.LearnDetailActivity;
import com.zensalio.diabetes.activity.learn.adapter.LearnAdapter;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.utils.LearnUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;

import java.util.ArrayList;
import java.util.List;

public class LearnFavActivity extends Activity implements View.OnClickListener {
   private TextView toggleTextView;
   private ListView listView;
   private LearnAdapter adapter;
   private DiabetesRepository dataManager = DiabetesRepository.getInstance();
   /**
    * Number of learn items at the front of the list, as the adapter is built with it. The adapter
    * lowers its own copy when a learn is removed, so clicks go by the row's type.
    */
   int learnCount = 0;

   private void setupListeners() {
      this.findViewById(2131492916).setOnClickListener(this);
      this.toggleTextView = (TextView)this.findViewById(2131493044);
      this.toggleTextView.setOnClickListener(this);
   }

   /**
    * Starts the learn detail with request code 0 and favorite false, so its return triggers
    * loadFavorites in onActivityResult.
    */
   final void openLearnDetail(String category, int pageNumber) {
      Intent intent = new Intent();
      intent.setClass(this, LearnDetailActivity.class);
      intent.putExtra("learnCategory", category);
      intent.putExtra("learnPageNumber", pageNumber);
      intent.putExtra("favorite", false);
      this.startActivityForResult(intent, 0);
   }

   private void setupList() {
      this.listView = (ListView)this.findViewById(2131493679);
      this.listView.setOnItemClickListener(new LearnFavItemClickListener(this));
   }

   private void loadFavorites() {
      List<Learn> learns = this.dataManager.getFavoriteLearns();
      List<Update> updates = this.dataManager.getFavoriteUpdates();
      // A raw list, because it mixes Learn and Update objects; a null list from the repository
      // adds nothing.
      ArrayList items = new ArrayList();
      if(learns != null) {
         items.addAll(learns);
         this.learnCount = learns.size();
      }

      if(updates != null) {
         items.addAll(updates);
      }

      // Example: 3 favourite learns and 2 updates give 5 rows with learnCount 3, so rows 0 to 2
      // are learns and rows 3 and 4 are updates.
      this.adapter = new LearnAdapter(this, 2130903160, items, this.learnCount);
      this.listView.setAdapter(this.adapter);
      this.updateToggleText();
   }

   private void updateToggleText() {
      if(this.adapter.getEditMode().booleanValue()) {
         this.toggleTextView.setText(2131558611);
      } else {
         this.toggleTextView.setText(2131558615);
      }

   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(requestCode == 0) {
         this.loadFavorites();
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   public void onClick(View view) {
      if(view.getId() == 2131492916) {
         // The upload runs only when no earlier one is recorded, and finish() follows at once
         // without waiting for the callback, which ignores the result.
         if(!PrefsHelper.isFavUploaded(this)) {
            UploadUtil.uploadFav(this, this.dataManager, new LearnFavUploadCallback(this));
         }

         this.finish();
      } else if(view.getId() == 2131493044) {
         LearnAdapter currentAdapter = this.adapter;
         boolean editMode;
         // Flips the current mode; notifyDataSetChanged then redraws the rows in the new mode, and
         // updateToggleText relabels the toggle.
         if(!this.adapter.getEditMode().booleanValue()) {
            editMode = true;
         } else {
            editMode = false;
         }

         currentAdapter.setEditMode(Boolean.valueOf(editMode));
         this.adapter.notifyDataSetChanged();
         this.updateToggleText();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903190);
      this.setupListeners();
      this.setupList();
      // loadFavorites calls setAdapter and updateToggleText, so it needs the views found by the
      // two setup calls above.
      this.loadFavorites();
      LearnUtils.sendLikeRequest(this, this.dataManager);
   }

   protected void onResume() {
      super.onResume();

      try {
         PrefsHelper.sendTrackingEventWithType(this, "100029722&rt=2&o=&ViewPage=Favorites");
      } catch (Exception e) {
      }

   }
}
