package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import emtec.wd.activities.R;

/**
 * Settings page made of up to five grouped lists (one to five), each in its own block; the second
 * block has a title above its list. Taps on any list go to onItemClick.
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
		// TODO phase1: spacing, corner backgrounds and the second block's title text.
		ws_main_onell = newBlock(context);
		ws_main_onell_lv = newList(context, ws_main_onell, R.id.ws_main_onell_lv);
		ws_main_twoll = newBlock(context);
		mTwoTile = new TextView(context);
		ws_main_twoll.addView(mTwoTile);
		ws_main_twoll_lv = newList(context, ws_main_twoll, R.id.ws_main_twoll_lv);
		ws_main_threell = newBlock(context);
		ws_main_threell_lv = newList(context, ws_main_threell, R.id.ws_main_threell_lv);
		ws_main_fourll = newBlock(context);
		ws_main_fourll_lv = newList(context, ws_main_fourll, R.id.ws_main_fourll_lv);
		ws_main_fivell = newBlock(context);
		ws_main_fivell_lv = newList(context, ws_main_fivell, View.generateViewId());
	}

	private LinearLayout newBlock(Context context) {
		LinearLayout block = new LinearLayout(context);
		block.setOrientation(VERTICAL);
		addView(block, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return block;
	}

	private ListView newList(Context context, LinearLayout block, int id) {
		ListView listView = new ListView(context);
		listView.setId(id);
		listView.setOnItemClickListener(this);
		block.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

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
