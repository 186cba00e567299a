/*
 * Feeds a PinnedHeaderExpandableListView with reminders grouped by type. Each group shows its name
 * on a colored header, and its children are the group's reminders followed by one extra trailing
 * row for adding a new one. groupNames sets the group count and titles, while groups holds the
 * reminder lists at the same indexes. Row and header taps go to click listener objects that read
 * headerListView and listener from this adapter. They call listener.onAddReminder either with the
 * tapped reminder or with a fresh Reminder typed by group position. The pinned header is drawn
 * through configureHeader, getHeaderState and the stored click statuses.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Reminder;

import java.util.ArrayList;
import java.util.List;

public class ReminderListAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    private Context context;
    private LayoutInflater inflater;
	private String[] groupNames;
    private ArrayList<List<Reminder>> groups;
    /**
     * Package-private so the click listeners can compare a row's top with the pinned header's
     * height.
     */
    PinnedHeaderExpandableListView headerListView;
    /**
     * Per-group status values stored and returned for the pinned header list; a group that was
     * never set reads as 0.
     */
    private SparseIntArray clickStatuses = new SparseIntArray();
    ReminderListener listener;
    
    public ReminderListAdapter(ArrayList<List<Reminder>> groups, String[] groupNames, Context ctx, ReminderListener listener, PinnedHeaderExpandableListView hlv) {

    	this.groupNames = groupNames;
		this.groups = groups;
		context = ctx;
		this.listener = listener;
		headerListView = hlv;
		inflater = LayoutInflater.from(context);
	}

    @Override
    public void configureHeader(View header, int groupPosition,
            int childPosition, int alpha) {
        // Gives the pinned header the same title and color as the group's own header view.
        String groupData = groupNames[groupPosition];
        ((TextView) header.findViewById(R.id.title)).setText(groupData);
        header.setBackgroundColor(groupColor(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A position equal to the list size is the trailing add row, which has no reminder, so it
        // yields null.
        if (groups.get(groupPosition).size() == childPosition)
            return null;
        else
            return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

    	Reminder data;
        
    	// The last child is the add row and has no data; e.g. a group of two reminders has three
    	// children, and child 2 gets null.
    	if (getChildrenCount(groupPosition) - 1 == childPosition)
    		data = null;
    	else
    		data = groups.get(groupPosition).get(childPosition);

    	// A recycled view may come from either kind of row, so both branches set the visibility of
    	// both parts.
    	if (convertView == null) convertView = createChildView();

        // Trailing add row: the add view is shown while the reminder item is
        // removed. Its click is filtered by the pinned-header position.
        if (childPosition == getChildrenCount(groupPosition) - 1){
        	convertView.findViewById(R.id.add_new_glucose_reminder).setVisibility(View.VISIBLE);
        	convertView.findViewById(R.id.alarm_alert_item).setVisibility(View.GONE);
        	convertView.setOnClickListener(new HeaderClickListener(this, convertView, groupPosition));
        } else {
        	convertView.findViewById(R.id.add_new_glucose_reminder).setVisibility(View.GONE);
        	convertView.findViewById(R.id.alarm_alert_item).setVisibility(View.VISIBLE);
        	convertView.findViewById(R.id.child_block).setBackgroundColor(groupColor(groupPosition));

        	TextView time_content = (TextView) convertView.findViewById(R.id.time);
            TextView time_am_pm = (TextView) convertView.findViewById(R.id.am_pm);
            TextView time_medicineName = (TextView) convertView.findViewById(R.id.title);
            TextView time_dosage = (TextView) convertView.findViewById(R.id.dosage);

            // The first five characters of the alert time are the clock time and the rest is the
            // day half; e.g. "07:30pm" shows "07:30" and passes "pm" to translateAmPm.
            time_content.setText(data.getAlertTime().substring(0, 5));
            time_am_pm.setText(translateAmPm(data.getAlertTime().substring(5)));
            
		 	// Type 0 rows show the medicine name and dosage; any other type shows the group name
		 	// and hides the dosage.
		 	if (data.getType() == 0) {
		 		time_medicineName.setText(data.getMedicineName());
		 		time_dosage.setText(data.getDosage());
		 		time_dosage.setVisibility(View.VISIBLE);
		 	} else {
		 		time_medicineName.setText(groupNames[groupPosition]);
		 		time_dosage.setVisibility(View.GONE);
		 	}
		 	
			// ChildClickListener opens this reminder only when the row's top is below the pinned
			// header; a tap on a row under the header is taken as a header tap and adds a new
			// reminder of this group.
			convertView.setOnClickListener(new ChildClickListener(this, convertView, data, groupPosition));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	int count = 0;
    	if (groups.get(groupPosition)==null) 
    		count = 0;
    	else
    		count = groups.get(groupPosition).size();
        // One extra child for the add row, so a null or empty list still yields 1.
        return count + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }
    
    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (clickStatuses.indexOfKey(groupPosition) >= 0) {
            return clickStatuses.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        clickStatuses.put(groupPosition, status);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	
		if (convertView == null) convertView = createGroupView();
		
		convertView.setBackgroundColor(groupColor(groupPosition));
		((TextView) convertView.findViewById(R.id.title)).setText(groupNames[groupPosition]);
		convertView.setOnClickListener(new GroupClickListener(this, groupPosition));

        return convertView;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // The add row gives 2, a collapsed group's header position (-1) gives 0, and every other
        // position gives 1.
        if (childPosition == getChildrenCount(groupPosition) - 1)  
            return 2;
        else if (childPosition == -1 && !headerListView.isGroupExpanded(groupPosition)) 
            return 0;
        else 
            return 1; 
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    // this function defines the color of each group
    private int groupColor(int type)
    {
    	int r = 0;
    	// Types 0 to 4 each have their own color resource; any other value falls back to the first
    	// group's color.
    	switch(type)
    	{
    	    case 0: r = context.getResources().getColor(R.color.before_breakfast); break;
    	    case 1: r = context.getResources().getColor(R.color.after_breakfast); break;
    	    case 2: r = context.getResources().getColor(R.color.before_lunch); break;
    	    case 3: r = context.getResources().getColor(R.color.after_lunch); break;
    	    case 4: r = context.getResources().getColor(R.color.after_supper); break;
    	    default: r = context.getResources().getColor(R.color.before_breakfast); break;
    	}
    	
		return r;	
    }

    private View createChildView(){
    	return inflater.inflate(R.layout.reminder_item, null);
    }
    
    private View createGroupView(){
    	return inflater.inflate(R.layout.reminder_group_header, null);
    }
    
    /**
     * Matches am or pm in any case to the localized label; anything else, including an empty
     * remainder, is shown unchanged.
     */
    private String translateAmPm(String ampm){
    	if(ampm.equalsIgnoreCase("am")){
			return context.getString(R.string.am);
		}else if(ampm.equalsIgnoreCase("pm")){
			return context.getString(R.string.pm);
		}else{
			return ampm;
		}
    }
}
