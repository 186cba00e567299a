/*
 * Screen with a self tab and an another tab, where agreement must be given before the add button
 * becomes usable. onCreate wires the tab, close, back, add and agreement views to their listener
 * classes. Fragments are swapped into the fl_material frame. Agreement state lives in static
 * fields shared with AnotherFragment. flag selects whether only the own agreement or both
 * agreements are needed, and updateAgreeState keeps btnAgree's enabled state in step.
 */
package com.zensalio.diabetes.pen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.fragment.AnotherFragment;

public class SelfOrAnother extends FragmentActivity{

	private FrameLayout frameLayout;	
	Button selfAgreeButton;
	LinearLayout selfLayout;
	
	/**
	 * 0 means not agreed and 1 means agreed. The field is static, so its value carries across
	 * instances of this screen.
	 */
	public static int selfAgreeFlag = 0;
	public static Button btnAgree;
	/**
	 * Stays -1 until set to 0 or 1. While it is -1, updateAgreeState changes only the agreement
	 * button's own look and leaves btnAgree alone.
	 */
	public static int flag = -1;

	/**
	 * Replaces whatever fragment is in fl_material, using the standard open transition. commit
	 * schedules the change rather than applying it at once.
	 */
	final void switchFragment(Fragment fragment)
	{		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.replace(R.id.fl_material, fragment);
		ft.commit();
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selforanother);
		
		frameLayout = (FrameLayout) findViewById(R.id.fl_material);
		
		final Button selfButton = (Button) findViewById(R.id.btn_self);
		final Button anotherButton = (Button) findViewById(R.id.btn_another);
		final View tabBar = (View) findViewById(R.id.ll_button_block);
		btnAgree = (Button) findViewById(R.id.btn_add);
		Button btnClose = (Button) findViewById(R.id.btn_close);
		Button btnBack = (Button) findViewById(R.id.btn_back);
		
		selfButton.setOnClickListener(new SelfOrAnotherSelfTabListener(this, selfButton, anotherButton ,tabBar));
	
		anotherButton.setOnClickListener(new SelfOrAnotherAnotherTabListener(this, selfButton, anotherButton, tabBar));
		
		btnClose.setOnClickListener(new SelfOrAnotherCloseListener(this));
		
		btnBack.setOnClickListener(new SelfOrAnotherBackListener(this));
		
		btnAgree.setOnClickListener(new SelfOrAnotherAddProfileListener(this));
		
		selfAgreeButton = (Button) findViewById(R.id.btn_confirm);
		selfLayout = (LinearLayout) findViewById(R.id.ll_layout_block);
		
		selfLayout.setOnClickListener(new SelfOrAnotherRefreshListener(this));
		
		selfAgreeButton.setOnClickListener(new SelfOrAnotherReloadListener(this));	
	}
	
	// Toggles the own agreement and enables the add button once every required agreement is given
	final void updateAgreeState()
	{
		if(selfAgreeFlag==0)
		{
			selfAgreeFlag = 1;
			selfAgreeButton.setBackgroundResource(R.drawable.btn_agree_pink);
		}
		else if(1==selfAgreeFlag)
		{
			selfAgreeFlag = 0;
			selfAgreeButton.setBackgroundResource(R.drawable.btn_disagree);
		}
		
		if(1 == flag)
		{
			// Example with flag 1: own agreement 1 and another's 0 keeps the add button disabled,
			// and both at 1 enable it.
			if(selfAgreeFlag==0 || AnotherFragment.mAgreeFlag==0)
			{
				btnAgree.setEnabled(false);
				btnAgree.setTextColor(getResources().getColor(R.color.pink_light));
			}
			else if(1==selfAgreeFlag && 1==AnotherFragment.mAgreeFlag)
			{
				btnAgree.setEnabled(true);
				btnAgree.setTextColor(getResources().getColor(R.color.pink));
			}
		}
		else if(0==flag)
		{
			if(1==selfAgreeFlag)
			{
				btnAgree.setEnabled(true);
				btnAgree.setTextColor(getResources().getColor(R.color.pink));
			}
			else
			{
				btnAgree.setEnabled(false);
				btnAgree.setTextColor(getResources().getColor(R.color.pink_light));
			}
		}
	}
}
