/*
 * Supplies the rows of the settings menu list, pairing each title resource with the icon at the
 * same index. SettingItemClickListener depends on the order of these rows.
 */
package com.zensalio.diabetes.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;

/**
 * 设置相关菜单项adapter
 */
public class SettingsMenuAdapter extends BaseAdapter {
    /**
     * Used only to look up the layout inflater in getView.
     */
    private Context context;

    // 各设置条目标题
    private Integer[] titles = {R.string.setting_about, R.string.setting_feedback,
            R.string.setting_disclaimer, R.string.setting_invitation, R.string.main_title_mine_fav};

    // 各条目图标
    private Integer[] icons = {R.drawable.about_us, R.drawable.feedback, R.drawable.disclaimer,
            R.drawable.notification, R.drawable.mine_fav};

    public SettingsMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows icons. Titles and icons both hold five entries in the order about,
        // feedback, disclaimer, invitation, favourites, matching positions 0 to 4 in
        // SettingItemClickListener.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, and the item id is the same number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每一项由一个图标和一个标题组成
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_item, null);
        // The row view is inflated fresh each time, ignoring convertView, before its text and icon
        // are set from the arrays.
        TextView tv = (TextView) view.findViewById(R.id.listView_item_tv);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icons[position]);
        tv.setText(titles[position]);
        return view;
    }
}
