/*
 * Shows the app's About screen: a version line, a banner ad and a set of rows that each start an
 * outside action through an intent. onCreate builds the store link and sets the title.
 * onCreateView binds every row to this fragment as the one click listener and reads the installed
 * version name, which onClick later puts into the feedback mail. onClick picks a branch by view
 * id, and most branches catch launch failures so the tap has no effect. Two social rows try an app
 * link before a web page, and the share row opens a dialog whose editable text becomes the sent
 * message.
 */
package com.galtevik.barcode.scan.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.WebViewActivity;
import com.galtevik.barcode.scan.utils.AppAdmob;

public class InfoFragment extends Fragment implements View.OnClickListener {
    private TextView txt_app_version, txt_privacy;
    /**
     * version is filled in onCreateView from the installed package and read by the feedback branch
     * of onClick; modelName is rebuilt on each feedback tap; APP_LINK is set in onCreate, so it is
     * ready before any share dialog can open.
     */
    private String version = "", modelName = "", APP_LINK;
    /**
     * Each social network has a web address, and two of them also have an app deep link that
     * onClick tries before the web address.
     */
    private String instagramURL = "https://www.instagram.com/exampledev/";
    private String instagramAppURL = "instagram://user?username=exampledev";
    private String facebookURL = "https://www.facebook.com/exampledev";
    private String facebookAppURL = "fb://profile/exampledev";
    private String twitterURL = "https://twitter.com/exampledev";
    private LinearLayout ll_ContactUS, ll_licenses, ll_Share_App, ll_Rate_This_App, ll_More_Apps, ll_visit_our_website, ll_like_us_on_facebook, ll_follow_us_on_instagram, ll_follow_us_on_twitter;
    private LinearLayout adContainerView;
    private boolean Ad_Remove_Flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP_LINK = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        getActivity().setTitle(getString(R.string.title_about));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        txt_app_version = view.findViewById(R.id.txt_app_version);
        txt_privacy = view.findViewById(R.id.txt_privacy);
        adContainerView = view.findViewById(R.id.ad_view_container);
        ll_visit_our_website = view.findViewById(R.id.ll_visit_our_website);
        ll_like_us_on_facebook = view.findViewById(R.id.ll_like_us_on_facebook);
        ll_follow_us_on_instagram = view.findViewById(R.id.ll_follow_us_on_instagram);
        ll_follow_us_on_twitter = view.findViewById(R.id.ll_follow_us_on_twitter);
        ll_ContactUS = view.findViewById(R.id.ll_ContactUS);
        ll_licenses = view.findViewById(R.id.ll_licenses);
        ll_Share_App = view.findViewById(R.id.ll_Share_App);
        ll_Rate_This_App = view.findViewById(R.id.ll_Rate_This_App);
        ll_More_Apps = view.findViewById(R.id.ll_More_Apps);
        // All rows share this fragment as their listener, so onClick must tell them apart by view
        // id.
        ll_ContactUS.setOnClickListener(this);
        ll_licenses.setOnClickListener(this);
        ll_Share_App.setOnClickListener(this);
        ll_Rate_This_App.setOnClickListener(this);
        ll_More_Apps.setOnClickListener(this);
        ll_visit_our_website.setOnClickListener(this);
        ll_like_us_on_facebook.setOnClickListener(this);
        ll_follow_us_on_instagram.setOnClickListener(this);
        ll_follow_us_on_twitter.setOnClickListener(this);
        txt_privacy.setOnClickListener(this);

        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            // Flags of 0 ask only for basic package fields, and versionName is one of them.
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = info.versionName;
        // Shown as the version label, two spaces, then the version name, e.g. the label followed
        // by "  2.1".
        txt_app_version.setText(getString(R.string.version) + "  " + version);
        // The banner goes into the container found in the layout above, so this call must come
        // after that lookup.
        AppAdmob.Companion.loadBannerAds(getActivity(), adContainerView);
        return view;
    }

    /**
     * Casts the host activity, so it works only while the fragment is attached to an
     * AppCompatActivity; under any other host the cast throws ClassCastException.
     */
    public ActionBar getActionBar() {
        return (((AppCompatActivity) getActivity())).getSupportActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Any exception from launching the site, including no browser being present, is swallowed,
        // so the tap simply does nothing.
        if (view.getId() == R.id.ll_visit_our_website) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("https://www.exampledev.example");
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.ll_ContactUS) {
            try {
                String OS_Version = Build.VERSION.RELEASE;
                // Read at tap time from the platform build constants, e.g. manufacturer X and
                // model Y give "X Y".
                modelName = Build.MANUFACTURER + " " + Build.MODEL;
                final String subjectText = getString(R.string.feedback_for) + " " + getString(R.string.app_name);
                // The body has four label-value lines: the app name, the version from
                // onCreateView, the Android release and the device model, each ending in a
                // newline.
                final String bodyText = getString(R.string.title_app_name) + " " + getString(R.string.app_name) + " \n" +
                        getString(R.string.title_app_version) + " " + version + " \n" +
                        getString(R.string.title_os_version) + " " + OS_Version + " \n" +
                        getString(R.string.title_device_model) + " " + modelName + " \n";

                Intent intent = new Intent(Intent.ACTION_SEND);
                // message/rfc822 narrows the chooser to apps that handle mail; the address is
                // passed as an array because EXTRA_EMAIL expects String[].
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@exampledev.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
                intent.putExtra(Intent.EXTRA_TEXT, bodyText);
                startActivity(Intent.createChooser(intent, "Send email..."));
            } catch (Exception e) {
            }

        } else if (view.getId() == R.id.ll_follow_us_on_twitter) {
            // Opens the profile web address with any app that handles it; when no app does, the
            // error is logged and the launch is tried once more, and a second failure is ignored.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(twitterURL);
                intent.setData(data);
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                Log.e("Error ", anfe.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(twitterURL);
                intent.setData(data);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                }
            }
        } else if (view.getId() == R.id.ll_follow_us_on_instagram) {
            Uri uri = Uri.parse(instagramAppURL);
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the social app's package makes startActivity throw
            // ActivityNotFoundException when that app is missing, which sends control to the web
            // fallback below.
            likeIng.setPackage("com.instagram.android");
            try {
                startActivity(likeIng);
            } catch (android.content.ActivityNotFoundException anfe) {
                // Where no app opens the web page either, the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(instagramURL)));
                } catch (android.content.ActivityNotFoundException e) {
                }
            }
        } else if (view.getId() == R.id.ll_like_us_on_facebook) {
            // The app link is tried first; without the app the web page opens.
            Uri uri = Uri.parse(facebookAppURL);
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
            // No package is set here, so any installed app registered for the fb scheme may take
            // the link.
            try {
                startActivity(likeIng);
            } catch (android.content.ActivityNotFoundException anfe) {
                // Where no app opens the web page either, the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(facebookURL)));
                } catch (android.content.ActivityNotFoundException e) {
                }
            }

        } else if (view.getId() == R.id.ll_licenses) {
            // Licenses entry has no action

        } else if (view.getId() == R.id.ll_Share_App) {
            LayoutInflater li = LayoutInflater.from(getActivity());
            // A null root is passed because the dialog, not a parent view group, hosts this
            // layout.
            View promptsView = li.inflate(R.layout.d_i_s_c_edit, null);
            final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
            Spannable spannable = new SpannableStringBuilder(getString(R.string.app_name));
            // The span runs from 0 to the full name length, e.g. a 12-character name colours
            // characters 0 to 11, so the whole title is black.
            spannable.setSpan(fcs, 0, getString(R.string.app_name).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(spannable);
            dialogBuilder.setView(promptsView);
            final EditText edtText = (EditText) promptsView.findViewById(R.id.edtName);
            // The prefilled message joins the top text, app name, middle text, the store link from
            // onCreate and the bottom text with spaces; the user may edit it before sending.
            edtText.setText(getString(R.string.Share_App_Body_top) + " " + getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + " " + getString(R.string.Share_App_Body_bottom));
            int pos = edtText.length();
            // Puts the cursor after the last character so typing appends to the prefilled text.
            Selection.setSelection(edtText.getText(), pos);
            // Not cancelable, so back presses and outside taps do not close it; only Send or
            // Cancel does.
            dialogBuilder.setCancelable(false)
                    .setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The text is read when Send is pressed, so the user's edits are what
                            // gets shared.
                            String strDiscriptiong = edtText.getText().toString();
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                            // NEW_TASK starts the share target in its own task.
                            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, " " + getString(R.string.app_name) + " " + getString(R.string.Share_Andoird) + getString(R.string.Share_Application));
                            emailIntent.putExtra(Intent.EXTRA_TEXT, strDiscriptiong);
                            try {
                                startActivity(Intent.createChooser(emailIntent, "Send Message..."));
                            } catch (android.content.ActivityNotFoundException ex) {
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alertDialog = dialogBuilder.create();
            // The button colours are set in the show listener because getButton returns null until
            // the dialog has been shown.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(Color.RED);
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(Color.RED);
                }
            });
            alertDialog.show();
        } else if (view.getId() == R.id.ll_Rate_This_App) {
            try {
                Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
            } catch (Exception e) {
            }

        } else if (view.getId() == R.id.ll_More_Apps) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a store search for the publisher's apps; failures are swallowed like the
                // other launch branches.
                Uri data = Uri.parse("http://play.google.com/store/search?q=pub:Example+Dev");
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.txt_privacy) {
            // If the browser launch throws, the same address is opened in the in-app
            // WebViewActivity, passed under the URL extra.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("https://www.exampledev.example/apps/qrcodescanner/privacy.html");
                intent.setData(data);
                startActivity(intent);
            } catch (Exception anfe) {
                Log.e("Error ", anfe.toString());
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", "https://www.exampledev.example/apps/qrcodescanner/privacy.html");
                startActivity(intent);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls only request a collection; the runtime decides whether and when one runs.
        System.gc();
        Runtime.getRuntime().gc();
    }
}
