package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;

import com.dropbox.core.v2.DbxClientV2;
import com.squareup.picasso.Picasso;

import valsadex.BasicHandleRelated.explorer.dropboxv2.FileThumbnailRequestHandler;

/**
 * The Picasso instance that loads Dropbox thumbnails.
 */
public class PicassoClient {
	private static Picasso sPicasso;

	public static void init(Context context, DbxClientV2 dbxClient) {
		sPicasso = new Picasso.Builder(context.getApplicationContext())
				.addRequestHandler(new FileThumbnailRequestHandler(dbxClient))
				.build();
	}

	public static Picasso getPicasso() {
		return sPicasso;
	}
}
