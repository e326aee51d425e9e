package valsadex.BasicHandleRelated.explorer.dropboxv2;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import okhttp3.Request;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;

/**
 * Holds the one Dropbox client of the app, made from the token that the sign-in leaves (made anew
 * on each init, so a new token or host counts, and from the stored token at the first use after
 * a start); it talks through the app's OkHttp client.
 * The API host is Dropbox's own unless the system properties "dropbox.host" (and
 * "dropbox.port") name another one.
 */
public class DropboxClientFactory
{
	private static DbxClientV2 sDbxClient;

	public static synchronized void init(String accessToken)
	{
		// The SDK's URLs carry no port, so a port that the setting names is put on each request.
		final String port = System.getProperty("dropbox.port");
		OkHttp3Requestor requestor = new OkHttp3Requestor(OkHttp3Util.getInstance().getOkHttpClient())
		{
			@Override
			protected void configureRequest(Request.Builder request)
			{
				if (port != null && !port.isEmpty())
					request.url(request.build().url().newBuilder().port(Integer.parseInt(port)).build());
			}
		};
		DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("wd-explorer")
				.withHttpRequestor(requestor)
				.build();
		sDbxClient = new DbxClientV2(requestConfig, accessToken, getHost());
	}

	public static synchronized DbxClientV2 getClient()
	{
		if (sDbxClient == null)
		{
			String token = WDApplication.getInstance().getOrSaveDbxAccessToken();
			if (token != null)
				init(token);
		}
		if (sDbxClient == null)
			throw new IllegalStateException("Dropbox client not initialized");
		return sDbxClient;
	}

	private static DbxHost getHost()
	{
		String host = System.getProperty("dropbox.host");
		if (host == null || host.isEmpty())
			return DbxHost.DEFAULT;
		return new DbxHost(host, host, host, host);
	}
}
