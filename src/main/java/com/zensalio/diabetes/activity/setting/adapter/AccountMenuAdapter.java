/*
 * Supplies the rows of the account menu list. Each row shows an icon and a title, taken from two
 * parallel resource arrays at the same position.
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
 * 账号相关菜单项adapter
 */
public class AccountMenuAdapter extends BaseAdapter {
    /**
     * Used only to look up the layout inflater in getView.
     */
    private Context context;

    // 各设置条目标题
    private Integer[] titles = {R.string.setting_aotu, R.string.main_title_mine_myAccount};

    // 各条目图标
    private Integer[] icons = {R.drawable.mine_log_white};

    public AccountMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count follows icons, which has one entry, so the list shows a single row titled
        // with the first entry of titles.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object, and the item id below is the same
        // number.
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
        // A new view is inflated for every row, with convertView ignored. The position must be
        // valid for both icons and titles.
        TextView tv = (TextView) view.findViewById(R.id.listView_item_tv);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icons[position]);
        tv.setText(titles[position]);
        return view;
    }
}
