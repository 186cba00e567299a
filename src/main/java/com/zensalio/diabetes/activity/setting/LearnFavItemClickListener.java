/*
 * Opens the detail screen for a tapped favourite. A Learn row goes through openLearnDetail with
 * its category and page number; any other row is cast to Update and opens UpdateDetailActivity
 * with its id. Both paths start with request code 0 and favorite false, so coming back reloads the
 * list.
 */
package com.zensalio.diabetes.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.activity.update.UpdateDetailActivity;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Update;

class LearnFavItemClickListener implements AdapterView.OnItemClickListener {
   final LearnFavActivity learnFavActivity;

   LearnFavItemClickListener(LearnFavActivity activity) {
      this.learnFavActivity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Learn items come first in the list, followed by updates
      if(parent.getItemAtPosition(position) instanceof Learn) {
         Learn learn = (Learn)parent.getItemAtPosition(position);
         this.learnFavActivity.openLearnDetail(learn.getCategory(), learn.getPageNumber());
      } else {
         // A row that is neither a Learn nor an Update would make this cast throw.
         Update update = (Update)parent.getItemAtPosition(position);
         Intent intent = new Intent(this.learnFavActivity, UpdateDetailActivity.class);
         intent.putExtra("selectedId", update.getId());
         intent.putExtra("favorite", false);
         this.learnFavActivity.startActivityForResult(intent, 0);
      }

   }
}
