/*
 * Takes one email address, checks it against Android's email pattern, encodes it as a QR code,
 * saves the image as a JPEG and records it in the QRCODEGENRATE table, then opens
 * QRGenerateDetailsActivity for that record. The Generate handler sets str_string,
 * qr_type_str_value and qrCodeEncoder before it calls qr_genrate_store_in_database. That method
 * reads those fields and leaves the saved row, or null on failure, in qr_code_generate. Saving an
 * address already stored with type EMAIL, ignoring case, refreshes that row's date instead of
 * adding a new row.
 */
package com.galtevik.barcode.scan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.data.CodeGenerateData;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.ramadan.muslim.qibla.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class EmailQRTypeActivity extends AppCompatActivity implements View.OnClickListener {

	private QRCodeEncoder qrCodeEncoder = null;
	/**
	 * Never assigned in this class, so the encoder is given null for its bundle argument.
	 */
	private Bundle bndle;
	private String qr_type_str,qr_type_str_value,qrInputText;
	private ImageView myImage;
	private EditText qrInput_1;
	private String[] colsvalues;
	/**
	 * bdata turns true once a stored row matches and nothing here resets it; valid_flag is
	 * overwritten by each click's email check.
	 */
	private boolean bdata, valid_flag=true;

	private Integer keyid;
	/**
	 * The address that is encoded, stored and matched against existing rows; it keeps its value as
	 * a field between clicks.
	 */
	private String str_string = "";
	private CodeGenerateData qr_code_generate;
	private ArrayList<CodeGenerateData> qr_gen_list;
private LinearLayout adContainerView;
	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generate_qrtype);
		try {
			AppAdmob.Companion.checkInterstitialAdTimer(this, this);
		} catch (Exception e) {
			Log.e("checkInterstitialAdTimer "," :: "+e);
		}
		try {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(ContextCompat.getColor(EmailQRTypeActivity.this, R.color.dark_theme));
		} catch (Exception e) {
			AppLog.e("Exception" + e);
		}
		// Hides the keyboard when the screen opens; getCurrentFocus() can be null at this point,
		// in which case the exception is only logged.
		try {
			InputMethodManager imm = (InputMethodManager)   getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			AppLog.e("Exception" + e);
		}
		qrInput_1 = (EditText) findViewById(R.id.qrInput_1);
		Button btn_generate = (Button) findViewById(R.id.GenerateBTN);
		ImageView qr_icon = (ImageView)findViewById(R.id.create_qr_icon);
		myImage = (ImageView) findViewById(R.id.imageView1);
		qr_icon.setImageResource(R.drawable.email_qr_img);
		qrInput_1.setHint(R.string.Email_address);

		// The cursor stays hidden until the field is tapped, when onClick shows it.
		qrInput_1.setCursorVisible(false);
		qrInput_1.setOnClickListener(this);
		try {
			MainActivity.fab.hide();
			if (MainActivity.isFabOpen) {
				MainActivity.fab.startAnimation(MainActivity.rotate_backward);
				MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
				MainActivity.linearFABOptions.setClickable(false);

				MainActivity.isFabOpen = false;
			}
		} catch (Exception e) {
			Log.e("Exception", "" + e);
		}
		TextView textitleview = (TextView) findViewById(R.id.txtinfoname);
		textitleview.setText(getString(R.string.email));
		textitleview.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));
		ImageView arow = (ImageView) findViewById(R.id.imgback_details);
		arow.setVisibility(View.VISIBLE);
		adContainerView = findViewById(R.id.ad_view_container);
		loadBanner();
		arow.setOnClickListener(view -> {
			onBackPressed();
		});

		btn_generate.setOnClickListener(v -> {
			try {
				InputMethodManager imm = (InputMethodManager)   getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				AppLog.e("Exception" + e);
			}

			// The input is not trimmed, so a leading or trailing space makes the pattern check
			// fail.
			qrInputText = qrInput_1.getText().toString();
			qr_type_str="EMAIL_TYPE";
			qr_type_str_value="EMAIL";
			// An invalid address shows a message and the save below is skipped, so no image or row
			// is written.
			valid_flag=isValidEmail(qrInputText);
			if(!valid_flag) {
				Toast.makeText(EmailQRTypeActivity.this, getString(R.string.Please_enter_valid_email), Toast.LENGTH_SHORT).show();
			}
			if (valid_flag) {
				if (qrInputText != null && (qrInputText.length() != 0)) {
					str_string = qrInputText;
				}
				qrCodeEncoder = new QRCodeEncoder(str_string,
						bndle, qr_type_str, BarcodeFormat.QR_CODE.toString(), 500);

				qr_genrate_store_in_database();
				// Nothing was saved when encoding, the image or the row failed: say so and stay here.
				if (qr_code_generate == null) {
					Toast.makeText(EmailQRTypeActivity.this, "Failed to save the QR code.", Toast.LENGTH_SHORT).show();
					return;
				}
				int pos = -1;
				int num = qr_gen_list.indexOf(pos);
				// Passes the saved row's fields to the details screen; finish() removes this form
				// from the back stack before the new screen starts.
				Bundle bundle = new Bundle();
				bundle.putInt("position", num);
				bundle.putInt("Id", qr_code_generate.getId());
				bundle.putString("Text", qr_code_generate.getText());
				bundle.putString("Type", qr_code_generate.getType());
				bundle.putString("Date", qr_code_generate.getDate());
				bundle.putString("Url", qr_code_generate.getUrl());
				bundle.putString("fev_item", qr_code_generate.getFav_item());
				Log.e("Type", ":::" + qr_code_generate.getType());
				Intent intent = new Intent(EmailQRTypeActivity.this, QRGenerateDetailsActivity.class);
				intent.putExtras(bundle);
				finish();
				startActivity(intent);

			}
		});
	}

	/**
	 * Same flow as the other generator screens: encode, write a timestamp-named JPEG, read all
	 * rows, then update the date of a matching row or insert a new one. A WriterException or any
	 * exception in the file or database steps leaves qr_code_generate null; the bitmap is still
	 * shown if encoding succeeded.
	 */
	protected void qr_genrate_store_in_database() {
		Bitmap bitmap;
		try {
			bitmap = qrCodeEncoder.encodeAsBitmap();
			qr_code_generate = new CodeGenerateData();
			try {

				String formattedDate_filename = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));
				String formattedDate = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));

				File dir =QR_Constant_Data.direct_icon;
				File mypath = new File(dir, formattedDate_filename + ".jpg");
				Log.e("load mypath", mypath.toString());
				FileOutputStream fos;
				fos = new FileOutputStream(mypath);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The JPEG is compressed into memory first and then written to the file in one
				// call.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] byteArray = baos.toByteArray();
				bos.write(byteArray);
				bos.flush();
				bos.close();
				qr_gen_list = new ArrayList<>();
				QR_Constant_Data.sql_qr_genrate.Read();
				qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
				QR_Constant_Data.db.close();
				if (!qr_gen_list.isEmpty()) {
					for (int i = 0; i < qr_gen_list.size(); i++) {

						// A match needs the same text and the type EMAIL, both compared ignoring
						// case; the last matching row wins.
						if (qr_gen_list.get(i).getText().equalsIgnoreCase(str_string) ) {
							if(qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value)) {

								bdata = true;
								qr_code_generate = qr_gen_list.get(i);
								keyid = qr_gen_list.get(i).getId();
								// Only the date changes in the update values, so the row keeps its
								// original image path and favourite flag.
								colsvalues = new String[]{String.valueOf(qr_gen_list.get(i).getId()),
										qr_gen_list.get(i).getText(), qr_gen_list.get(i).getType(),
										formattedDate, qr_gen_list.get(i).getUrl(), qr_gen_list.get(i).getFav_item()};

							}
						}
					}
				}
				if(bdata){
					QR_Constant_Data.sql_qr_genrate.Write();
					QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id" + " = ?", new String[]{String.valueOf(keyid)});
					QR_Constant_Data.db.close();
					Log.e("bdata", "" + bdata);

					Log.e("bdata", "" + bdata);
				}else {

					qr_code_generate = new CodeGenerateData();
					qr_code_generate.setText(str_string);
					qr_code_generate.setType(qr_type_str_value);
					qr_code_generate.setDate(formattedDate);
					qr_code_generate.setUrl(mypath.getAbsolutePath());
					qr_code_generate.setFav_item("0");
					QR_Constant_Data.sql_qr_genrate.Write();
					// Id NULL lets the database assign it, and the favourite column starts at 0;
					// getMaxID below reads the id back for the details screen.
					QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);", new Object[]{str_string, qr_type_str_value, formattedDate, mypath.getAbsolutePath()});
					QR_Constant_Data.db.close();
					int getlastid = QR_Constant_Data.sql_qr_genrate.getMaxID();
					qr_code_generate.setId(getlastid);
				}
			} catch (Exception e) {
				Log.e("Exception Error:- ", "" + e);
				qr_code_generate = null;
			}
			myImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
			Log.e("WriterException Error:- ", "" + e);
			qr_code_generate = null;
		}

	}


	public static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return (false);
		} else {
			return (Patterns.EMAIL_ADDRESS.matcher(target).matches());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the email field is registered with this listener; tapping it reveals its cursor.
		if (v.getId() == R.id.qrInput_1) {
			qrInput_1.setCursorVisible(true);
		}
	}

	/**
	 * Fills ad_view_container with a banner; a failure is logged and the form works without it.
	 */
	private void loadBanner() {
		try {
			AppAdmob.Companion.loadBannerAds(this,adContainerView);
		}catch (Exception e){
			Log.e("banner ads Exception",e.toString());
		}
	}
}
