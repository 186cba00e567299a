/*
 * Sorts TreatmentWrapper objects alphabetically by the name of the medicine each one points to,
 * looking each medicine up by its id in the DiabetesRepository singleton on every comparison.
 */
package com.zensalio.diabetes.utils;

import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.middle.TreatmentWrapper;

import java.util.Comparator;

public class MedicineNameComparator implements Comparator{

    @Override
    public int compare(Object o, Object t1) {


        TreatmentWrapper t_1 = (TreatmentWrapper) o;
        TreatmentWrapper t_2 = (TreatmentWrapper) t1;
        String m1 = t_1.getMedicineId();
        String m2 = t_2.getMedicineId();
        DiabetesRepository m_1 = DiabetesRepository.getInstance();
        Medicine m3 = m_1.getMedicineByCode(m1);
        Medicine m4 = m_1.getMedicineByCode(m2);
        // Plain String.compareTo, so order is case-sensitive and uppercase sorts before lowercase.
        return m3.getName().compareTo(m4.getName());

    }
}
