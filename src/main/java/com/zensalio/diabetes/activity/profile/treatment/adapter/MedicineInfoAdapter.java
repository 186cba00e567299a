/*
 * Lists the medicines of one type for the chooser, followed by one trailing empty-view row. The
 * constructor loads the list from the repository with custom medicines first. getView marks the
 * row whose name equals the activity's medicineName and stores that row as the activity's
 * preSelectedView. The tab listeners create a new adapter for each tab and set parentActivity
 * before attaching it.
 */
package com.zensalio.diabetes.activity.profile.treatment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.TreatmentChooseMedicineActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.MedicineType;

import java.util.ArrayList;
import java.util.List;

public class MedicineInfoAdapter extends BaseAdapter {
    public TreatmentChooseMedicineActivity parentActivity;
    private List<Medicine> standardMedicineList;
    public List<Medicine> customerMedicineList;
    /**
     * Custom entries followed by standard ones; this is the list the rows index into.
     */
    public List<Medicine> medicineList;
    private LayoutInflater inflater;
    public MedicineType medicineType;

    public MedicineInfoAdapter(Context context, MedicineType type) {
        medicineType = type;
        inflater = LayoutInflater.from(context);
        standardMedicineList = new ArrayList<Medicine>();
        customerMedicineList = new ArrayList<Medicine>();
        medicineList = new ArrayList<Medicine>();
        initDataList();
    }

    @Override
    public int getCount() {
        // The extra row at index medicineList.size() is the empty-view layout.
        return medicineList.size() + 1;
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
        View layout;
        if (position == medicineList.size()) {
            layout = inflater.inflate(R.layout.treatment_medicine_emptyview, null);
        } else {
            View rootView = inflater.inflate(R.layout.treatment_medicine_item, null);
            // Returns the inflated row itself, which is also what preSelectedView stores.
            layout = rootView;

            Medicine medicine = medicineList.get(position);
            TextView nameTextView = (TextView) rootView.findViewById(R.id.tvMedicineItemName);
            nameTextView.setText(medicine.getName());
            TextView checkedTextView = (TextView) rootView.findViewById(R.id.tvMedicineItemDescription);
            checkedTextView.setText(medicine.getDetail());

            // parentActivity must be set before the list draws; a null medicineName means no row
            // is marked.
            if (parentActivity.medicineName != null) {
                if (medicine.getName().equals(parentActivity.medicineName)) {
                    nameTextView.setTextColor(0xFF000000);
                    checkedTextView.setTextColor(0xFF000000);
                    ImageView checkedImageView = (ImageView) rootView.findViewById(R.id.iconImg);
                    checkedImageView.setVisibility(View.VISIBLE);
                    parentActivity.preSelectedView = rootView;
                }
            }
        }
        return layout;
    }

    /**
     * Rebuilds all three lists. The repository is queried with the enum's ordinal, so the order of
     * the MedicineType constants must match the stored type numbers. A code whose first letter is
     * c or C counts as custom; for example, codes S1, c2, S3, C4 give the order c2, C4, S1, S3. An
     * empty code makes substring throw.
     */
    public void initDataList() {
        standardMedicineList.clear();
        customerMedicineList.clear();
        medicineList.clear();
        DiabetesRepository database = DiabetesRepository.getInstance();
        List<Medicine> dataList = database.getMedicinesByType(medicineType.ordinal());
        for (int i = 0; i < dataList.size(); i++) {
            Medicine medicine = dataList.get(i);
            if (medicine.getCode().substring(0, 1).equalsIgnoreCase("c")) {
                customerMedicineList.add(medicine);
            } else {
                standardMedicineList.add(medicine);
            }
        }
        medicineList.addAll(customerMedicineList);
        medicineList.addAll(standardMedicineList);
    }


}
