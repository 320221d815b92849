/*
 * Main-tab fragment whose only content is a NearByList. The constructor sets the tab's container
 * id from MainTab.CONTACTA, onActivityCreated calls onCurrent, and onInit adds a new NearByList
 * into R.id.nearbyfragment through the hosting activity's addFragment.
 */
package com.bridarix.nim.main.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.bridarix.activity.R;
import com.bridarix.nim.main.model.MainTab;

public class NearList extends MainTabFragment {

	private ListView lv;
	private String versionName;
	private String applicationName;
	private String versionCode;
	private NearByList fragment;

	public NearList() {
		setContainerId(MainTab.CONTACTA.fragmentId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onCurrent();
	}

	@Override
	protected void onInit() {
		addContactFragment();
	}

	private void addContactFragment() {
		fragment = new NearByList();
		fragment.setContainerId(R.id.nearbyfragment);
		// The cast requires the hosting activity to be a TActionBarActivity, otherwise it throws
		// ClassCastException.
		TActionBarActivity activity = (TActionBarActivity) getActivity();
		fragment = (NearByList) activity.addFragment(fragment);
	}
}
