/*
 * Builds QR codes from user input in one of six kinds (0 contact, 1 email, 2 location, 3 phone, 4
 * SMS, 5 text), saves each as a JPEG, and records it in the QRCODEGENRATE table. The chosen kind
 * is kept under the "QR_Type" preference key, written by the kind dialog and read again on every
 * click. setting_for_QR_TYPE reshapes the four input fields for that kind. The generate button
 * validates the input, builds the payload text and a QRCodeEncoder, and then calls
 * qr_genrate_store_in_database. The nested geocoding task runs the same save steps for a fetched
 * location. Fields such as str_string, qr_type_str_value and bndle carry state from the click
 * handler into the save.
 */
package com.galtevik.barcode.scan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.ClientProtocolException;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.QRCodeEncoder;
import com.galtevik.barcode.scan.data.CodeGenerateData;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppSharedPreference;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QrGenerateFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Contact uses all four fields, location uses the first two, and every other kind uses only
	 * the first; setting_for_QR_TYPE hides the rest.
	 */
	private EditText qrInput_1,qrInput_2,qrInput_3,qrInput_4;
	
	private TextView txt_QR_Type;
	
	private ImageView myImage,imgback;

	/**
	 * Row values for the update path, filled during the duplicate scan in the order id, text,
	 * type, current date, url and favourite flag of the matching entry.
	 */
	private String[] colsvalues;
	
	private String LOG_TAG = "GenerateQRCode";
	/**
	 * Raw field text captured at click time; each kind branch decides whether and when it is
	 * trimmed.
	 */
	private String qrInputText,qrInput_2_text,qrInput_3_text,qrInput_4_text;
	/**
	 * qr_type_str is handed to QRCodeEncoder, while qr_type_str_value is what gets stored in the
	 * type column and compared during the duplicate scan.
	 */
	private String qr_type_str;
	private String qr_type_str_value;

	private QRCodeEncoder qrCodeEncoder=null;
	
	private WebserviceCallTask_QR_Code_genrate task_qr_code;

	/**
	 * Reset to true on every click; only the email and phone checks can turn it false.
	 */
	private boolean valid_flag=true;
	/**
	 * Set when the duplicate scan finds a stored row with the same text and type, which selects
	 * update instead of insert.
	 */
	private boolean bdata;
	
	/**
	 * Written only from the geocoding result, then narrowed to float for the location bundle.
	 */
	public double latitude;
	public double longitute;
	
	/**
	 * The last rendered code. setting_for_QR_TYPE drops it and onDestroy recycles it.
	 */
	private Bitmap bitmap=null;

	/**
	 * Payload text encoded into the code; it is also the text compared against and stored in the
	 * database.
	 */
	private String str_string="";
	
	private ArrayList<CodeGenerateData> qr_gen_list;
	
	/**
	 * Cached copy of the "QR_Type" preference, refreshed in onCreateView, onClick and
	 * setting_for_QR_TYPE.
	 */
	private int qr_Type;

	/**
	 * Static, so every onCreate replaces the instance seen by all fragments of this class.
	 */
	public static AppSharedPreference qr_code_sharedPreference;
	
	/**
	 * Extra data passed to the encoder; it is built only for contact and location, and the other
	 * kinds pass null.
	 */
	private Bundle bndle;

	/**
	 * Id of the matching stored row, used as the argument of the update's id = ? clause.
	 */
	private Integer keyid;
	
	private TextView txt_close;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created here because onCreateView and setting_for_QR_TYPE read it, and they run after
		// onCreate.
		qr_code_sharedPreference=new AppSharedPreference(getActivity());
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.qr_genrate, null);
		
		getActivity().setTitle(this.getString(R.string.Generate_QR_Code));
		
		
		// Analytics failures are only logged, so the view is still built.
		try {
			QR_Constant_Data.set_firebase_analitics(getActivity(), "QR_Generate_Activity", "");
		} catch (Exception e) {
			Log.e("QR_Generate_Activity", e.toString());
		}
		
		try {
			String str_name = getClass().getSimpleName();
			Log.e("str_name", str_name);
		} catch (Exception e2) {
			Log.e("AnalyticsView", e2.toString());
		}
		
		txt_close=(TextView)root.findViewById(R.id.txt_close);
		txt_close.setOnClickListener(this);
		txt_close.setVisibility(View.VISIBLE);
		
		// Uses MainActivity's static floating button. If its option menu is expanded, it is
		// collapsed with the close animations and marked closed; any exception, such as these
		// statics not being set yet, is logged.
		try {
			MainActivity.fab.show();

			if (MainActivity.isFabOpen) {
				MainActivity.fab.startAnimation(MainActivity.rotate_backward);
				MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
				MainActivity.linearFABOptions.setClickable(false);
				MainActivity.isFabOpen = false;
			}
		}catch(Exception e)
		{
			Log.e("Exception", ""+e);
		}
		
		
		 // 5 is passed as the fallback, so text is the kind until the user picks another.
		 qr_Type=qr_code_sharedPreference.getInt("QR_Type", 5);
		
		qrInput_1 = (EditText)root.findViewById(R.id.qrInput_1);
		qrInput_2 = (EditText)root.findViewById(R.id.qrInput_2);
		qrInput_3 = (EditText)root.findViewById(R.id.qrInput_3);
		qrInput_4 = (EditText)root.findViewById(R.id.qrInput_4);

		
		myImage = (ImageView)root.findViewById(R.id.imageView1);
		imgback = (ImageView)root.findViewById(R.id.imgback);
		
		root.findViewById(R.id.ll_QR_Type).setOnClickListener(this);
		
		txt_QR_Type=(TextView)root.findViewById(R.id.txt_QR_Type);
		
		Button button1 = (Button)root.findViewById(R.id.button1);

		imgback.setOnClickListener(this);

		button1.setOnClickListener(this);
		
		// Runs last because it touches the views found above; onResume calls it again.
		setting_for_QR_TYPE();
		return root;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment clears the entered text and the shown image and reapplies
		// the stored kind.
		setting_for_QR_TYPE();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgback) {
			

			
		} else if (v.getId() == R.id.txt_close) {

		}  else if (v.getId() == R.id.ll_QR_Type) {
			open_qrtype_dailog();
		}  else if (v.getId() == R.id.button1) {
			
			{
				// getCurrentFocus can return null when nothing has focus; the resulting exception
				// is swallowed so generation continues.
				try
				{
					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.hideSoftInputFromWindow(
							getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e){}
				
				
				qrInputText=qrInput_1.getText().toString();

				qrInput_2_text=qrInput_2.getText().toString();
				qrInput_3_text=qrInput_3.getText().toString();
				qrInput_4_text=qrInput_4.getText().toString();
				
				 // Read again because the kind dialog may have changed the preference since the
				 // view was built.
				 qr_Type=qr_code_sharedPreference.getInt("QR_Type", 5);
				valid_flag=true;
				
				
				// Contact: all four values are trimmed, and only non-empty ones go into the bundle
				// under name, email, phone and postal.
				if(qr_Type==0)
				{
					qrInputText=qrInputText.trim();
					qrInput_2_text=qrInput_2_text.trim();
					qrInput_3_text=qrInput_3_text.trim();
					qrInput_4_text=qrInput_4_text.trim();
					
					qr_type_str="CONTACT_TYPE";
					qr_type_str_value="CONTACT";
					
					bndle = new Bundle();

					if (qrInputText != null && qrInputText.length() != 0) {
						bndle.putString("name",  qrInputText);
						Log.e("qrInputText.length()",""+qrInputText.length());
					}

					if (qrInput_2_text != null && qrInput_2_text.length() != 0) {
						bndle.putString("email",  qrInput_2_text);
					}

					if (qrInput_3_text != null && qrInput_3_text.length() != 0) {
						bndle.putString("phone",  qrInput_3_text);
					}

					if (qrInput_4_text != null && qrInput_4_text.length() != 0) {
						bndle.putString("postal",  qrInput_4_text);
					}
					
				}else if(qr_Type==1)
				{
					qr_type_str="EMAIL_TYPE";
					qr_type_str_value="EMAIL";
					
					// Validated before any trimming, so surrounding spaces make the pattern check
					// fail.
					valid_flag=isValidEmail(qrInputText);
					
				}
				else if(qr_Type==2)
				{
					// Location is checked twice: here for presence and number format, and again in
					// the second stage below.
					qrInputText=qrInputText.trim();
					qrInput_2_text=qrInput_2_text.trim();
					
					if(qrInputText!=null&&qrInputText.length()!=0&&qrInput_2_text!=null&&qrInput_2_text.length()!=0)
					{
						qr_type_str="LOCATION_TYPE";
						qr_type_str_value="LOCATION";
						
						bndle = new Bundle();
						// What is not a number is refused here.
						try {
							bndle.putFloat("LAT", Float.parseFloat(qrInputText));
							bndle.putFloat("LONG", Float.parseFloat(qrInput_2_text));
						} catch (NumberFormatException e) {
							Toast.makeText(getActivity(),this.getString(R.string.Please_enter_valid_Latitude),Toast.LENGTH_SHORT).show();
							return;
						}
					}else
					{
						Toast.makeText(getActivity(),this.getString(R.string.Please_enter_valid_Latitude),Toast.LENGTH_SHORT).show();
					}
					
				}
				else if(qr_Type==3)
				{
					qr_type_str="PHONE_TYPE";
					qr_type_str_value="PHONE";
					// As with email, the untrimmed text goes to Patterns.PHONE.
					valid_flag=isValidphone(qrInputText);
					
				}
				else if(qr_Type==4)
				{
					// SMS and text have no format check; the second stage only rejects empty
					// input.
					qr_type_str="SMS_TYPE";
					qr_type_str_value="SMS";
					
				}
				else if(qr_Type==5)
				{
					qr_type_str="TEXT_TYPE";
					qr_type_str_value="TEXT";
					
				}

				Log.e("valid_flag",""+valid_flag);
				// Second stage: build the payload string and encoder for the kind, then save and
				// display.
				if(valid_flag)
				{
					if(qr_Type==0)
					{
						str_string="";
						if(qrInputText!=null&&qrInputText.length()!=0)
						{
							str_string=qrInputText;
						}

						if(qrInput_2_text!=null&&qrInput_2_text.length()!=0)
						{
							str_string=str_string+"\n"+qrInput_2_text;
						}

						if(qrInput_3_text!=null&&qrInput_3_text.length()!=0)
						{
							str_string=str_string+"\n"+qrInput_3_text;
						}						

						if(qrInput_4_text!=null&&qrInput_4_text.length()!=0)
						{
							str_string=str_string+"\n"+qrInput_4_text;
						}						

						// Empty only when all four fields were blank, in which case nothing is
						// encoded.
						if(str_string.length()!=0&&str_string!=null)
						{
							str_string=str_string.trim();

							Log.e("str_string",""+str_string);

							qrCodeEncoder = new QRCodeEncoder(str_string,bndle,qr_type_str
									,BarcodeFormat.QR_CODE.toString(), 500);

							qr_genrate_store_in_database();

						}else
						{
							Toast.makeText(getActivity(),this.getString(R.string.Please_enter_valid_data),Toast.LENGTH_SHORT).show();
						}
						
						
					}else if(qr_Type==2)
					{
						// Both values already parsed in the first stage, so parseFloat here does
						// not throw. For example, "59.9" and "10.7" give the payload "59.9 10.7".
						qrInputText=qrInputText.trim();
						qrInput_2_text=qrInput_2_text.trim();
						if(qrInputText!=null&&qrInputText.length()!=0&&qrInput_2_text!=null&&qrInput_2_text.length()!=0)
						{
							str_string=qrInputText+" "+qrInput_2_text;
							qr_type_str="LOCATION_TYPE";
							qr_type_str_value="LOCATION";

							bndle = new Bundle();
							bndle.putFloat("LAT", Float.parseFloat(qrInputText));
							bndle.putFloat("LONG", Float.parseFloat(qrInput_2_text));

							qrCodeEncoder = new QRCodeEncoder(str_string,bndle,qr_type_str
									,BarcodeFormat.QR_CODE.toString(), 500);
							qr_genrate_store_in_database();
						}
						else
						{
							Toast.makeText(getActivity(),this.getString(R.string.Please_enter_valid_Latitude),Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						// Email, phone, SMS and text encode the trimmed first field alone with a
						// null bundle.
						qrInputText=qrInputText.trim();
						if(qrInputText!=null&&qrInputText.length()!=0)
						{
							str_string=qrInputText;
							qrCodeEncoder = new QRCodeEncoder(str_string,null,qr_type_str
									,BarcodeFormat.QR_CODE.toString(), 500);
							qr_genrate_store_in_database();

						}else
						{
							Toast.makeText(getActivity(),this.getString(R.string.Please_enter_valid_data),Toast.LENGTH_SHORT).show();
						}
						
					}
				}else
				{
					
					// Only email and phone can make valid_flag false, so these are the only
					// messages needed here.
					if(qr_Type==1)
					{
						Toast.makeText(getActivity(),this.getString(R.string.Please_enter_valid_email),Toast.LENGTH_SHORT).show();
					}
					else if(qr_Type==3)
					{
						Toast.makeText(getActivity(),this.getString(R.string.Please_enter_valid_phone_number),Toast.LENGTH_SHORT).show();
					}
					
					
				}
			}
			
		}
	}
	
	/**
	 * Opens the kind picker with the current kind's radio pre-checked. Each row stores its number
	 * in the preference, updates the label, syncs all six radios, reapplies the field layout and
	 * dismisses the dialog. The contact row dismisses before reapplying the layout; the other rows
	 * dismiss afterwards. Both orders complete within the same click.
	 */
	public void open_qrtype_dailog()
	{
		final Dialog dialog = new Dialog(getActivity());

		dialog.setContentView(R.layout.dailog_qrtype);

		LinearLayout ll_contact = (LinearLayout) dialog.findViewById(R.id.ll_contact_qrtype);

		LinearLayout ll_email = (LinearLayout) dialog.findViewById(R.id.ll_email_qrtype);

		LinearLayout ll_location = (LinearLayout) dialog.findViewById(R.id.ll_location_qrtype);

		LinearLayout ll_phone = (LinearLayout) dialog.findViewById(R.id.ll_phone_qrtype);

		LinearLayout ll_sms = (LinearLayout) dialog.findViewById(R.id.ll_sms_qrtype);

		LinearLayout ll_text = (LinearLayout) dialog.findViewById(R.id.ll_text_qrtype);

		final RadioButton ll_rb_email=(RadioButton)dialog.findViewById(R.id.ll_rb_email);

		final RadioButton ll_rb_contact=(RadioButton)dialog.findViewById(R.id.ll_rb_contact);

		final RadioButton ll_rb_location=(RadioButton)dialog.findViewById(R.id.ll_rb_location);

		final RadioButton ll_rb_phone=(RadioButton)dialog.findViewById(R.id.ll_rb_phone);

		final RadioButton ll_rb_sms=(RadioButton)dialog.findViewById(R.id.ll_rb_sms);

		final RadioButton ll_rb_text=(RadioButton)dialog.findViewById(R.id.ll_rb_text);

		// Local copy of the field as last refreshed, used only to pre-check a radio; values
		// outside 0 to 5 leave all unchecked.
		int qr_Type=this.qr_Type;

		if(qr_Type==0)
		{
			ll_rb_contact.setChecked(true);
		}else if(qr_Type==1)
		{
			ll_rb_email.setChecked(true);
		}else if(qr_Type==2)
		{
			ll_rb_location.setChecked(true);
		}
		else if(qr_Type==3)
		{
			ll_rb_phone.setChecked(true);
		}
		else if(qr_Type==4)
		{
			ll_rb_sms.setChecked(true);
		}
		else if(qr_Type==5)
		{
			ll_rb_text.setChecked(true);
		}

		ll_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				qr_code_sharedPreference.putInt("QR_Type", 0);

				txt_QR_Type.setText(getString(R.string.contact));

				dialog.dismiss();
				try
				{
					// Exceptions from reapplying the layout, for example after the view is gone,
					// are ignored so the radios are still synced.
					setting_for_QR_TYPE();
				}catch(Exception e)
				{

				}

				ll_rb_contact.setChecked(true);
				ll_rb_email.setChecked(false);
				ll_rb_location.setChecked(false);
				ll_rb_phone.setChecked(false);
				ll_rb_sms.setChecked(false);
				ll_rb_text.setChecked(false);

			}
		});


		ll_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				qr_code_sharedPreference.putInt("QR_Type",1);

				txt_QR_Type.setText(getString(R.string.email));

				ll_rb_contact.setChecked(false);
				ll_rb_email.setChecked(true);
				ll_rb_location.setChecked(false);
				ll_rb_phone.setChecked(false);
				ll_rb_sms.setChecked(false);
				ll_rb_text.setChecked(false);

				try
				{
					setting_for_QR_TYPE();
				}catch(Exception e)
				{

				}

				dialog.dismiss();
			}
		});

		ll_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				qr_code_sharedPreference.putInt("QR_Type", 2);

				txt_QR_Type.setText(getString(R.string.location));

				ll_rb_contact.setChecked(false);
				ll_rb_email.setChecked(false);
				ll_rb_location.setChecked(true);
				ll_rb_phone.setChecked(false);
				ll_rb_sms.setChecked(false);
				ll_rb_text.setChecked(false);

				try
				{
					setting_for_QR_TYPE();

				}catch(Exception e)
				{

				}

				dialog.dismiss();

			}
		});

		ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				qr_code_sharedPreference.putInt("QR_Type", 3);

				txt_QR_Type.setText(getString(R.string.phone));

				ll_rb_contact.setChecked(false);
				ll_rb_email.setChecked(false);
				ll_rb_location.setChecked(false);
				ll_rb_phone.setChecked(true);
				ll_rb_sms.setChecked(false);
				ll_rb_text.setChecked(false);

				try
				{
					setting_for_QR_TYPE();
				}catch(Exception e)
				{

				}

				dialog.dismiss();

			}
		});

		ll_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				qr_code_sharedPreference.putInt("QR_Type", 4);

				txt_QR_Type.setText(getString(R.string.SMS));

				ll_rb_contact.setChecked(false);
				ll_rb_email.setChecked(false);
				ll_rb_location.setChecked(false);
				ll_rb_phone.setChecked(false);
				ll_rb_sms.setChecked(true);
				ll_rb_text.setChecked(false);

				try
				{
					setting_for_QR_TYPE();
				}catch(Exception e)
				{

				}

				dialog.dismiss();

			}
		});

		ll_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				qr_code_sharedPreference.putInt("QR_Type", 5);

				txt_QR_Type.setText(getString(R.string.Text));

				ll_rb_contact.setChecked(false);
				ll_rb_email.setChecked(false);
				ll_rb_location.setChecked(false);
				ll_rb_phone.setChecked(false);
				ll_rb_sms.setChecked(false);
				ll_rb_text.setChecked(true);

				try

				{
					setting_for_QR_TYPE();
				}catch(Exception e)
				{

				}

				dialog.dismiss();

			}
		});

		dialog.show();

	}
	/**
	 * Needs qrCodeEncoder, str_string and qr_type_str_value set by onClick. It renders the bitmap,
	 * writes it to a timestamp-named JPEG in QR_Constant_Data.direct_icon, then inserts a new row
	 * or refreshes the date of an existing one with the same text and type. The image is shown
	 * even if the file or database step fails.
	 */
	protected void qr_genrate_store_in_database() {


		try {
			
			bitmap = qrCodeEncoder.encodeAsBitmap();
			
			
			
			try {
				// The file name and the stored date come from two shared formatters applied to the
				// current time.
				String str_filedate = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));

				String system_Date = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));


				File mypath = new File(QR_Constant_Data.direct_icon, str_filedate + ".jpg");
				Log.e("load mypath", mypath.toString());
				FileOutputStream fos;

				fos = new FileOutputStream(mypath);

				BufferedOutputStream bos = new BufferedOutputStream(fos);

				// Compressed at quality 100 into memory first, then the whole byte array is
				// written through the buffered stream.
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
				byte[] b1 = baos1.toByteArray();

				bos.write(b1);
				bos.flush();
				bos.close();

				qr_gen_list=new ArrayList<CodeGenerateData>();

				// Read() comes before the list is fetched and QR_Constant_Data.db is closed
				// afterwards; each Write() below is paired with a close the same way.
				QR_Constant_Data.sql_qr_genrate.Read();

				qr_gen_list=QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();

				QR_Constant_Data.db.close();

				bdata=false;

				// Matching ignores case on both text and type, and the loop does not stop early,
				// so the last match wins. For example, a stored "HELLO"/"TEXT" row matches new
				// input "hello" of kind text.
				if(!qr_gen_list.isEmpty())
				{
					for(int i=0; i<qr_gen_list.size(); i++)
					{
						if(qr_gen_list.get(i).getText().equalsIgnoreCase(str_string)&&qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value))
						{
							bdata=true;
							keyid=qr_gen_list.get(i).getId();
							// Keeps the stored text, type, url and favourite flag and replaces
							// only the date, so the path of the JPEG just written is not recorded
							// for an existing entry.
							colsvalues=new String[]{String.valueOf(qr_gen_list.get(i).getId()),qr_gen_list.get(i).getText(),qr_gen_list.get(i).getType(),system_Date,qr_gen_list.get(i).getUrl(),qr_gen_list.get(i).getFav_item()};


						}

					}

				}

				if(bdata)
				{
					QR_Constant_Data.sql_qr_genrate.Write();;

					// Updates the single row whose id equals keyid, with column names taken from
					// QR_Constant_Data.str_qr_code_gen_cols.
					QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id" +" = ?", new String[] { String.valueOf(keyid)});
					QR_Constant_Data.db.close();

					Log.e("bdata", ""+bdata);
					Log.e("bdata", ""+bdata);

				}else
				{
					QR_Constant_Data.sql_qr_genrate.Write();
					// NULL goes in the first column and a literal 0 in the last, with text, type,
					// date and the absolute JPEG path bound in between.
					QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);",
							new Object[] { str_string, qr_type_str_value, system_Date, mypath.getAbsolutePath() });
					QR_Constant_Data.db.close();

				}

			} catch (Exception e) {
				// File and database errors end up here, so a failed save still falls through to
				// showing the image.
				Log.e("Exception Error:- ", ""+e.toString());
			}
			
			
			
			
			// Reached only when encoding succeeded; a WriterException skips the display.
			myImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
			Log.e("WriterException Error:- ", ""+e.toString());
		}
	}
	
	
	
	/**
	 * Fetches geocoding JSON for the text in qrInputText on a background thread. onPostExecute
	 * then reads the first result's coordinates, builds a location encoder and repeats the save
	 * steps of qr_genrate_store_in_database inline, comparing and storing qrInputText instead of
	 * str_string.
	 */
	private class WebserviceCallTask_QR_Code_genrate extends AsyncTask<String, Void, JSONObject> {

		
		@Override
		protected void onPreExecute() {
			
		}

		
		@Override
		protected JSONObject doInBackground(String... params) {
			StringBuilder sb = new StringBuilder();

			try {
				// Rewrites the shared field itself, so "Main St" becomes "Main%20St" in the
				// request and also in the encoded text and the stored row.
				qrInputText = qrInputText.replaceAll(" ", "%20");
				HttpPost httppost = new HttpPost(
						"http://maps.google.com/maps/api/geocode/json?address="
								+ qrInputText + "&sensor=false");
				HttpClient client = new DefaultHttpClient();

				sb = new StringBuilder();

				HttpResponse response = client.execute(httppost);
				HttpEntity entity = response.getEntity();

				InputStream in = entity.getContent();

				int b;
				// Each byte read becomes one char of the response text.
				while ((b = in.read()) != -1)
					sb.append((char) b);

			} catch (ClientProtocolException e) {
				Log.e("IOException doinback", ""+e.toString());
			} catch (IOException e) {
				Log.e("IOException doinback", ""+e.toString());
			}

			// After a network failure sb is empty, parsing fails, and an empty object is returned.
			// Its missing "results" key then throws in onPostExecute, so nothing is saved.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = new JSONObject(sb.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("JSONException doinback", ""+e.toString());
				
			}

			return jsonObject;
		}

		
		@Override
		protected void onPostExecute(JSONObject result) {
			task_qr_code.cancel(true);
			if (result != null) {
				try {
					// Reads results[0].geometry.location. An empty results array or missing key
					// throws JSONException, which is caught below and skips encoding and saving.
					longitute = ((JSONArray) result.get("results"))
							.getJSONObject(0).getJSONObject("geometry")
							.getJSONObject("location").getDouble("lng");

					latitude = ((JSONArray) result.get("results"))
							.getJSONObject(0).getJSONObject("geometry")
							.getJSONObject("location").getDouble("lat");

					Log.e("longitute", ""+longitute);
					Log.e("latitude", ""+latitude);
					
					qr_type_str="LOCATION_TYPE";
					qr_type_str_value="LOCATION";
					
					bndle = new Bundle();
					bndle.putFloat("LAT", (float)latitude);
					bndle.putFloat("LONG", (float)longitute);
					
						

					// 300 is passed here, whereas the click path passes 500.
					qrCodeEncoder = new QRCodeEncoder(qrInputText,bndle,qr_type_str
							,BarcodeFormat.QR_CODE.toString(), 300);

					
					try {
						
						bitmap = qrCodeEncoder.encodeAsBitmap();
						
						
						
						try {
							String str_filedate = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));

							String system_Date = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));


							File mypath = new File(QR_Constant_Data.direct_icon, str_filedate + ".jpg");
							Log.e("load mypath", mypath.toString());
							FileOutputStream fos;

							fos = new FileOutputStream(mypath);

							BufferedOutputStream bos = new BufferedOutputStream(fos);

							ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
							byte[] b1 = baos1.toByteArray();

							bos.write(b1);
							bos.flush();
							bos.close();

							qr_gen_list=new ArrayList<CodeGenerateData>();

							QR_Constant_Data.sql_qr_genrate.Read();

							qr_gen_list=QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();

							QR_Constant_Data.db.close();

							bdata=false;

							if(!qr_gen_list.isEmpty())
							{
								for(int i=0; i<qr_gen_list.size(); i++)
								{
									// Same case-insensitive text and type match as the click path,
									// but against the space-escaped qrInputText.
									if(qr_gen_list.get(i).getText().equalsIgnoreCase(qrInputText)&&qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value))
									{
										bdata=true;
										keyid=qr_gen_list.get(i).getId();
										colsvalues=new String[]{String.valueOf(qr_gen_list.get(i).getId()),qr_gen_list.get(i).getText(),qr_gen_list.get(i).getType(),system_Date,qr_gen_list.get(i).getUrl(),qr_gen_list.get(i).getFav_item()};


									}

								}

							}

							if(bdata)
							{
								QR_Constant_Data.sql_qr_genrate.Write();;

								QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id" +" = ?", new String[] { String.valueOf(keyid)});
								QR_Constant_Data.db.close();

								Log.e("bdata", ""+bdata);
								Log.e("bdata", ""+bdata);

							}else
							{
								QR_Constant_Data.sql_qr_genrate.Write();
								QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);",
										new Object[] { qrInputText, qr_type_str_value, system_Date, mypath.getAbsolutePath() });
								QR_Constant_Data.db.close();

							}

						} catch (Exception e) {
							Log.e("Exception Error:- ", ""+e.toString());
						}
						
						
						
						
						myImage.setImageBitmap(bitmap);
					} catch (WriterException e) {
						e.printStackTrace();
						Log.e("WriterException Error:- ", ""+e.toString());
					}
					
					

					
				} catch (JSONException e1) {
					Log.e("JSONException", ""+e1.toString());
				}
			}
		}
	}

	/**
	 * Rereads the kind, clears all inputs and the shown image, then sets the label, keyboard type,
	 * hints and visibility for that kind. The first field is never hidden; the others are shown
	 * only for contact (three) and location (the second).
	 */
	protected void setting_for_QR_TYPE() {
		qr_Type=qr_code_sharedPreference.getInt("QR_Type", 5);
		
		qrInput_1.setText("");
		qrInput_2.setText("");
		qrInput_3.setText("");
		qrInput_4.setText("");
		
		// The reference is dropped without recycling, and passing null clears the image view.
		if (bitmap!=null)
			bitmap=null;
		
		myImage.setImageBitmap(bitmap);
		
		if(qr_Type==0)
		{
			txt_QR_Type.setText(this.getString(R.string.contact));
			qrInput_1.setInputType(InputType.TYPE_CLASS_TEXT);
			qrInput_2.setInputType(InputType.TYPE_CLASS_TEXT);
			qrInput_3.setInputType(InputType.TYPE_CLASS_PHONE);
			qrInput_4.setInputType(InputType.TYPE_CLASS_TEXT);
			
			qrInput_1.setHint(this.getString(R.string.Name));
			qrInput_2.setHint(this.getString(R.string.Email_address));
			qrInput_3.setHint(this.getString(R.string.Phone_number));
			qrInput_4.setHint(this.getString(R.string.Address));

			qrInput_2.setVisibility(View.VISIBLE);
			qrInput_3.setVisibility(View.VISIBLE);
			qrInput_4.setVisibility(View.VISIBLE);
			
		}
		else if(qr_Type==1)
		{
			txt_QR_Type.setText(this.getString(R.string.email));
			qrInput_1.setHint(this.getString(R.string.Email_address));
			qrInput_1.setInputType(InputType.TYPE_CLASS_TEXT);
			
			qrInput_2.setVisibility(View.GONE);
			qrInput_3.setVisibility(View.GONE);
			qrInput_4.setVisibility(View.GONE);
		}
		else if(qr_Type==2)
		{
			txt_QR_Type.setText(this.getString(R.string.location));
			
			// Signed decimal keyboard, so negative coordinates such as -33.86 can be typed.
			qrInput_1.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
			qrInput_2.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
			
			qrInput_1.setHint(this.getString(R.string.latitude));
			qrInput_2.setHint(this.getString(R.string.longitude));

			qrInput_2.setVisibility(View.VISIBLE);
			qrInput_3.setVisibility(View.GONE);
			qrInput_4.setVisibility(View.GONE);
		}
		else if(qr_Type==3)
		{
			
			txt_QR_Type.setText(this.getString(R.string.phone));
			
			qrInput_1.setHint(this.getString(R.string.Phone_number));
			qrInput_1.setInputType(InputType.TYPE_CLASS_PHONE);
			
			qrInput_2.setVisibility(View.GONE);
			qrInput_3.setVisibility(View.GONE);
			qrInput_4.setVisibility(View.GONE);
		}
		else if(qr_Type==4)
		{
			txt_QR_Type.setText(this.getString(R.string.SMS));
			qrInput_1.setInputType(InputType.TYPE_CLASS_TEXT);
			qrInput_1.setHint(this.getString(R.string.SMS));

			qrInput_2.setVisibility(View.GONE);
			qrInput_3.setVisibility(View.GONE);
			qrInput_4.setVisibility(View.GONE);
		}
		else if(qr_Type==5)
		{
			txt_QR_Type.setText(this.getString(R.string.Text));
			qrInput_1.setInputType(InputType.TYPE_CLASS_TEXT);
			qrInput_1.setHint(this.getString(R.string.Text));

			qrInput_2.setVisibility(View.GONE);
			qrInput_3.setVisibility(View.GONE);
			qrInput_4.setVisibility(View.GONE);
		}
			

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the encoder and recycles the last bitmap.
		if(qrCodeEncoder!=null)
		{
			qrCodeEncoder=null;
		}
		if(bitmap!=null)
		{
			bitmap.recycle();
			bitmap=null;
		}
		
	}
	
	public final static boolean isValidEmail(CharSequence target) {
		if (target == null)
			return false;
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Whole-sequence match against Patterns.PHONE; null returns false.
	 */
	public final static boolean isValidphone(CharSequence target) {
		if (target == null)
			return false;
		return Patterns.PHONE.matcher(target).matches();
	}
}
