/*
 * Orders day strings by numeric value, so "2" against "7" gives -1 and "10" sorts after "9".
 * WeekDayAdapter sorts selections with it; text that is not a number throws NumberFormatException.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import java.util.Comparator;

public class IntegerComparator implements Comparator {
	final CheckActivity activity;
	public IntegerComparator(CheckActivity activity) {
		this.activity = activity;
	}
	
    public int compare(Object o1, Object o2) {
    	int int1 = Integer.valueOf(o1.toString());
    	int int2 = Integer.valueOf(o2.toString());
    	
    	if (int1 > int2) {
    		return 1;
    	} else if (int1 == int2) {
    		return 0;
    	} else {
    		return -1;
    	}
          
    }
}
