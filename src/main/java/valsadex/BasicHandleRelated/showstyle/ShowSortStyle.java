package valsadex.BasicHandleRelated.showstyle;

/**
 * Current show style (101 list, 102 grid, 112 photo timeline) and sort type (201 time
 * descending, 202 time ascending, 203 name descending, 204 name ascending, 205 type ascending,
 * 206 type descending) of the file lists.
 */
public class ShowSortStyle {
	public static int SHOW_Style = 101;
	public static int SHOW_SORT_TYPE = 204;

	/** Sort type for the list of a DLNA file type; all types share the current sort type. */
	public static int getShowStyleSort(int dlnaFileType) {
		return SHOW_SORT_TYPE;
	}
}
