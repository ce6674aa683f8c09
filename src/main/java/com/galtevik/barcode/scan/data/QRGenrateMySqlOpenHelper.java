/*
 * Wraps a SQLite database of generated code records and also lists bulk-code folders and files on
 * disk. The open database lives in the static QR_Constant_Data.db, which every insert, update,
 * delete and create_table call writes through, so Read or Write must have opened it first. Each
 * query method opens the database, reads all matching rows into a new list of CodeGenerateData or
 * FavouriteData newest id first, then closes both the cursor and that shared handle. The folder
 * methods touch only the file system and return null for a missing or empty directory.
 */
package com.galtevik.barcode.scan.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class QRGenrateMySqlOpenHelper extends SQLiteOpenHelper {

	/**
	 * Each query fills a new list, so a second call on one helper returns the current rows once.
	 */
	private ArrayList<CodeGenerateData> qr_gen_List = new ArrayList<CodeGenerateData>();
	private ArrayList<CodeGenerateData> bulk_qr_gen_List = new ArrayList<CodeGenerateData>();
	private ArrayList<FavouriteData> fevoritesitem = new ArrayList<FavouriteData>();
	/**
	 * Kept with database_version so Read and Write can build a second helper on the same database
	 * file and version.
	 */
	private final String database_name;
	private final int database_version;
	private final Context context;

	public QRGenrateMySqlOpenHelper(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbName, factory, version);
		this.context = context;
		this.database_name = dbName;
		this.database_version = version;
	}

	/**
	 * Builds a new helper for the same database, publishes it in QR_Constant_Data.sql_qr_genrate
	 * and opens a writable handle into QR_Constant_Data.db. It returns this, not the new helper,
	 * so chained calls still run on this instance while the static handle belongs to the other
	 * one.
	 */
	public QRGenrateMySqlOpenHelper Read() {
		QR_Constant_Data.sql_qr_genrate = new QRGenrateMySqlOpenHelper(context,
				database_name, null, database_version);
		QR_Constant_Data.db = QR_Constant_Data.sql_qr_genrate
				.getWritableDatabase();
		return this;
	}

	/**
	 * Same as Read except the handle comes from getReadableDatabase, which still gives a writable
	 * database unless it can only be opened read-only.
	 */
	public QRGenrateMySqlOpenHelper Write() {
		QR_Constant_Data.sql_qr_genrate = new QRGenrateMySqlOpenHelper(context,
				database_name, null, database_version);
		QR_Constant_Data.db = QR_Constant_Data.sql_qr_genrate
				.getReadableDatabase();
		return this;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Foreign key enforcement is a per-connection setting in SQLite, so it is turned on at
		// each open, for writable handles only.
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the file is first created, inside the framework's open call. It creates no
		// tables and only publishes the handle, so tables come from create_table calls made
		// afterwards.
		QR_Constant_Data.db = db;
	}

	/**
	 * Runs the given SQL on the shared static handle, which must be open, as after Read or Write;
	 * each query method leaves it closed.
	 */
	public void create_table(String sql) {
		QR_Constant_Data.db.execSQL(sql);
	}

	/**
	 * cols and value pair by index and the loop runs over value.length. With the six-name
	 * str_qr_code_gen_cols and five values, fav_item is simply not set, while more values than
	 * names throws ArrayIndexOutOfBoundsException. Every value is stored as a string.
	 */
	public void insert(String tablename, String[] cols, String[] value) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < value.length; i++) {
			values.put(cols[i], value[i]);
		}
		QR_Constant_Data.db.insert(tablename, null, values);
	}

	/**
	 * Pairs cols and value the same way as insert. whereClause may hold ? placeholders filled in
	 * order from whereArg, and a null whereClause updates every row.
	 */
	public void update(String tablename, String[] cols, String[] value,
			String whereClause, String[] whereArg) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < value.length; i++) {
			values.put(cols[i], value[i]);
		}
		QR_Constant_Data.db.update(tablename, values, whereClause, whereArg);
	}

	/**
	 * A null where deletes every row of the table.
	 */
	public void delete(String tablename, String where, String[] whereargs) {
		QR_Constant_Data.db.delete(tablename, where, whereargs);
	}

	/**
	 * Returns only rows whose fav_item is 1, newest id first, in a new list. Unlike
	 * getAllqr_gen_ListData it keeps the id as a string, so a non-numeric id does not fail here.
	 */
	public ArrayList<FavouriteData> fevoritesListData() {
		fevoritesitem = new ArrayList<FavouriteData>();
		QR_Constant_Data.db = this.getWritableDatabase();
		// Select all favourite rows
		String selectQuery = "SELECT * FROM "
				+ QR_Constant_Data.Table_QRCODE
				+ " where fav_item=1 order by id DESC";
		// No matching rows leave the cursor empty, moveToFirst fails and an empty list is
		// returned.
		Cursor cursor = QR_Constant_Data.db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				FavouriteData new_line = new FavouriteData();
				new_line.setId(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.ID)));
				new_line.setText(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.text)));
				new_line.setType(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.type)));
				new_line.setTimestamp(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.date)));
				new_line.setUrl(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.url)));

				new_line.setFevt_flag(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.favorite_item)));
				fevoritesitem.add(new_line);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Closes the shared handle, so insert, update, delete or create_table after this call need
		// Read or Write first.
		QR_Constant_Data.db.close();
		return fevoritesitem;
	}

	/**
	 * The aggregate always yields one row, so the loop body runs once. With ids 3, 7 and 12 it
	 * returns 12, and a value that is not an integer string makes parseInt throw.
	 */
	public int getMaxID() {
		QR_Constant_Data.db = this.getWritableDatabase();
		String str_query = "SELECT max(id) as maxID FROM "
				+ QR_Constant_Data.Table_QRCODE;
		Cursor cursor = QR_Constant_Data.db.rawQuery(str_query, null);
		int maxID = 0;
		if (cursor.moveToFirst()) {
			do {
				// max(id) is NULL when the table is empty
				String str_max_id = cursor.getString(cursor
						.getColumnIndex("maxID"));
				maxID = str_max_id == null ? 0 : Integer.parseInt(str_max_id);
			} while (cursor.moveToNext());
		}
		cursor.close();
		QR_Constant_Data.db.close();
		return maxID;
	}

	/**
	 * Returns every row of Table_QRCODE, newest id first. The id is parsed to int, so a null or
	 * non-numeric id throws NumberFormatException and the cursor and database are then left open.
	 */
	public ArrayList<CodeGenerateData> getAllqr_gen_ListData() {
		qr_gen_List = new ArrayList<CodeGenerateData>();
		QR_Constant_Data.db = this.getWritableDatabase();
		// Select All Query
		String selectQuery = "SELECT  * FROM "
				+ QR_Constant_Data.Table_QRCODE;
		selectQuery = selectQuery + " order by id DESC";
		Cursor cursor = QR_Constant_Data.db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CodeGenerateData new_line = new CodeGenerateData();
				new_line.setId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.ID))));
				new_line.setText(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.text)));
				new_line.setType(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.type)));
				new_line.setDate(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.date)));
				new_line.setUrl(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.url)));

				new_line.setFav_item(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.favorite_item)));
				qr_gen_List.add(new_line);
			} while (cursor.moveToNext());
		}
		cursor.close();
		QR_Constant_Data.db.close();
		return qr_gen_List;
	}

	/**
	 * Same mapping as getAllqr_gen_ListData but over Table_BULK_QRCODE, so that table must have
	 * the same six column names; a missing one gives getColumnIndex -1 and the read throws.
	 */
	public ArrayList<CodeGenerateData> getAll_BulkQR_gen_ListData() {
		bulk_qr_gen_List = new ArrayList<CodeGenerateData>();
		QR_Constant_Data.db = this.getWritableDatabase();
		// Select All Query
		String selectQuery = "SELECT  * FROM "
				+ QR_Constant_Data.Table_BULK_QRCODE;
		selectQuery = selectQuery + " order by id DESC";
		Cursor cursor = QR_Constant_Data.db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CodeGenerateData new_line = new CodeGenerateData();
				new_line.setId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.ID))));
				new_line.setText(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.text)));
				new_line.setType(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.type)));
				new_line.setDate(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.date)));
				new_line.setUrl(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.url)));

				new_line.setFav_item(cursor.getString(cursor
						.getColumnIndex(QR_Constant_Data.favorite_item)));
				bulk_qr_gen_List.add(new_line);
			} while (cursor.moveToNext());
		}
		cursor.close();
		QR_Constant_Data.db.close();
		return bulk_qr_gen_List;
	}

	/**
	 * Lists only the subdirectories of DirectoryPath, in listFiles order, as BulkQRData entries. A
	 * missing path, a plain file or an empty directory returns null, while a directory holding
	 * only files returns an empty list. For a folder with subfolder a and file b.png, the result
	 * has one entry named a.
	 */
	public ArrayList<BulkQRData> GetFiles(String DirectoryPath) {
		ArrayList<BulkQRData> GetBulk_DirectoryItem = new ArrayList<BulkQRData>();
		File f = new File(DirectoryPath);
		File[] files = f.listFiles();
		if (files == null || files.length == 0) {
			return null;
		} else {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					BulkQRData All_DirectoryData = new BulkQRData();
					All_DirectoryData.setGen_text(files[i].getName());
					All_DirectoryData.setFolder_path(files[i].getAbsolutePath());

					/** Get last modify date **/
					Date lastModDate = new Date(files[i].lastModified());
					String str_qrcode_date = QR_Constant_Data.simpleDateFormat_full
							.format(lastModDate);
					All_DirectoryData.setGen_date(str_qrcode_date);

					GetBulk_DirectoryItem.add(All_DirectoryData);
				}
			}
			return GetBulk_DirectoryItem;
		}
	}

	/**
	 * Turns every entry of the directory, subfolders included, into a CodeGenerateData with type
	 * TEXT, fav_item 0 and the default id; the null and empty cases match GetFiles.
	 */
	public ArrayList<CodeGenerateData> GetAllQR_Code_FromFolder(String DirectoryPath) {
		ArrayList<CodeGenerateData> GetBulk_QR_CodeItem = new ArrayList<CodeGenerateData>();
		File f = new File(DirectoryPath);
		File[] files = f.listFiles();
		if (files == null || files.length == 0) {
			return null;
		} else {
			for (int i = 0; i < files.length; i++) {
					CodeGenerateData All_DirectoryData = new CodeGenerateData();
					All_DirectoryData.setText(files[i].getName());
					All_DirectoryData.setUrl(files[i].getAbsolutePath());
					All_DirectoryData.setType("TEXT");
					All_DirectoryData.setFav_item("0");
					/** Get last modify date **/
					Date lastModDate = new Date(files[i].lastModified());
					String str_qrcode_date = QR_Constant_Data.simpleDateFormat_full
							.format(lastModDate);
					All_DirectoryData.setDate(str_qrcode_date);

					GetBulk_QR_CodeItem.add(All_DirectoryData);
			}
			return GetBulk_QR_CodeItem;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only Table_QRCODE is dropped, so Table_BULK_QRCODE keeps its rows. onCreate creates no
		// tables, so the dropped one is not rebuilt here. The handle stays open: the framework
		// sets the new version on it afterwards.
		db.execSQL("DROP TABLE IF EXISTS " + QR_Constant_Data.Table_QRCODE);
		onCreate(db);
	}
}
