/*
 * Opens WeChatActivity for the tapped row of the profile list and passes that row's ProfileEntity
 * along with this list's class name as parent.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.pen.model.ProfileEntity;

class ProfileItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    final DiabetesPenProfileListActivity activity;

    ProfileItemClickListener(DiabetesPenProfileListActivity diabetespenprofilelistactivity)
    {
        activity = diabetespenprofilelistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The item is read through the adapter view, so the position matches the displayed,
        // reversed order rather than activity.profiles.
        ProfileEntity profile = (ProfileEntity)adapterview.getItemAtPosition(i);
        Intent intent = new Intent(activity, WeChatActivity.class);
        // WeChatActivity reads the profile extra only when parent equals this simple name.
        intent.putExtra("parent", DiabetesPenProfileListActivity.class.getSimpleName());
        intent.putExtra("profile", profile);
        activity.startActivity(intent);
    }
}
