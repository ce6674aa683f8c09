/*
 * Builds the home screen in onCreate: the toolbar and drawer toggle, the drawer's item listener,
 * the floating button with its four animations, and notification and topic handling. On a fresh
 * start it then shows the create screen. Drawer taps and the first start go through
 * displayFragment, which maps an item id to a new fragment and hands it to showFragment. The quick
 * generator option calls showFragment directly. isFabOpen decides which pair of animations
 * animateFAB plays next.
 */
package com.galtevik.barcode.scan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.fragment.BulkQRCodeFragment;
import com.galtevik.barcode.scan.fragment.BulkQRGeneratedFragment;
import com.galtevik.barcode.scan.fragment.CreateQRCodeFragment;
import com.galtevik.barcode.scan.fragment.FavouriteItemFragment;
import com.galtevik.barcode.scan.fragment.InfoFragment;
import com.galtevik.barcode.scan.fragment.QRHistoryListFragment;
import com.galtevik.barcode.scan.fragment.QRHistoryListGenFragment;
import com.galtevik.barcode.scan.fragment.QrGenerateFragment;
import com.galtevik.barcode.scan.fragment.SettingFragment;
import com.galtevik.barcode.scan.utils.AppSharedPreference;
import com.galtevik.barcode.scan.utils.ConstantData;
import com.galtevik.barcode.scan.utils.ViewUtils;

/**
 * Home screen: a drawer whose items show the app's fragments in the content container, and a
 * floating button whose options row opens the quick generator. The button and its row are static
 * so that the fragments can hide, show and close them.
 */
public class MainActivity extends AppCompatActivity {

    public static FloatingActionButton fab;
    public static LinearLayout linearFABOptions;
    /**
     * True while the options row is open; in this class only animateFAB flips it, right after
     * starting the matching animations.
     */
    public static boolean isFabOpen = false;
    public static Animation fab_open, fab_close, rotate_forward, rotate_backward;

    private DrawerLayout drawer;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle is registered as a drawer listener so its toolbar icon follows the drawer as
        // it slides, and syncState sets the icon to the drawer's current state once at start.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        // Returning true marks the tapped item as selected; the drawer closes after the new
        // fragment has been committed.
        navigationView.setNavigationItemSelectedListener(item -> {
            displayFragment(item.getItemId());
            drawer.closeDrawer(GravityCompat.START);
            return true;
        });

        // The four animations are loaded on each onCreate into the static fields, where animateFAB
        // reads them.
        fab_open = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(this, R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(this, R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(this, R.anim.rotate_backward);
        // The static flag outlives an earlier instance of this screen, so it is reset here so that
        // the first tap opens the row.
        isFabOpen = false;
        linearFABOptions = findViewById(R.id.linearFABOptions);
        fab = findViewById(R.id.main_fab);
        fab.setOnClickListener(v -> animateFAB());
        // When the row is open, animateFAB closes it before the generator replaces the shown
        // fragment; this path skips displayFragment, so the drawer's checked item stays as it was.
        findViewById(R.id.linearGenerateQR).setOnClickListener(v -> {
            animateFAB();
            showFragment(new QrGenerateFragment());
        });

        // A notification tap starts this screen with its "type" extra.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ViewUtils.check_data_from_bundle_data(getIntent().getExtras());
        }
        // Each broadcast topic whose stored flag is not set is passed to ViewUtils.set_FCM_Topic,
        // and a topic whose flag is set is skipped.
        AppSharedPreference preference = AppSharedPreference.getInstance(this);
        for (String topic : new String[]{ConstantData.FCM_Topic_Broadcast_General, ConstantData.FCM_Topic_Broadcast_Update}) {
            if (!preference.getBoolean(topic)) {
                ViewUtils.set_FCM_Topic(this, topic);
            }
        }
        ViewUtils.clear_notification_badge(this);

        // On recreation the fragment manager restores the fragment that was shown, so the create
        // screen is put in only on a fresh start.
        if (savedInstanceState == null) {
            displayFragment(R.id.nav_create_qr_code);
        }
    }

    /**
     * Opens the options row when it is closed and closes it when it is open.
     */
    private void animateFAB() {
        // Each branch plays the rotation on the button and the matching open or close animation on
        // the row, then sets clickable and the flag to the new state.
        if (isFabOpen) {
            fab.startAnimation(rotate_backward);
            linearFABOptions.startAnimation(fab_close);
            linearFABOptions.setClickable(false);
            isFabOpen = false;
        } else {
            fab.startAnimation(rotate_forward);
            linearFABOptions.startAnimation(fab_open);
            linearFABOptions.setClickable(true);
            isFabOpen = true;
        }
    }

    /**
     * Shows the fragment of a drawer item in the content container; an unknown id does nothing.
     */
    public void displayFragment(int navId) {
        // Each known id gets a new fragment instance, so a screen opened again starts from
        // scratch; for example nav_fav maps to FavouriteItemFragment.
        Fragment fragment = null;
        if (navId == R.id.nav_create_qr_code) {
            fragment = new CreateQRCodeFragment();
        } else if (navId == R.id.nav_bulk_codes) {
            fragment = new BulkQRCodeFragment();
        } else if (navId == R.id.created_bulkQR_codes) {
            fragment = new BulkQRGeneratedFragment();
        } else if (navId == R.id.created_qr_codes) {
            fragment = new QRHistoryListFragment();
        } else if (navId == R.id.scanned_qr_codes) {
            fragment = new QRHistoryListGenFragment();
        } else if (navId == R.id.nav_fav) {
            fragment = new FavouriteItemFragment();
        } else if (navId == R.id.nav_setting) {
            fragment = new SettingFragment();
        } else if (navId == R.id.nav_app_info) {
            fragment = new InfoFragment();
        }
        // The checked item is set here and not in the listener, so the first-start call also
        // highlights the create item.
        if (fragment != null) {
            navigationView.setCheckedItem(navId);
            showFragment(fragment);
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds, and nothing is added to the back
        // stack, so Back does not return to the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes Back first; the default handling runs only when the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
