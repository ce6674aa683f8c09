/*
 * Plain holder for one folder of bulk codes. GetFiles in QRGenrateMySqlOpenHelper fills gen_text
 * with the folder name, Folder_path with its absolute path and gen_date with its formatted
 * last-modified time. gen_id, gen_type and gen_url stay at their defaults there.
 */
package com.galtevik.barcode.scan.data;

public class BulkQRData {
	private int gen_id;
	private String gen_date;
	private String gen_type;
	private String gen_text;
	private String gen_url;
	private String Folder_path;
	
	public String getGen_url() {
		return gen_url;
	}
	public void setGen_url(String gen_url) {
		this.gen_url = gen_url;
	}
	public String getGen_date() {
		return gen_date;
	}
	public void setGen_date(String gen_date) {
		this.gen_date = gen_date;
	}
	
	public String getGen_type() {
		return gen_type;
	}
	public void setGen_type(String gen_type) {
		this.gen_type = gen_type;
	}
	public String getGen_text() {
		return gen_text;
	}
	public void setGen_text(String gen_text) {
		this.gen_text = gen_text;
	}
	public int getGen_id() {
		return gen_id;
	}
	public void setGen_id(int gen_id) {
		this.gen_id = gen_id;
	}

	public String getFolder_path() {
		return Folder_path;
	}

	public void setFolder_path(String folder_path) {
		Folder_path = folder_path;
	}


}
