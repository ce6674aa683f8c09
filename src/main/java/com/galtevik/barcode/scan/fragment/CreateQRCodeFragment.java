/*
 * Shows a menu of six QR code types to generate (contact, email, location, phone, SMS and text)
 * together with a banner ad. Each tile tap first asks the ad helper's interstitial timer check.
 * When the check returns true, the tile's number from 1 to 6 is saved under the OpenActivity
 * preference instead of opening anything here. When it returns false, the matching creation screen
 * is started directly. The fragment must be hosted by MainActivity, whose static floating button
 * state it resets, and on resume it turns the back key into a return to MainActivity.
 */
package com.galtevik.barcode.scan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.ContactQRTypeActivity;
import com.galtevik.barcode.scan.activity.EmailQRTypeActivity;
import com.galtevik.barcode.scan.activity.LocationQRTypeActivity;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.PhoneQRTypeActivity;
import com.galtevik.barcode.scan.activity.SMSQRTypeActivity;
import com.galtevik.barcode.scan.activity.TextQRTypeActivity;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.galtevik.barcode.scan.utils.AppSharedPreference;

public class CreateQRCodeFragment extends Fragment implements View.OnClickListener {
    private MainActivity mainActivity;
    /*Banner Ads*/
    private LinearLayout adContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.create_qr_code, null);
        getActivity().setTitle(getString(R.string.Generate_QR_Code));

        try {
            QR_Constant_Data.set_firebase_analitics(getActivity(), "Create_QRCode_Fragment", "");
        } catch (Exception e) {
            Log.e("Create_QRCode_Fragment", e.toString());
        }
        try {
            // Only logs the fragment's simple class name; any failure is just logged.
            String str_name = getClass().getSimpleName();
            Log.e("str_name", "" + str_name);
        } catch (Exception ex) {
            Log.e("AnalyticsView", "" + ex.toString());
        }
        // The banner is requested as soon as its container is found, before the tiles are wired.
        adContainerView = rootView.findViewById(R.id.ad_view_container);
        loadBanner();

        LinearLayout ll_contact = rootView.findViewById(R.id.ll_contact);
        LinearLayout ll_email = rootView.findViewById(R.id.ll_email);
        LinearLayout ll_location = rootView.findViewById(R.id.ll_location);
        LinearLayout ll_phone = rootView.findViewById(R.id.ll_phone);
        LinearLayout ll_sms = rootView.findViewById(R.id.ll_sms);
        LinearLayout ll_text = rootView.findViewById(R.id.ll_text);

        ll_contact.setOnClickListener(this);
        ll_email.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
        ll_text.setOnClickListener(this);

        // Hides the floating button and, if its options are open, closes them and clears isFabOpen
        // so MainActivity's shared flag matches the screen.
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
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MainActivity, so this fragment can only
        // be attached there.
        mainActivity = (MainActivity) context;
    }

    /**
     * Any exception from the ad helper is logged, which leaves the container empty rather than
     * failing the view.
     */
    private void loadBanner() {
        try {
            AppAdmob.Companion.loadBannerAds(getActivity(), adContainerView);
        } catch (Exception e) {
            Log.e("banner ads Exception", "" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Tiles map to codes as follows: contact 1, email 2, location 3, phone 4, SMS 5, text 6.
        // Every branch repeats the same check, and any exception, including one from casting the
        // host to AppCompatActivity, is logged, after which the tap does nothing.
        if (v.getId() == R.id.ll_contact) {
            try {
                if (AppAdmob.Companion.checkInterstitialAdTimer(getActivity(), (AppCompatActivity) getActivity())) {
                    // When the check returns true, only the code is stored and this method starts
                    // no screen.
                    AppSharedPreference.getInstance(getContext()).putInt("OpenActivity", 1);
                } else {
                    startActivity(new Intent(getActivity(), ContactQRTypeActivity.class));
                }
            } catch (Exception e) {
                Log.e("checkInterstitialAdTimer ", " :: " + e);
            }
        } else if (v.getId() == R.id.ll_email) {
            try {
                if (AppAdmob.Companion.checkInterstitialAdTimer(getActivity(), (AppCompatActivity) getActivity())) {
                    AppSharedPreference.getInstance(getContext()).putInt("OpenActivity", 2);
                } else {
                    startActivity(new Intent(getActivity(), EmailQRTypeActivity.class));
                }
            } catch (Exception e) {
                Log.e("checkInterstitialAdTimer ", " :: " + e);
            }
        } else if (v.getId() == R.id.ll_location) {
            try {
                if (AppAdmob.Companion.checkInterstitialAdTimer(getActivity(), (AppCompatActivity) getActivity())) {
                    AppSharedPreference.getInstance(getContext()).putInt("OpenActivity", 3);
                } else {
                    startActivity(new Intent(getActivity(), LocationQRTypeActivity.class));
                }
            } catch (Exception e) {
                Log.e("checkInterstitialAdTimer ", " :: " + e);
            }
        } else if (v.getId() == R.id.ll_phone) {
            try {
                if (AppAdmob.Companion.checkInterstitialAdTimer(getActivity(), (AppCompatActivity) getActivity())) {
                    AppSharedPreference.getInstance(getContext()).putInt("OpenActivity", 4);
                } else {
                    startActivity(new Intent(getActivity(), PhoneQRTypeActivity.class));
                }
            } catch (Exception e) {
                Log.e("checkInterstitialAdTimer ", " :: " + e);
            }
        } else if (v.getId() == R.id.ll_sms) {
            try {
                if (AppAdmob.Companion.checkInterstitialAdTimer(getActivity(), (AppCompatActivity) getActivity())) {
                    AppSharedPreference.getInstance(getContext()).putInt("OpenActivity", 5);
                } else {
                    startActivity(new Intent(getActivity(), SMSQRTypeActivity.class));
                }
            } catch (Exception e) {
                Log.e("checkInterstitialAdTimer ", " :: " + e);
            }
        } else if (v.getId() == R.id.ll_text) {
            try {
                if (AppAdmob.Companion.checkInterstitialAdTimer(getActivity(), (AppCompatActivity) getActivity())) {
                    AppSharedPreference.getInstance(getContext()).putInt("OpenActivity", 6);
                } else {
                    startActivity(new Intent(getActivity(), TextQRTypeActivity.class));
                }
            } catch (Exception e) {
                Log.e("checkInterstitialAdTimer ", " :: " + e);
            }
        }
    }

    @Override
    public void onResume() {
        // Without a view there is nothing to attach the key listener to, and in that case
        // super.onResume is also skipped.
        if (getView() == null) {
            return;
        }
        // The root must be focusable in touch mode and hold focus to receive key events; otherwise
        // the back key falls to the activity's default handling.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Acts only on key release so that one press starts MainActivity once, and returning
            // true consumes the back press; other keys fall through.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                return true;
            }
            return false;
        });
        super.onResume();
    }
}
