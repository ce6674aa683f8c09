/*
 * Settings screen with a scan-sound switch and a language picker, both backed by
 * AppSharedPreference. KEY_PLAY_BEEP defaults to true and Language_index defaults to 3. Choosing a
 * language saves its index and code, applies the locale through ConstantData, and relaunches
 * MainActivity as a new task. onResume refreshes the language label from the stored index, so the
 * label follows the saved choice after any return to this screen.
 */
package com.galtevik.barcode.scan.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.utils.AppSharedPreference;
import com.galtevik.barcode.scan.utils.ConstantData;

/**
 * A simple {@link Fragment} subclass.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    private SwitchCompat switch_scanning_sound;
    private AppCompatTextView txt_Lang_Title;
    private AppSharedPreference qr_code_sharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_settings, null);
        getActivity().setTitle(getString(R.string.action_settings));
        qr_code_sharedPreference = AppSharedPreference.getInstance(getActivity());

        LinearLayout llLangTitle_setting = (LinearLayout) view.findViewById(R.id.ll_Lang_Title);
        llLangTitle_setting.setOnClickListener(this);

        txt_Lang_Title = (AppCompatTextView) view.findViewById(R.id.txt_Lang_Title);
        switch_scanning_sound = (SwitchCompat) view.findViewById(R.id.switch_scanning_sound);

        // A missing preference reads as true, so the beep is on until the user turns it off.
        boolean KEY_PLAY_BEEP = qr_code_sharedPreference.getBoolean("KEY_PLAY_BEEP", true);
        switch_scanning_sound.setChecked(KEY_PLAY_BEEP);

        // Same collapse of MainActivity's static floating button and option panel as on other
        // screens; failures are only logged.
        try {
            MainActivity.fab.hide();
            if (MainActivity.isFabOpen) {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;
            }
        } catch (Exception e) {
            Log.e("Exception", e + "");
        }
        // Saves the switch's new state. Calling setChecked with the state the switch already has
        // does not notify the listener again, so this does not loop.
        switch_scanning_sound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (switch_scanning_sound.isChecked()) {
                switch_scanning_sound.setChecked(true);
                AppSharedPreference.putBoolean("KEY_PLAY_BEEP", true);
            } else {
                switch_scanning_sound.setChecked(false);
                AppSharedPreference.putBoolean("KEY_PLAY_BEEP", false);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the language row registers this fragment as its click listener.
        if (v.getId() == R.id.ll_Lang_Title) {
                openDialog_for_Change_Language();
        }
    }

    protected void openDialog_for_Change_Language() {
        try {
            // The same index selects from this array, from the code array of get_language_code,
            // and from get_language in onResume, so all three must keep this order. Index 3 is
            // English here, which is the default used below.
            final CharSequence[] itemlist_language = {getString(R.string.lang_Arabic), getString(R.string.lang_Chinese_Simplified), getString(R.string.lang_Dutch), getString(R.string.lang_English),
                    getString(R.string.lang_French), getString(R.string.lang_German), getString(R.string.lang_Hebrew), getString(R.string.lang_Italian), getString(R.string.lang_Japanese), getString(R.string.lang_Korean),
                    getString(R.string.lang_Portuguese), getString(R.string.lang_Russian), getString(R.string.lang_Spanish)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Date);
            builder.setIcon(R.mipmap.icon_launcher);
            builder.setTitle(getString(R.string.Change_Language));
            // No-op listener: the cancel button only dismisses the dialog.
            DialogInterface.OnClickListener onclick = (dialog, which) -> {
            };
            builder.setNegativeButton(getResources().getString(R.string.Cancel), onclick);
            // Preselects the stored choice, or index 3 when nothing has been saved yet.
            builder.setSingleChoiceItems(itemlist_language, qr_code_sharedPreference.getInt("Language_index", 3), (dialogInterface, item) -> {
                dialogInterface.dismiss();
                try {
                    String[] itemlist_language_code = ConstantData.get_language_code(getActivity());

                    // Index and code are saved before the restart so that the relaunched activity
                    // and onResume read the new choice.
                    qr_code_sharedPreference.putInt("Language_index", item);
                    qr_code_sharedPreference.putString("Language_code", itemlist_language_code[item]);
                    txt_Lang_Title.setText(itemlist_language[item]);

                    //++ Change Language
                    language_chnages_method(itemlist_language_code[item]);

                } catch (Exception e) {
                    Log.e("Exception :- ", "" + e);
                }
            });

            AlertDialog alert1 = builder.create();
            alert1.show();
        } catch (Exception e) {
            Log.e("Error playing file:- ", "" + e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An index outside the language array throws, which the catch below only logs, and the
        // label then stays unchanged.
        int language_index = qr_code_sharedPreference.getInt("Language_index", 3);
        try {
            CharSequence[] itemlist_language = ConstantData.get_language(getActivity());
            txt_Lang_Title.setText(itemlist_language[language_index]);
        } catch (Exception e) {
            Log.e("Exception :", e + "");
        }
    }

    /**
     * Sets the change flag, applies the locale, then starts MainActivity with CLEAR_TASK plus
     * NEW_TASK so that the whole task is rebuilt in the new language. NO_ANIMATION and
     * overridePendingTransition(0, 0) suppress the switch animation.
     */
    private void language_chnages_method(String language_code) {
        try {
            ConstantData.language_change_flag = true;
            Log.i("Default Locale: ", language_code);
            ConstantData.set_locale_lang(getActivity(), language_code);
            Intent i = new Intent(getActivity(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            Log.e("DeviceID:- Error", e.toString());
        }
    }

}
