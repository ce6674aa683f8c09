/*
 * Feeds an Android list of generated codes, one row per CodeGenerateData entry. Each row shows the
 * entry's text as the title, the image file named by its url as the thumbnail, that file's
 * last-modified time as the date, its type name with a matching icon, and a marker when it is a
 * favourite. The constructor reads the saved screen-size flag once and keeps a reference to the
 * given list, so getCount, getItem and getView all follow that list's current contents. getView
 * reuses a recycled row when the list supplies one, so any view it does not set keeps the value
 * from an earlier row.
 */
package com.galtevik.barcode.scan.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.utils.AppSharedPreference;
import com.galtevik.barcode.scan.utils.ConstantData;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;

public class QRGenrateListAdapter extends BaseAdapter {
	/**
	 * Static, so every adapter shares one inflater; each constructor replaces it with one taken
	 * from its own activity.
	 */
	private static LayoutInflater inflater = null;
	private boolean bdata = false;
	private String value = "true";
	private ArrayList<CodeGenerateData> qr_gen_list;
	private Activity activity;
	/**
	 * A Configuration.SCREENLAYOUT_SIZE_* value saved in preferences and read only in the
	 * constructor; SCREENLAYOUT_SIZE_NORMAL is used when nothing was saved.
	 */
	private int devicesize_flag;

	public QRGenrateListAdapter(Activity a, ArrayList<CodeGenerateData> qr_gen_list) {
		activity = a;
		// Replaces the shared preference wrapper in ConstantData on every construction, so other
		// code reading that field afterwards gets one built on this activity.
		ConstantData.qr_code_sharedPreference = new AppSharedPreference(activity);
		devicesize_flag= ConstantData.qr_code_sharedPreference.getInt("devicesize_flag",
						Configuration.SCREENLAYOUT_SIZE_NORMAL);
		this.qr_gen_list = qr_gen_list;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return qr_gen_list.size();
	}

	public Object getItem(int position) {
		return qr_gen_list.get(position);
	}

	/**
	 * The position doubles as the id, so an id names a slot in the list, not a stored record.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A fresh row is inflated only when nothing is recycled; a recycled row arrives carrying
		// the previous entry's title, icons and visibility.
		if (convertView == null)
			vi = inflater.inflate(R.layout.qr_gen_listitem, null);
		bdata = false;
		
		LinearLayout ll_main_row = (LinearLayout) vi.findViewById(R.id.ll_main_row);

		TextView txt_title = (TextView) vi.findViewById(R.id.txtTitle);
		ImageView imgicon = (ImageView) vi.findViewById(R.id.imgicon);
		ImageView txt_fill_tag = (ImageView) vi.findViewById(R.id.txt_fill_tag);
		TextView txtDateTime = (TextView) vi.findViewById(R.id.txtDateTime);
		TextView txttype = (TextView) vi.findViewById(R.id.txttype);
		TextView txtformat = (TextView) vi.findViewById(R.id.txtformat);
		ImageView imgtype = (ImageView) vi.findViewById(R.id.qrtype_icon);
		txtformat.setText(activity.getResources().getString(R.string.QR_CODE));
		File file = new File(qr_gen_list.get(position).getUrl());
		Log.e("file",file.getAbsolutePath());

			// Only extra-large screens change the title size. Other sizes leave the size the layout
			// or a recycled row already had.
			if (devicesize_flag == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

				txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.textlargesize));

			}

		// File.lastModified returns 0 for a missing file, so such an entry shows the start of the
		// epoch in the device's time zone rather than failing.
		Date lastModDate = new Date(file.lastModified());
		String str_qrcode_date = QR_Constant_Data.simpleDateFormat_full
				.format(lastModDate);
		Log.e("File last modified @ : ", lastModDate.toLocaleString());
		
		// When fav_item is null or empty neither branch runs, so the marker keeps whatever
		// visibility the row view already had; only the value 1 shows it, and any other non-empty
		// value hides it.
		String fev_flag = qr_gen_list.get(position).getFav_item();
		if (!TextUtils.isEmpty(fev_flag)) {
			if (fev_flag.equalsIgnoreCase("1")) {
				txt_fill_tag.setVisibility(View.VISIBLE);
			} else {
				txt_fill_tag.setVisibility(View.GONE);
			}
		}
		
		String str_filepath = qr_gen_list.get(position).getUrl();
		File image = new File(str_filepath);
		Log.e("str_filepath", str_filepath);
		// The thumbnail is set only for an existing, non-empty file; otherwise imgicon keeps the
		// image the row already showed. BitmapFactory.decodeFile returns null rather than throwing
		// for data it cannot decode, which clears the image.
		if (image.exists() && image.length() > 0) {
			try {
				Log.e("mypath", image.toString());
				imgicon.setImageBitmap(BitmapFactory
						.decodeFile(image.getPath()));
				Log.e("local", image.getAbsolutePath());
			} catch (Exception e) {
				Log.e("getThumbnail() on internal storage", e.getMessage());
			}
		}

		// Only logged. For example, /storage/x/code.png gives code.png, and a path with no slash
		// gives the whole path, since lastIndexOf returns -1 and -1 + 1 is 0.
		String str_filename = str_filepath.substring(str_filepath
				.lastIndexOf("/") + 1);
		Log.e("filename", str_filename);

		txtDateTime.setText(str_qrcode_date);
		txttype.setText(qr_gen_list.get(position).getType());
		Log.e("getType", qr_gen_list.get(position).getType());
		// Exact, case-sensitive match on the type name. EMAIL_ADDRESS and EMAIL share one icon,
		// LOCATION and GEO share another, and any other name, such as a lower-case sms, falls
		// through to the share icon.
		if(qr_gen_list.get(position).getType().equals("SMS")){
			imgtype.setImageResource(R.drawable.sms_qr_img);
		} else if(qr_gen_list.get(position).getType().equals("PHONE")){
			imgtype.setImageResource(R.drawable.telephone_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("EMAIL_ADDRESS")){
			imgtype.setImageResource(R.drawable.email_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("EMAIL")){
			imgtype.setImageResource(R.drawable.email_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("URI")){
			imgtype.setImageResource(R.drawable.weblink_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("PRODUCT")){
			imgtype.setImageResource(R.drawable.product_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("TEXT")){
			imgtype.setImageResource(R.drawable.text_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("WIFI")){
			imgtype.setImageResource(R.drawable.wifi_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("LOCATION")){
			imgtype.setImageResource(R.drawable.geo_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("CONTACT")){
			imgtype.setImageResource(R.drawable.contact_qr_img1);
		} else	if(qr_gen_list.get(position).getType().equals("GEO")){
			imgtype.setImageResource(R.drawable.geo_qr_img);
		} else	if(qr_gen_list.get(position).getType().equals("ADDRESSBOOK")){
			imgtype.setImageResource(R.drawable.address_qr_img);
		}else {
			imgtype.setImageResource(R.drawable.share);
		}
		txt_title.setText(qr_gen_list.get(position).getText());

		return vi;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView username;
		public TextView message;
		public ImageButton imgaddbtn;
	}
}
