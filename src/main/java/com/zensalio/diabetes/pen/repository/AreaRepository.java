/*
 * Turns area rows from AreaDao into sorted string arrays: getProvinces lists provinces, and
 * getCities lists the cities of one province. Both copy one cursor column into a list, sort it
 * with HospitalNameComparator, fill an array sized by the row count, and close the cursor before
 * returning.
 */
package com.zensalio.diabetes.pen.repository;

import android.content.Context;
import android.database.Cursor;

import com.zensalio.diabetes.pen.dao.AreaDao;
import com.zensalio.diabetes.pen.pinyin.HospitalNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaRepository {

    private AreaDao areaDao;
    public AreaRepository(Context context) {
        areaDao =  AreaDao.getInstance(context);
    }

    public String[] getProvinces(){

        Cursor cursor = areaDao.queryProvinces();
        // Sized from the row count before reading, so three rows give an array of three; with no
        // rows, moveToFirst is false and an empty array, not null, is returned after the cursor
        // closes.
        String[] provinces =  new String[cursor.getCount()];

        List<String> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                list.add(cursor.getString(cursor.getColumnIndex("province")));
                cursor.moveToNext();
            }
            Collections.sort(list,new HospitalNameComparator());
            for(int i = 0;i<list.size();i++){
                provinces[i] = list.get(i);
            }
        }
        cursor.close();
        return provinces;

    }

    public String[] getCities(String provinceName){

        Cursor cursor = areaDao.queryCities(provinceName);
        String[] cityArray =  new String[cursor.getCount()];

        List<String> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // The column index is looked up again for each row; if the query's result has no
                // "city" column, getColumnIndex returns -1.
                list.add(cursor.getString(cursor.getColumnIndex("city")));
                cursor.moveToNext();
            }
            Collections.sort(list,new HospitalNameComparator());
            for(int i = 0;i<list.size();i++){
                cityArray[i] = list.get(i);
            }
        }
        cursor.close();
        return cityArray;

    }
}
