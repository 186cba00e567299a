/*
 * Lazily created singleton for reading and replacing the Hospital table through the shared
 * DiabetesDatabaseHelper. init must be called with a Context first; until then getInstance returns
 * null. The read methods narrow by place: distinct provinces, then the distinct cities in one
 * province, then the hospitals in one city. replaceAll swaps the whole table in one transaction.
 * Errors in the narrowing queries and in replaceAll are only printed, so callers get an empty list
 * or no change.
 */
package com.zensalio.diabetes.data;

import android.content.Context;

import com.zensalio.diabetes.DiabetesDatabaseHelper;
import com.zensalio.diabetes.model.Hospital;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HospitalRepository {
	
	private static HospitalRepository instance;
	private static DiabetesDatabaseHelper databaseHelper = null;
	private static Context context;
	
	/**
	 * Returns null while no context is stored. init stores one before calling this, so init always
	 * gets an instance.
	 */
	public static HospitalRepository getInstance(){
		if (context == null){
			return null;
		}
		
		if (instance == null) {
			instance = new HospitalRepository();
		}

		return instance;
	}
	
	public static void init(Context context) {
		HospitalRepository.context = context;
		// Fetches the helper once at startup so it is ready before the first query.
		HospitalRepository.getInstance().getDatabaseHelper();
	}
	
	/**
	 * Every call fetches the helper again and caches it in the static field. Queries therefore
	 * still work after releaseDatabaseHelper.
	 */
	private DiabetesDatabaseHelper getDatabaseHelper() {
		databaseHelper = DiabetesDatabaseHelper.getInstance(context);
		return databaseHelper;
	}
	
	public List<String> getCitiesByProvince(String province){
		RuntimeExceptionDao<Hospital,String> hospitalDao = this.getDatabaseHelper().getRuntimeDao(Hospital.class);
		
		List<String> cityList = new ArrayList<String>();
		try {
			
			// Only the city column is selected, with distinct. The result holds one partly filled
			// Hospital per city, and only getCity is read from each. Example: three hospitals
			// across two cities give two strings.
			List<Hospital> hospitals = hospitalDao.queryBuilder().distinct().selectColumns("city").where().eq("province", province).query();
			
			for (int i=0; i<hospitals.size(); i++) {
				Hospital hospital = hospitals.get(i);
				cityList.add(hospital.getCity());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
	}
	
	public List<Hospital> getHospitalsByProvinceAndCity(String province, String city) {
		RuntimeExceptionDao<Hospital,String> hospitalDao = this.getDatabaseHelper().getRuntimeDao(Hospital.class);
		
		// Built as a list of Object and cast to List<Hospital> on return. Only Hospital elements
		// are ever added.
		ArrayList<Object> hospitalList = new ArrayList<Object>();
		
		try {
			
			List<Hospital> hospitals = hospitalDao.queryBuilder().where().eq("province", province).and().eq("city", city).query();
			
			for (int i=0; i<hospitals.size(); i++) {
				Hospital hospital = hospitals.get(i);
				hospitalList.add(hospital);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (List<Hospital>) (List<?>) hospitalList;
	}
	
	public void replaceAll(List<Hospital> hospitals) {
		final RuntimeExceptionDao<Hospital,String> hospitalDao = this.getDatabaseHelper().getRuntimeDao(Hospital.class);
		
		try {
			// The delete and the inserts commit or roll back together.
			final Callable<?> assigner = new HospitalGuidAssigner(this,hospitals,hospitalDao);
			TransactionManager.callInTransaction(getDatabaseHelper().getConnectionSource(), new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					hospitalDao.deleteBuilder().delete();
					// Inserts each hospital with a new guid after the table has been emptied.
					return assigner.call();
				}
			});
			
		} catch (Exception e) {
			// A failure rolls the transaction back, so the old rows remain. The caller is not
			// told.
			e.printStackTrace();
		}
	}
	
	/**
	 * Only drops the cached reference; the next query fetches the helper again.
	 */
	public void releaseDatabaseHelper() {
		if (databaseHelper != null) {
			databaseHelper = null;
		}
	}
	
	public List<Hospital> getAllHospitals() {
		// Unlike the other reads, this one has no try block, so a failure here propagates to the
		// caller.
		List<Hospital> hospitalList = getDatabaseHelper().getRuntimeDao(Hospital.class).queryForAll();
		if (hospitalList == null) {
			hospitalList = new ArrayList<Hospital>();
		}
		return hospitalList;
	}
	
	public List<String> getProvinces() {
		RuntimeExceptionDao<Hospital,String> hospitalDao = this.getDatabaseHelper().getRuntimeDao(Hospital.class);
		
		List<String> provinces = new ArrayList<String>();
		try {
			
			// Distinct on the province column alone. Example: rows in two provinces give two
			// strings.
			List<Hospital> hospitalList = hospitalDao.queryBuilder().distinct().selectColumns("province").query();
			
			for (int i=0; i<hospitalList.size(); i++) {
				Hospital hospital = hospitalList.get(i);
				provinces.add(hospital.getProvince());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinces;
	}

}
