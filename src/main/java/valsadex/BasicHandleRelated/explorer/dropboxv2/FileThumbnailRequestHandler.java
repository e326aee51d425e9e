/*
 * Lets Picasso load Dropbox thumbnails. buildPicassoUri puts a Dropbox path into such a URI,
 * canHandleRequest claims those URIs, and load reads the path back and fetches a 128×128 JPEG
 * thumbnail of it through the client it was given.
 */
package valsadex.BasicHandleRelated.explorer.dropboxv2;

import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Picasso handler for "dropbox://dropbox/<path>" URIs: loads the file's thumbnail from Dropbox.
 */
public class FileThumbnailRequestHandler extends RequestHandler
{
	private static final String SCHEME = "dropbox";
	private static final String HOST   = "dropbox";

	private final DbxClientV2 mDbxClient;

	public FileThumbnailRequestHandler(DbxClientV2 dbxClient)
	{
		mDbxClient = dbxClient;
	}

	public static Uri buildPicassoUri(String path)
	{
		// The Dropbox path becomes the URI path unchanged, and load reads it back as is.
		return new Uri.Builder().scheme(SCHEME).authority(HOST).path(path).build();
	}

	@Override
	public boolean canHandleRequest(Request data)
	{
		// Both the scheme and the host must match; any other URI is left to Picasso's other
		// handlers.
		return SCHEME.equals(data.uri.getScheme()) && HOST.equals(data.uri.getHost());
	}

	@Override
	public Result load(Request request, int networkPolicy) throws IOException
	{
		try
		{
			DbxDownloader<FileMetadata> downloader = mDbxClient.files().getThumbnailBuilder(request.uri.getPath())
					.withFormat(ThumbnailFormat.JPEG)
					.withSize(ThumbnailSize.W128H128)
					.start();
			// The open download stream is handed to Picasso, which reads and decodes it.
			return new Result(downloader.getInputStream(), Picasso.LoadedFrom.NETWORK);
		}
		catch (DbxException e)
		{
			// SDK errors are wrapped because load may only throw IOException, so Picasso sees them
			// as a failed load.
			throw new IOException(e);
		}
	}
}
