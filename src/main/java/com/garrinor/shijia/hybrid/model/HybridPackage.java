/*
 * One hybrid package as received in a response: name, version, zip MD5, download URL and an
 * optional remote base URL, with page URLs built through HybridPackageUri.
 */
package com.garrinor.shijia.hybrid.model;

import android.content.Context;
import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.hybrid.manager.HybridPackageUri;

public class HybridPackage implements ResponseBody{
	String packageName,version,md5;
	String downloadUrl;
	String baseUrl; 
	
	public String getPackageName() { return packageName ;}
	public String getVersion() { return version;}
	public String getMd5() {return md5;}
	public String getDownloadUrl() {return downloadUrl;}
	/**
	 * Trims the base URL, adds a trailing slash and writes the result back to the field; null
	 * stays null.
	 */
	public String getBaseUrl() {
		if(baseUrl ==null){
			return null;
		}
		baseUrl = baseUrl.trim();
		if(baseUrl.endsWith("/") == false){
			baseUrl += "/";
		}
		return baseUrl;
	}
	
	public String getUrl(Context context,String path) {
		return new HybridPackageUri(context, packageName, version, path).toUrl();
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so collections don't call it; a match needs
	 * equal non-null name and version, and MD5 values that are equal or both null.
	 */
	public boolean equals(HybridPackage another) {
		return packageName!=null && version!=null && packageName.equals(another.packageName) && version.equals(another.version)  && TextUtils.equals(md5, another.md5);
	}
}
