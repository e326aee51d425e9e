package valsadex.UILogicHandleRelated.VideoPlayer.util;

import emtec.wd.activities.R;

/**
 * Shared player and screen flags.
 */
public class Constant {
	/** Backgrounds picked at random for a music file's icon. */
	public static final int[] MUSIC_PLAY_BG = {
			R.drawable.ic_musicplay_bg, R.drawable.ic_musicplay_bg, R.drawable.ic_musicplay_bg,
			R.drawable.ic_musicplay_bg, R.drawable.ic_musicplay_bg, R.drawable.ic_musicplay_bg};
	/** True while the home screen is shown. */
	public static boolean isHomepageShow = false;
	/** True while a cache clean runs, so a second one does not start. */
	public static boolean isCleancache = false;
}
