/*
 * Shows the people attached to one profile, as fetched from the server, and lets the user delete
 * one with a long press. setupList takes the profile id and server id from the intent, or from
 * stored preferences and the local profile list. It then attaches a CareListAdapter over careList
 * and shows the last refresh time. The first onResume starts a list refresh, and onRefresh posts
 * the profile server id to the list endpoint. A long press stores the item id in selectedId and
 * opens an ActionDialog, whose first option sends the delete request and removes the item locally.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.adapter.CareListAdapter;
import com.zensalio.diabetes.activity.widget.ActionDialog;
import com.zensalio.diabetes.activity.widget.ItemSelectedListener;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.CarePeople;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.utils.DataSyncUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.view.RefreshCallback;
import com.zensalio.diabetes.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 被关注者列表显示/删除功能
 */
public class CaredPeopleActivity extends Activity implements OnClickListener, OnItemClickListener, OnItemLongClickListener, ItemSelectedListener, RefreshCallback {
	
	private ImageView backButton;
	List<CarePeople> careList = new ArrayList<CarePeople>();
	CareListAdapter adapter;
    XListView listView;
    /**
     * Set by onItemLongClick and read by onItemSelected once the dialog reports a choice.
     */
    private int selectedId;
    /**
     * Lets onResume start the refresh only on the first resume.
     */
    private boolean firstLoad = true;
    private int profileId;
	private String profileServerId;
	
	private Context context;
    TextView tipText;

    private DiabetesRepository dataManager = DiabetesRepository.getInstance();

    private SharedPreferences preferences;
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.button_back);
        listView = (XListView) findViewById(R.id.lv_cared_list);
        tipText = (TextView) findViewById(R.id.tx_tips);
	}
	
	private void setupList() {
		context = this;
		// preferences must point at "profile" before resolveProfile runs, because resolveProfile
		// reads the stored profileId from it; it is switched to "systemInfo" further down.
		preferences = getSharedPreferences("profile", Context.MODE_PRIVATE);
		profileId = getIntent().getIntExtra("profileId", -1);
		profileServerId = getIntent().getStringExtra("profileServerId");
		// Local resolution runs only when the intent gives a null or empty server id.
		if (profileServerId==null || profileServerId.equals("")) {
			resolveProfile();
		}
		
		adapter = new CareListAdapter(context, R.layout.cared_people_item, careList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setXListViewListener(this);
        backButton.setOnClickListener(this);

        //update refresh time
        preferences = getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
        String timeStr = preferences.getString("CARE_LIST_LAST_UPDATE_TIME", getResources().getString(R.string.str_time_default));
        listView.setRefreshTime(timeStr);
	}
	
	private void resolveProfile() {
        List<Profile> profileList = dataManager.getAllProfiles();
        // With no local profiles, both ids stay as the intent left them. Otherwise the stored id
        // is used, defaulting to the first profile's id, and the first profile is used if no
        // profile comes back for that id. For example, a stored id of 7 with no match and profiles
        // [3, 5] resolves to profile 3 and its server id.
        if (profileList.size() != 0) {
            profileId = preferences.getInt("profileId", profileList.get(0).getId());
            Profile userProfile = dataManager.getProfile(profileId);
            if (userProfile==null) {
                userProfile = profileList.get(0);
			}

            profileId = userProfile.getId();
			profileServerId = userProfile.getServerId();
		}
	}
	
	@Override
	public void onRefresh() {
		loadCareList();
	}

	public void deleteCareWechat(int[] ids) {
		// Ids are added to the JSON array in order, so {3, 9} becomes [3,9].
		JSONArray postBody = new JSONArray();
		for (int i = 0; i < ids.length; i++) {
			postBody.put(ids[i]);
		}

		DataSyncUtils.postJsonArray(context, "/diabetes/api/deletewechat", postBody, new NoOpResponseHandler(this));
	}
	
	public void loadCareList() {
		// The empty-string concatenation turns the server id into the String form body.
		DataSyncUtils.postFormData(context, "/diabetes/api/getwechatlist", "" +  profileServerId, new CarePeopleResponseHandler(CaredPeopleActivity.this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_right_anim, R.anim.out_from_right_anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back: {
			finish();
			overridePendingTransition(R.anim.in_from_right_anim, R.anim.out_from_right_anim);
			break;
        }
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cared_people);

		initViews();
		setupList();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        Object item = adapter.getItem(position);
        if (item  instanceof CarePeople) {
            CarePeople people = (CarePeople) item;
            selectedId = people.getId();
            // The dialog reports the chosen option back through this activity's onItemSelected.
            ActionDialog dialog = new ActionDialog(this, this, "", 4);
            dialog.show();
        }
        // Returning true consumes the long press, even when the item is not a CarePeople.
        return true;
    }

    @Override
    public void onItemSelected(int type, int position, String params) {
        int[] ids = new int[1];
        ids[0] = selectedId;
            // Only the first dialog option deletes; any other position returns without changes.
            if (position == 0) {
                List<CarePeople> items = adapter.items;
                // Finds the first item whose id equals selectedId. The server delete is sent
                // before the item is removed locally, and the tip text then depends on what
                // remains. For example, with items of ids 5 and 8 and selectedId 8, the match is
                // at index 1, [8] is posted, and one item remains, so the long-press delete hint
                // stays.
                for (int i=0; i<items.size(); i++)  {
                    CarePeople people1 = items.get(i);
                    int tempId = people1.getId();
                    if (tempId == selectedId) {
                        CarePeople people = items.get(i);
                        deleteCareWechat(ids);
                        adapter.remove(people);
                        adapter.notifyDataSetChanged();
                        if (adapter.items.size() > 0) {
                            tipText.setText(getString(R.string.str_msg_delete_long_pressede));
                        } else {
                            tipText.setText(getString(R.string.str_msg_none_cared));
                        }
                        break;
                    }
                }
            } else {
                return;
             }
    }

	@Override
	protected void onResume() {
		super.onResume();
        if (firstLoad) {
            // Later resumes skip the refresh and only send the tracking event.
            listView.startRefresh();
            firstLoad = false;
        }
        PrefsHelper.sendSimpleTrackingEvent(this, "100033131&rt=2&o=&ViewPage=Shareattention");
	}
}
