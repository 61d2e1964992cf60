/*
 * Keeps an ordered static registry of SchemeHandler callbacks and routes links through it. The
 * overloads take a string, Uri or Intent, return NotConsume for null input, wrap a Uri in a fresh
 * Intent and all end in the three-argument method, which asks handlers in the order they were
 * added.
 */
package com.garrinor.shijia.framework.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class DefaultSchemeHandler {

	public enum HandleResult{
		NotConsume,
		Consumed,
		Consuming
	}

	public interface SchemeHandler {
		HandleResult handleUri(Context context, Fragment fragment, Intent intent);
	}
	/**
	 * There is no removal method; a handler added twice is asked twice per link while earlier
	 * handlers decline.
	 */
	private static ArrayList<SchemeHandler> schemeHandlers = new ArrayList<SchemeHandler>();
	public static void addSchemeHandler(SchemeHandler schemeHandler){
		schemeHandlers.add(schemeHandler);
	}
	public static HandleResult handleUri(Context context, String uri){
		if(uri == null){
			return HandleResult.NotConsume;
		}
		return handleUri(context, Uri.parse(uri));
	}

	public static HandleResult handleUri(Context context, Uri uri){
		if(uri == null){
			return HandleResult.NotConsume;
		}
		return handleUri(context, new Intent().setData(uri));
	}

	public static HandleResult handleUri(Fragment fragment, Uri uri){
		if(uri == null){
			return HandleResult.NotConsume;
		}
		// getActivity returns null for a detached fragment, and handlers then receive a null
		// context.
		return handleUri(fragment.getActivity(),fragment, new Intent().setData(uri));
	}

	public static HandleResult handleUri(Context context, Intent intent){
		if(intent == null){
			return HandleResult.NotConsume;
		}
		// Callers without a fragment pass null here, so handlers must accept a null fragment.
		return handleUri(context, null, intent);
	}

	public static HandleResult handleUri(Context context, Fragment fragment, Intent intent){
		if(intent == null){
			return HandleResult.NotConsume;
		}

		// the first handler that does not return NotConsume decides the result
		HandleResult handleResult;
		for(SchemeHandler schemeHandler : schemeHandlers) {
			handleResult = schemeHandler.handleUri(context, fragment,	intent);
			if (handleResult != HandleResult.NotConsume) {
				return handleResult;
			}
		}
		// Also the result when no handler has been registered.
		return HandleResult.NotConsume;
	}
}
