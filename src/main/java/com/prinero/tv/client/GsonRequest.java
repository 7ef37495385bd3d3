/*
 * Sends a Volley GET and turns the reply body into an instance of clazz with Gson, inside
 * parseNetworkResponse on Volley's worker thread. The parsed object then reaches the listener
 * through deliverResponse. When a cache key is given, the raw JSON is saved to SpUtils under that
 * key only after Gson parses it, so a reply that fails to parse never replaces the stored copy.
 */
package com.prinero.tv.client;

import java.io.UnsupportedEncodingException;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prinero.tv.utils.SpUtils;

/**
 * Volley GET请求, 用Gson把返回的json解析成clazz; 带缓存key时把原始json存到SpUtils的该key下
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	/**
	 * This is the target type for Gson; JSON whose shape does not match it ends as a ParseError.
	 */
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private String cacheKey;
	private Context context;

	public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
	}

	public GsonRequest(String cacheKey, Context context, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(url, clazz, listener, errorListener);
		this.cacheKey = cacheKey;
		this.context = context;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, and UTF-8 is used when the header
			// names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			T result = gson.fromJson(json, clazz);
			// Only the constructor that takes a key sets cacheKey, so requests built with the
			// other constructor skip saving.
			if (cacheKey != null) {
				SpUtils.getInstance(context).save(cacheKey, json);
			}
			// Volley's own cache entry is built from the response headers, separately from the
			// copy kept in SpUtils.
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
