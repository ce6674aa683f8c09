/*
 * Holds app-wide shared state and helpers for generated codes: date formats, database, table and
 * column names, the open database handle and helper, and the folders codes are saved in. The
 * folder methods pick a location by Android version, create the folder if needed and also store it
 * in a static field. createFolder_sd_card builds on direct_sd, so direct_sd_card must run before
 * it. zipFile packs a list of files into one archive and then offers it through a share chooser.
 */
package com.galtevik.barcode.scan.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtevik.barcode.scan.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class QR_Constant_Data {
	/**
	 * Size of both the input buffer and each read-and-write chunk in zipFile.
	 */
	private static final int BUFFER_SIZE = 2048;

	/**
	 * SimpleDateFormat is not thread-safe, so these shared instances suit one thread. hh is the
	 * 24-hour clock, so 14:05:09 and 02:05:09 stay apart.
	 */
	public static SimpleDateFormat simpleDateFormat_filename = new SimpleDateFormat(
			"MM_dd_yyyy_HH_mm_ss");

	/**
	 * Pattern for every last-modified time shown in the lists and folder entries built by the
	 * adapter and the helper.
	 */
	public static SimpleDateFormat simpleDateFormat_full = new SimpleDateFormat(
			"dd-MM-yyyy HH:mm:ss");

	public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"dd-MM-yyyy");

	public static SimpleDateFormat simpleDateFormat_yyyy_dd_mm = new SimpleDateFormat(
			"yyyy-dd-MM hh:mm:ss");

	/**
	 * Set by createFolder_sd_card to the last folder it made.
	 */
	public static File direct_folder;
	/**
	 * Set by direct_sd_card; createFolder_sd_card resolves new folders inside it.
	 */
	public static File direct_sd;

	public static File direct_icon;

	public static final String dbName = "qrgenrate.db";
	public static final String Table_QRCODE = "QRCODEGENRATE";
	public static final String Table_BULK_QRCODE = "BULK_QRCODES";

	public static final String ID = "id";
	public static final String text = "text";
	public static final String type = "type";
	public static final String date = "date";
	public static final String url = "url";
	public static final String favorite_item = "fav_item";

	/**
	 * The one shared open database. insert, update, delete and create_table in
	 * QRGenrateMySqlOpenHelper all act on it, and its query methods reassign and close it.
	 */
	public static SQLiteDatabase db = null;
	public static QRGenrateMySqlOpenHelper sql_qr_genrate = null;

	/**
	 * Column names in the index order that insert and update pair with values; the bulk table uses
	 * the same six names.
	 */
	public static String[] str_qr_code_gen_cols = { ID, text, type, date, url,
			favorite_item
	};

	public static String[] str_bulk_qr_code_gen_cols = { ID, text, type, date,
			url, favorite_item
	};

	public static String aApp_link = "http://goo.gl/example";
	public static String PRO_link = "https://play.google.com/store/apps/details?id=com.example.batterysaver.pro";

	public static int screenwidth;
	public static int screenheight;

	/**
	 * From Android 10 on, the folder is iconsimages inside the public Downloads directory; earlier
	 * it is inside the app's private files directory. mkdir makes only the last level and its
	 * result is not checked, so the returned File is not guaranteed to exist.
	 */
	public static File direct_icon_files(Activity ctx) {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			String downloadsDirectoryPath = Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS).toString();
			direct_icon = new File(downloadsDirectoryPath, "iconsimages");
		} else {
			direct_icon = new File(ctx.getFilesDir(), "iconsimages");
		}
		if (!direct_icon.exists()) {
			direct_icon.mkdir();
		}
		return direct_icon;
	}

	/**
	 * From Android 10 on, the folder is BULKLQRCODE inside public Downloads; earlier it is a
	 * folder named after the app_name string at the external storage root. The result is also
	 * stored in direct_sd for createFolder_sd_card.
	 */
	public static File direct_sd_card(Activity ctx) {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			String downloadsDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
			direct_sd = new File(downloadsDirectoryPath, "BULKLQRCODE");
		} else {
			direct_sd = new File(Environment.getExternalStorageDirectory(),ctx.getResources().getString(R.string.app_name));
		}
		if (!direct_sd.exists()) {
			direct_sd.mkdir();
		}
		return direct_sd;
	}

	/**
	 * Makes foldername inside direct_sd and stores it in direct_folder; ctx is not used. If
	 * direct_sd is still null, the name resolves as a relative path, so direct_sd_card should run
	 * first.
	 */
	public static File createFolder_sd_card(Activity ctx, String foldername) {
		direct_folder = new File(direct_sd, foldername);
		if (!direct_folder.exists()) {
			direct_folder.mkdir();
		}
		return direct_folder;
	}

	/**
	 * The action parameter is left out when click is empty or a single space, while screen_name is
	 * always sent. Any failure, including a null click, is caught and logged instead of thrown.
	 */
	public static void set_firebase_analitics(Context c, String tag, String click) {
		try {
			FirebaseAnalytics toTrack = FirebaseAnalytics.getInstance(c);

			Bundle bundle = new Bundle();
			if (!click.equalsIgnoreCase("") && !click.equalsIgnoreCase(" ")) {
				bundle.putString("action", click);
			}
			bundle.putString("screen_name", tag);

			toTrack.logEvent("battery_event", bundle);

		} catch (Exception e) {
			Log.e("set_firebase_analitics AnalyticsView", e.toString());
		}
	}

	/**
	 * Each file becomes one entry named after the text following its last slash, so
	 * /a/b/code_1.png is stored as code_1.png. A file that cannot be opened, or a second file with
	 * the same name, raises an exception inside the loop that is logged, and that file is skipped.
	 * The share starts only after the archive is closed, so the attachment is complete.
	 */
	public static void zipFile(String[] files, String zipFile, Context con)
			throws IOException {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile)));
		try {
			byte data[] = new byte[BUFFER_SIZE];

			for (int i = 0; i < files.length; i++) {
				BufferedInputStream origin = null;

				try {
					FileInputStream fi = new FileInputStream(files[i]);
					origin = new BufferedInputStream(fi, BUFFER_SIZE);
					ZipEntry entry = new ZipEntry(files[i].substring(files[i]
							.lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;

					// Copies in chunks of up to BUFFER_SIZE bytes: a 5000-byte file is written as
					// 2048, 2048 and 904 bytes. The next putNextEntry or the final close ends the
					// entry.
					while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
						out.write(data, 0, count);
					}
				} catch (Exception ex) {
					Log.e("FileInputStream", "" + ex.toString());
				} finally {
					if (origin != null) {
						origin.close();
					}
				}
			}
		} finally {
			out.close();
		}
		manageSend(con, new File(zipFile).getAbsolutePath());
	}

	/**
	 * From Android 7 on, the file is shared through a FileProvider content URI for the fixed
	 * authority. On older versions, or if that call throws, as for a file outside the provider's
	 * configured paths, a file URI is used instead. The chooser opens only if some app resolves
	 * the intent; otherwise nothing happens, and any exception is logged.
	 */
	private static void manageSend(Context con, String filename) {
		try {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setData(Uri.parse("mailto:"));

			email.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			String str_app_provider = "com.galtevik.barcode.scan.fileprovider";
			Log.e("fop.write str_app_provider ", str_app_provider);
			String internal_Filepath = "";
				if (!TextUtils.isEmpty(filename)) {
					internal_Filepath = filename;
					Log.e("fop.write filename ", internal_Filepath);
				}

			Uri uri = null;
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = FileProvider.getUriForFile(con,
							str_app_provider,
							new File(filename));
				} else {
					uri = Uri.parse("file://"
							+ new File(filename).getAbsolutePath());
				}
			} catch (Exception e) {
				uri = Uri.parse("file://"
						+ new File(filename).getAbsolutePath());
			}

			if (uri != null) {
				Log.e("fop.write filename uri ", uri.getPath());
			}

			email.setType("application/zip");

			// only when an app can handle the share intent
			if (email.resolveActivity(con.getPackageManager()) != null) {
				String str_subj = con.getString(R.string.app_name);
				email.putExtra(Intent.EXTRA_SUBJECT, str_subj);
				email.putExtra(Intent.EXTRA_STREAM, uri);
				email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				email.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				con.startActivity(Intent.createChooser(email, "Email:"));
			}
		} catch (Exception e) {
			Log.e("fop.write intent ", e.toString());
		}
	}
}
