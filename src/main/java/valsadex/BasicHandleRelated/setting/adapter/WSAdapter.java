/*
 * Feeds a settings list from the caller's list of WSBean rows, held by reference rather than
 * copied. getView reuses a recycled row view when one is given and otherwise builds a new one in
 * code through GridHolder, storing the holder as the view's tag; it then binds the bean at that
 * position. The switch listener writes straight into the bound bean, so the caller's list always
 * holds the switch states the user last set.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import emtec.wd.activities.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.setting.bean.WSBean;

/**
 * Rows of a settings list: title, info text, and either an on/off switch or an arrow (none on a row
 * that opens no page). Turning a switch sets the row's bean and posts 1001 with the bean to the
 * handler.
 */
public class WSAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<WSBean> mWSBeans;
	private Handler mHandler;

	/**
	 * handler may be null; switch changes then only update the bean and post nothing.
	 */
	public WSAdapter(Context context, ArrayList<WSBean> wsBeans, Handler handler) {
		mContext = context;
		mWSBeans = wsBeans;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return mWSBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mWSBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids follow the list order and change when rows are
		// inserted or moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = holder.createItemView();
			convertView.setTag(holder);
		} else {
			// The cast holds because every row view this adapter hands out was made by
			// createItemView with its holder as tag.
			holder = (GridHolder) convertView.getTag();
		}
		holder.showItem(mWSBeans.get(position));
		return convertView;
	}

	/**
	 * Inner, not static, because it builds views with the adapter's mContext and posts to its
	 * mHandler.
	 */
	public class GridHolder {
		private TextView mItemTv;
		private TextView mInfoTv;
		private CheckBox mOnOffCb;
		private ImageView mItemIv;

		public TextView getItemTv() {
			return mItemTv;
		}

		public View getItemIv() {
			return mItemIv;
		}

		private View createItemView() {
			// 15 dip converted to pixels for the screen's density, used on all four sides.
			int padding = AppSrceenInfo.getInstance().dip2px(mContext, 15);
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setPadding(padding, padding, padding, padding);
			mItemTv = new TextView(mContext);
			mItemTv.setTextColor(Color.BLACK);
			// Zero width with weight 1 gives the title all the space that is left, pushing info,
			// switch and arrow to the right edge.
			layout.addView(mItemTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			mInfoTv = new TextView(mContext);
			layout.addView(mInfoTv);
			mOnOffCb = new CheckBox(mContext);
			// A focusable child would stop the list from getting clicks on the row itself, so the
			// switch is kept unfocusable.
			mOnOffCb.setFocusable(false);
			layout.addView(mOnOffCb);
			mItemIv = new ImageView(mContext);
			mItemIv.setBackgroundResource(R.drawable.ic_system_setting_graycrrow_normal);
			layout.addView(mItemIv);
			return layout;
		}

		private void showItem(final WSBean bean) {
			mItemTv.setText(bean.getWSTitle());
			mInfoTv.setText(bean.getWSInfo());
			// Clearing the listener first matters on a recycled row: setChecked would otherwise
			// fire the old listener, writing this state into the previous row's bean and posting a
			// spurious 1001.
			mOnOffCb.setOnCheckedChangeListener(null);
			mOnOffCb.setChecked(bean.isOn());
			mOnOffCb.setVisibility(bean.isHasOnOff() ? View.VISIBLE : View.GONE);
			// The arrow shows only on a row with no switch that can be selected; for example
			// hasOnOff false and canNotSelect false shows it, and either flag true hides it.
			mItemIv.setVisibility(bean.isHasOnOff() || bean.isCanNotSelect() ? View.GONE : View.VISIBLE);
			mOnOffCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The bean is updated before posting, so the handler reads the new state from
					// the bean it receives.
					bean.setOn(isChecked);
					if (mHandler != null) {
						mHandler.obtainMessage(1001, bean).sendToTarget();
					}
				}
			});
		}
	}
}
