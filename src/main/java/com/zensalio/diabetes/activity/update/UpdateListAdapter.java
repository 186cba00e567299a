/*
 * List adapter over UpdateActivity's update list, drawing each row with a read marker, a title and
 * the push time. markRead applies the read ids returned by the detail screen to the same list the
 * rows are drawn from.
 */
package com.zensalio.diabetes.activity.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Update;

import java.util.List;

class UpdateListAdapter extends ArrayAdapter<Update> {
    final UpdateActivity activity;

    /**
     * The list given to the constructor, which UpdateActivity reads directly when deleting.
     */
    List<Update> updates;
    private int layoutRes;

    public UpdateListAdapter(UpdateActivity activity, Context context, int layoutRes, List updates) {
        super(context, layoutRes, updates);
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.updates = updates;
    }

    /**
     * Sets the read flag on each update whose id is in readIds and removes that id from the
     * caller's list. For example, ids [3,5] over updates 5,7,3 mark 5 and 3 and leave the list
     * empty.
     */
    public void markRead(List<String> readIds) {
        for (int i = 0; i < updates.size(); i++) {
            Update update = updates.get(i);
            String id = update.getId();
            for (int j = 0; j < readIds.size(); j++) {
                if (id.equals(readIds.get(j))) {
                    update.setReadFlag(1);
                    readIds.remove(j);
                    break;
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses convertView when given, inflating the row layout only for new rows.
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            view = vi.inflate(layoutRes, null);
        }

        Update update = updates.get(position);

        ImageView readFlagImage = (ImageView) view.findViewById(R.id.readFlagImage);
        // Read rows get a white marker, and unread rows get the record_interact_t_v1 colour.
        if (update.getReadFlag() == 1) {
            readFlagImage.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            readFlagImage.setBackgroundColor(activity.getResources().getColor(R.color.record_interact_t_v1));
        }

        TextView titleView = (TextView) view.findViewById(R.id.updateTitle);
        titleView.setText(update.getTitle());

        TextView dateView = (TextView) view.findViewById(R.id.updateDate);
        dateView.setText(update.getPushTime());
        return view;
    }
}
