/*
 * Serializable holder for the Android update check: version strings, download and share links, and
 * update notes, each with a plain getter and setter.
 */
package com.brivivo.dmapp.entitys;

import java.io.Serializable;

public class VersionEntity implements Serializable{
	private String android_v;//最新版本号
	/**
	 * Both version fields are Strings and this class does no comparison, so callers must parse
	 * them; as text, "10" sorts before "9".
	 */
	private String android_update;//最低版本号内部判断版本号
	private String android_url;//下载路径
	private String android_desc;//更新内容
	private String android_share_url;//分享链接

	public String getAndroid_v() {
		return android_v;
	}

	public void setAndroid_v(String android_v) {
		this.android_v = android_v;
	}

	public String getAndroid_update() {
		return android_update;
	}

	public void setAndroid_update(String android_update) {
		this.android_update = android_update;
	}

	public String getAndroid_url() {
		return android_url;
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}

	public String getAndroid_desc() {
		return android_desc;
	}

	public void setAndroid_desc(String android_desc) {
		this.android_desc = android_desc;
	}

	public String getAndroid_share_url() {
		return android_share_url;
	}

	public void setAndroid_share_url(String android_share_url) {
		this.android_share_url = android_share_url;
	}
}
