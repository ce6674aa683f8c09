/*
 * Builds a contact QR code from four text inputs, shows it, and records it in a shared SQLite
 * table. When the button is clicked, the trimmed inputs go into a Bundle under the keys name,
 * email, phone and postal, and are also joined with newlines into one payload. A non-empty payload
 * creates a QRCodeEncoder, which is stored in a field. qr_genrate_store_in_database then renders
 * the bitmap, writes it as a JPEG named after the current time, and either updates a matching row
 * or inserts a new one. That method reads fields set by the click handler, so it must run after
 * the encoder is created. The view setup also hides MainActivity's floating button.
 */
package com.galtevik.barcode.scan.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.QRCodeEncoder;
import com.galtevik.barcode.scan.data.CodeGenerateData;
import com.galtevik.barcode.scan.data.QR_Constant_Data;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class QRTypeContactFragment extends Fragment {

    /**
     * Values for updating a matched row, in the order id, text, type, date, url, favourite; filled
     * only when a match is found.
     */
    private String[] colsvalues;
    private String qrInputText, qrInput_2_text, qrInput_3_text, qrInput_4_text;
    /**
     * Newline-joined payload; it is also the text compared against stored rows to find duplicates.
     */
    private String str_string = "";
    private String qr_type_str, qr_type_str_value;
    private Button GenerateBTN;
    private ImageView myImage;
    private EditText qrInput_1, qrInput_2, qrInput_3, qrInput_4;
    private ConnectivityManager connMgr_qr_code_generate;
    private boolean valid_flag = true;
    private QRCodeEncoder qrCodeEncoder = null;
    private Bitmap bitmap = null;
    /**
     * Id of the matched row; it is the argument of the "id = ?" clause in the update.
     */
    private Integer keyid;
    /**
     * True when the stored list already holds a row with the same text and type.
     */
    private boolean bdata;
    private int qr_Type;
    private Bundle bndle;
    private ArrayList<CodeGenerateData> qr_gen_list;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.generate_qrtype, null);
        getActivity().setTitle(getString(R.string.contact));
        connMgr_qr_code_generate = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        GenerateBTN = (Button) view.findViewById(R.id.GenerateBTN);
        myImage = (ImageView) view.findViewById(R.id.imageView1);

        qrInput_1 = (EditText) view.findViewById(R.id.qrInput_1);//(1)
        qrInput_2 = (EditText) view.findViewById(R.id.qrInput_2);//(2)
        qrInput_3 = (EditText) view.findViewById(R.id.qrInput_3);//(3)
        qrInput_4 = (EditText) view.findViewById(R.id.qrInput_4);//(4)

        // A contact uses all four inputs, so inputs 2 to 4 are made visible whatever the layout
        // sets for them.
        qrInput_2.setVisibility(View.VISIBLE);
        qrInput_3.setVisibility(View.VISIBLE);
        qrInput_4.setVisibility(View.VISIBLE);
        // MainActivity's button and option panel are static fields; if the panel is open, it is
        // animated shut and isFabOpen is cleared so that MainActivity's state matches the screen.
        // Any exception is only logged.
        try {
            MainActivity.fab.hide();
            if (MainActivity.isFabOpen) {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        GenerateBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getCurrentFocus returns null when no view has focus, and getWindowToken then
                    // throws a NullPointerException, which the empty catch swallows; the keyboard
                    // simply stays as it was.
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }

                qrInputText = qrInput_1.getText().toString();//(1)
                qrInput_2_text = qrInput_2.getText().toString();//(2)
                qrInput_3_text = qrInput_3.getText().toString();//(3)
                qrInput_4_text = qrInput_4.getText().toString();//(4)

                // Trimming makes fields holding only whitespace count as empty in every check
                // below.
                qrInputText = qrInputText.trim();//(1)
                qrInput_2_text = qrInput_2_text.trim();//(2)
                qrInput_3_text = qrInput_3_text.trim();//(3)
                qrInput_4_text = qrInput_4_text.trim();//(4)

                final int qrInputText_length = qrInputText.length();
                // qr_type_str goes to the encoder, while qr_type_str_value is what gets stored in,
                // and compared against, the table's type column.
                qr_type_str = "CONTACT_TYPE";
                qr_type_str_value = "CONTACT";

                // A new Bundle on each click keeps keys from an earlier click from carrying over;
                // empty fields add no key.
                bndle = new Bundle();
                if (qrInputText != null && qrInputText.length() != 0) {
                    bndle.putString("name", qrInputText);
                    Log.e("qrInputText.length()", qrInputText.length() + "");
                }
                if (qrInput_2_text != null && qrInput_2_text.length() != 0) {
                    bndle.putString("email", qrInput_2_text);
                }

                if (qrInput_3_text != null && qrInput_3_text.length() != 0) {
                    bndle.putString("phone", qrInput_3_text);
                }

                if (qrInput_4_text != null && qrInput_4_text.length() != 0) {
                    bndle.putString("postal", qrInput_4_text);
                }

                if (valid_flag == true) {

                    // Example: name "Ann", email blank, phone "555", postal blank gives
                    // "Ann\n555". If the name is empty, the payload starts with "\n", and the trim
                    // below removes it.
                    str_string = "";
                    if (qrInputText != null && qrInputText.length() != 0) {
                        str_string = qrInputText;
                    }
                    if (qrInput_2_text != null && qrInput_2_text.length() != 0) {
                        str_string = str_string + "\n" + qrInput_2_text;
                    }
                    if (qrInput_3_text != null && qrInput_3_text.length() != 0) {
                        str_string = str_string + "\n" + qrInput_3_text;
                    }
                    if (qrInput_4_text != null && qrInput_4_text.length() != 0) {
                        str_string = str_string + "\n" + qrInput_4_text;
                    }

                    // Every appended part is non-empty, so the payload is empty only when all four
                    // fields are empty; in that case the toast is shown and nothing is encoded.
                    if (str_string.length() != 0 && str_string != null) {
                        str_string = str_string.trim();
                        Log.e("str_string", str_string);
                        qrCodeEncoder = new QRCodeEncoder(str_string, bndle, qr_type_str, BarcodeFormat.QR_CODE.toString(), 500);
                        qr_genrate_store_in_database();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        return view;
    }

    /**
     * Requires qrCodeEncoder and str_string to be set by the click handler; it encodes, saves the
     * image file, updates or inserts the table row, and shows the bitmap.
     */
    protected void qr_genrate_store_in_database() {
        try {
            // A WriterException thrown here skips both the save and the image display and is
            // caught by the outer handler.
            bitmap = qrCodeEncoder.encodeAsBitmap();
            try {
                // date_File names the image file and date_Full goes into the row's date column;
                // each comes from its own currentTimeMillis call.
                String date_File = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));
                String date_Full = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));
                File file = new File(QR_Constant_Data.direct_icon, date_File + ".jpg");
                Log.e("load mypath", file.toString());
                FileOutputStream fileOutputstreams = new FileOutputStream(file);
                BufferedOutputStream bufferedOutputstream = new BufferedOutputStream(fileOutputstreams);
                // The bitmap is compressed to JPEG at quality 100 in memory, and the bytes are
                // then written through the buffered file stream; closing the buffered stream also
                // closes the file stream under it.
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
                bufferedOutputstream.write(bytearrayoutputstream.toByteArray());
                bufferedOutputstream.flush();
                bufferedOutputstream.close();

                qr_gen_list = new ArrayList<>();
                // The table is opened for reading, every row is loaded into the list, and the
                // shared db handle is closed before the list is searched.
                QR_Constant_Data.sql_qr_genrate.Read();
                qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
                QR_Constant_Data.db.close();
                // an existing entry with the same text and type is updated instead of inserted again
                bdata = false;
                // Text and type are matched ignoring case; if several rows match, the last one
                // sets keyid and colsvalues. The row keeps its stored url and favourite value, and
                // only the date changes to date_Full.
                if (!qr_gen_list.isEmpty()) {
                    for (int j = 0; j < qr_gen_list.size(); j++) {
                        if (qr_gen_list.get(j).getText().equalsIgnoreCase(str_string) && qr_gen_list.get(j).getType().equalsIgnoreCase(qr_type_str_value)) {
                            bdata = true;
                            keyid = qr_gen_list.get(j).getId();
                            colsvalues = new String[]{String.valueOf(qr_gen_list.get(j).getId()), qr_gen_list.get(j).getText(), qr_gen_list.get(j).getType(), date_Full, qr_gen_list.get(j).getUrl(), qr_gen_list.get(j).getFav_item()};
                        }
                    }
                }
                if (bdata == true) {
                    QR_Constant_Data.sql_qr_genrate.Write();
                    QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id = ?", new String[]{String.valueOf(keyid)});
                    QR_Constant_Data.db.close();
                    Log.e("bdata", bdata + "");
                    Log.e("bdata", bdata + "");
                } else {
                    QR_Constant_Data.sql_qr_genrate.Write();
                    // NULL in the id column lets SQLite assign the id, and the favourite column
                    // starts at 0; the values follow the column order id, text, type, date, path,
                    // favourite.
                    QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);", new Object[]{str_string, qr_type_str_value, date_Full, file.getAbsolutePath()});
                    QR_Constant_Data.db.close();
                }
            } catch (Exception e) {
                Log.e("Exception Error:- ", "" + e.toString());
                Toast.makeText(getActivity(), "Failed to save the QR code.", Toast.LENGTH_SHORT).show();
            }
            // Runs whether or not saving worked, as long as encoding succeeded.
            myImage.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
            Log.e("WriterException Error:- ", "" + e.toString());
        }
    }
}
