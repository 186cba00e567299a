/*
 * Routes a grid tap either to a full-screen preview of that photo or to the camera or library
 * popup, depending on the position.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final AttachPhotoActivity activity;

    PhotoItemClickListener(AttachPhotoActivity appointmentphoto)
    {
        activity = appointmentphoto;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Example: with 3 photos, positions 0 to 2 preview a photo and position 3 opens the picker
        // popup.
        if(i < activity.photoNames.size())
        {
            activity.showPreview((String)activity.photoNames.get(i));
        } else
        {
            activity.showPickerPopup();
        }
    }
}
