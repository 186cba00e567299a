/*
 * Holds two process-wide animation values that setLayout assigns together and clear resets to 0.
 */
package com.zensalio.diabetes.utils;

public class AnimationUtil {
	
	public static int ANIM_IN = 0;
	public static int ANIM_OUT = 0;
	
	public static void clear()
	{
		ANIM_IN = 0;
		ANIM_OUT = 0;
	}
	
	public static void setLayout( int a1, int a2 )
	{
		ANIM_IN = a1;
		ANIM_OUT = a2;
	}
}
