/*
 * Upload-result event: url holds the hash on success and null on failure.
 */
package com.solrara.lib.event;

public class UploadToQiniuEvent {

	public String url=null;
	public UploadToQiniuEvent(String url){
		this.url=url;
	}
}
