/*
 * Inflates ws_center_info into this page, then looks up by id the five blocks, their five
 * ListViews and the second block's title. This view is the click listener of every list.
 * Subclasses fill the lists through the getters and handle taps in onItemClick, which does nothing
 * here.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import emtec.wd.activities.R;

/**
 * Settings page made of up to five grouped lists (layout ws_center_info), each in its own block;
 * the second block has a title above its list. Taps on any list go to onItemClick.
 */
public class WSCenterView extends CenterView implements AdapterView.OnItemClickListener {
	private LinearLayout ws_main_onell, ws_main_twoll, ws_main_threell, ws_main_fourll, ws_main_fivell;
	private ListView ws_main_onell_lv, ws_main_twoll_lv, ws_main_threell_lv, ws_main_fourll_lv, ws_main_fivell_lv;
	private TextView mTwoTile;

	public WSCenterView(Context context) {
		super(context);
		initListViews(context);
	}

	public WSCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListViews(context);
	}

	private void initListViews(Context context) {
		// Runs in both constructors, with this page as root, so the layout's views are attached
		// and can be found right after construction.
		getInflater().inflate(R.layout.ws_center_info, this);
		ws_main_onell = (LinearLayout) findViewById(R.id.ws_main_onell);
		ws_main_twoll = (LinearLayout) findViewById(R.id.ws_main_twoll);
		ws_main_threell = (LinearLayout) findViewById(R.id.ws_main_threell);
		ws_main_fourll = (LinearLayout) findViewById(R.id.ws_main_fourll);
		ws_main_fivell = (LinearLayout) findViewById(R.id.ws_main_fivell);
		mTwoTile = (TextView) findViewById(R.id.ws_main_twoll_title);
		ws_main_onell_lv = initList(R.id.ws_main_onell_lv);
		ws_main_twoll_lv = initList(R.id.ws_main_twoll_lv);
		ws_main_threell_lv = initList(R.id.ws_main_threell_lv);
		ws_main_fourll_lv = initList(R.id.ws_main_fourll_lv);
		ws_main_fivell_lv = initList(R.id.ws_main_fivell_lv);
	}

	/**
	 * The layout must hold each list id; a missing one gives null here and fails on
	 * setOnItemClickListener.
	 */
	private ListView initList(int id) {
		ListView listView = (ListView) findViewById(id);
		listView.setOnItemClickListener(this);
		return listView;
	}

	/**
	 * Shared by all five lists; an override can tell them apart by comparing parent with the list
	 * getters.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Each getter returns the view found at construction; the fields are not reassigned
	 * afterwards.
	 */
	public ListView getWs_main_onell_lv() {
		return ws_main_onell_lv;
	}

	public ListView getWs_main_twoll_lv() {
		return ws_main_twoll_lv;
	}

	public ListView getWs_main_threell_lv() {
		return ws_main_threell_lv;
	}

	public ListView getWs_main_fourll_lv() {
		return ws_main_fourll_lv;
	}

	public ListView getWs_main_fivell_lv() {
		return ws_main_fivell_lv;
	}

	public View getWs_main_onell() {
		return ws_main_onell;
	}

	public View getWs_main_twoll() {
		return ws_main_twoll;
	}

	public View getWs_main_threell() {
		return ws_main_threell;
	}

	public View getWs_main_fourll() {
		return ws_main_fourll;
	}

	public View getWs_main_fivell() {
		return ws_main_fivell;
	}

	public View getTwoTile() {
		return mTwoTile;
	}
}
