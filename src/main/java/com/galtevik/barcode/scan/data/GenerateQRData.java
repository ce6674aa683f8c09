/*
 * Mutable holder for one generated code's numeric id and its date, type, text and URL strings,
 * with only getters and setters and no checks. It carries the same fields as BulkQRData except the
 * folder path, and a new instance has id 0 and null strings.
 */
package com.galtevik.barcode.scan.data;

public class GenerateQRData {
	private int gen_id;
	private String gen_date;
	private String gen_type;
	private String gen_text;
	private String gen_url;
	
	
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
	

}
