/*
 * Builds the rows of a treatment list. Each row shows the medicine name looked up in the
 * repository by code. It also shows a colour swatch taken from the chart palette by the wrapper's
 * colour index. An alert icon is visible only when the treatment's alert is on and it has at least
 * one alert. Each row is the inner alert layout detached from a freshly inflated item. The first
 * and last rows are wrapped in a vertical container with a 10dp spacer above or below, so the list
 * gets padding at both ends.
 */
package com.zensalio.diabetes.activity.profile.treatment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.middle.TreatmentWrapper;

import java.util.List;

public class TreatmentMedicineListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Public list read on every getCount and getView call; changes to it show on the next redraw.
     */
    public List<TreatmentWrapper> treatmentWrapperList;
    private Context context;

    public TreatmentMedicineListAdapter(Context context, List<TreatmentWrapper> treatmentWrapperList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.treatmentWrapperList = treatmentWrapperList;
    }

    @Override
    public int getCount() {
        return treatmentWrapperList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup alertView = (ViewGroup) inflater.inflate(R.layout.treatment_medicine_item, null);
        assert alertView != null;
        // The inner layout is detached from its inflated parent because a view can have only one
        // parent, and it may be added to a wrapper below.
        View alertLayout = alertView.findViewById(R.id.alert_layout);
        alertView.removeView(alertLayout); // the row is the inner layout alone

        TreatmentWrapper treatmentWrapper = treatmentWrapperList.get(position);

        Medicine medicine = DiabetesRepository.getInstance().getMedicineByCode(treatmentWrapper.getMedicineId());
        TextView medicine_textview = (TextView) alertLayout.findViewById(R.id.text_drug_name);
        medicine_textview.setText(medicine.getName());

        ImageView colorImageView = (ImageView) alertLayout.findViewById(R.id.image_color);
        // The stored colour is a numeric string parsed into the index for getChartColor; a
        // non-numeric value throws NumberFormatException.
        colorImageView.setBackgroundColor(AppUtils.getChartColor(Integer.parseInt(treatmentWrapper.getColor())));

        ImageView alertImageView = (ImageView) alertLayout.findViewById(R.id.image_alert);
        // Both checks must pass: an alert switched on with an empty alert list still hides the
        // icon.
        if (treatmentWrapper.isAlertOn() && treatmentWrapper.getAlertList().size() > 0) {
            alertImageView.setVisibility(View.VISIBLE);
        } else {
            alertImageView.setVisibility(View.INVISIBLE);
        }

        // first and last rows get an extra spacer above or below
        View itemView;
        // With a single treatment, position 0 is also the last; the first branch wins, so that row
        // gets only the top spacer.
        if (position == 0) {
            LinearLayout layout = new LinearLayout(context);
            itemView = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            // Width wraps content; height is 10dp converted to pixels for the device density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 10));
            ImageView spaceImage = new ImageView(context);
            spaceImage.setLayoutParams(params);
            layout.addView(spaceImage);
            layout.addView(alertLayout);
        } else if (position == treatmentWrapperList.size() - 1) {
            LinearLayout layout = new LinearLayout(context);
            itemView = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 10));
            ImageView spaceImage = new ImageView(context);
            spaceImage.setLayoutParams(params);
            layout.addView(alertLayout);
            layout.addView(spaceImage);
        } else {
            itemView = alertLayout;
        }

        return itemView;
    }
}
