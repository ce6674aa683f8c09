/*
 * Holds one generated-code row. Each field has a plain getter and setter with no checks, so values
 * pass through exactly as set; id is an int while every other column is kept as a String, fav_item
 * included.
 */
package com.galtevik.barcode.scan.data;

/**
 * One row of the QRCODEGENRATE or BULK_QRCODES table (id, text, type, date, url, fav_item).
 */
public class CodeGenerateData {
	private int id;
	private String text;
	private String type;
	private String date;
	private String url;
	private String fav_item;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFav_item() {
		return fav_item;
	}
	public void setFav_item(String fav_item) {
		this.fav_item = fav_item;
	}
}
