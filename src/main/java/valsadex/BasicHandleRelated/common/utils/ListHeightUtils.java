package valsadex.BasicHandleRelated.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List view helpers: fit a list's height to its rows, and find the row view shown for a position.
 */
public class ListHeightUtils {

	/** Sets the list's height to the sum of its rows and dividers, so it does not scroll. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** The row view now shown for the position, or null when that row is off screen. */
	public static View getShowViewFromPosition(AbsListView listView, int position) {
		int first = listView.getFirstVisiblePosition();
		int index = position - first;
		if (index < 0 || index >= listView.getChildCount()) {
			return null;
		}
		return listView.getChildAt(index);
	}
}
