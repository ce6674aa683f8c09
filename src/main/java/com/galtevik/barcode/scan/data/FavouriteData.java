package com.galtevik.barcode.scan.data;

/**
 * One favourite, either a generated code (url is its image file) or a scanned one (image holds its
 * bytes). is_genrate tells which table it came from.
 */
public class FavouriteData {
	private String id;
	private String text;
	private String type;
	private String timestamp;
	private String url;
	private String fevt_flag;
	private String is_genrate;
	private byte[] image;

	public String getId() {
		return id;
	}
	public void setId(String id) {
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
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFevt_flag() {
		return fevt_flag;
	}
	public void setFevt_flag(String fevt_flag) {
		this.fevt_flag = fevt_flag;
	}
	public String getIs_genrate() {
		return is_genrate;
	}
	public void setIs_genrate(String is_genrate) {
		this.is_genrate = is_genrate;
	}
	public byte[] getImage() {
		return image;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}
}
