/*
 * Builds the URI a push client connects to: the push method picks the scheme and the first path
 * segment, each channel adds one more segment, and the token becomes the only query parameter. A
 * URISyntaxException from construction is logged and rethrown unchanged.
 */
package com.zalmevik.ngxpushstream.Impl;

import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.ngxpushstream.PushMessageParams;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class	NgxPushCreateURI
{
	/**
	 * Joins the trimmed base and each trimmed channel with slashes, adding no leading slash; base
	 * lp with channels news and " tv " gives lp/news/tv, while an empty base leaves the path
	 * starting with a slash.
	 */
	private String composePath(String basePath,List<String> channels){
		StringBuilder composePath = new StringBuilder();
		if(!TextUtils.isEmpty(basePath)){
			composePath.append(basePath.trim());
		}
		for(String path:channels){
			composePath.append("/");
			composePath.append(path.toString().trim());
		}
		String result = composePath.toString();
		Log.d("ngxpushclient", result);
		return result;
	}
	public  URI createURI(PushMessageParams params) throws URISyntaxException
	{
		String scheme = null;
		String path;
		String query = null;
		String fragment = null ; // unused
		URI uri = null;
		
		// Websocket keeps this ws segment with the ws scheme; long polling switches to http with
		// lp.
		String basePath = "ws";
		switch (params.getPushMethod()) {
		case LONGPOLLING:
			scheme = "http";
			basePath = "lp";
			break;
		case WEBSOCKET:
			scheme = "ws";
			break;
		default:
			basePath = "";
			break;
		}
		// The token is form-encoded as UTF-8, so the whole query reads token= followed by the
		// encoded value.
		List<NameValuePair> qp = new ArrayList<NameValuePair>();
		qp.add(new BasicNameValuePair("token", params.getToken()));
		//channels param
		path = composePath(basePath,params.getChannels());
		//token
		query = URLEncodedUtils.format(qp, "UTF-8");
		
		try 
		{
			uri = URIUtils.createURI(scheme, params.getHost(), params.getPort(), path, query, fragment);
		} 
		catch (URISyntaxException e) 
		{
			Log.e("ngxpushclient","createURI:" + e.getMessage());
            throw NgxPushCreateURI.<RuntimeException>sneakyThrow(e);
        }
		// the query carries the token, so it stays out of the log
		Log.d("ngxpushclient", uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
        return uri;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
