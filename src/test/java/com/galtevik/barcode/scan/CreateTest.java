/*
 * Robolectric tests for creating codes: the per-type entry screens, the quick generator fragment
 * and activity, and the details screen that toggles favourite, shares and searches. Most cases
 * call AppRun.generate, which returns the intent a type screen starts, or null when the screen
 * refuses its input. The tests then decode the saved image and compare the QRCODEGENRATE rows as
 * "text|TYPE|favourite" strings. NATIVE graphics mode makes bitmaps real, so saved and shown
 * images can be decoded back. Each test starts a fresh MainActivity, and some change the static
 * QR_Constant_Data.direct_icon path or the stored QR_Type.
 */
package com.galtevik.barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.galtevik.barcode.scan.activity.ContactQRTypeActivity;
import com.galtevik.barcode.scan.activity.EmailQRTypeActivity;
import com.galtevik.barcode.scan.activity.LocationQRTypeActivity;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.PhoneQRTypeActivity;
import com.galtevik.barcode.scan.activity.QRGenerateDetailsActivity;
import com.galtevik.barcode.scan.activity.SMSQRTypeActivity;
import com.galtevik.barcode.scan.activity.TextQRTypeActivity;
import com.galtevik.barcode.scan.data.QR_Constant_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Creating codes by type, and the details screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTest {

    /**
     * startApp sets this before each test; tests use it to reach the container fragment and to
     * read the intents it starts.
     */
    private MainActivity main;

    @Before
    public void startApp() {
        main = AppRun.startMain();
    }

    @Test
    public void textRowOpensItsScreenWhichStoresAndShowsTheCode() throws Exception {
        // The fragment in R.id.container after start holds the ll_text row; clicking it must start
        // TextQRTypeActivity.
        main.getSupportFragmentManager().findFragmentById(R.id.container).requireView()
                .findViewById(R.id.ll_text).performClick();
        Intent typeScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(TextQRTypeActivity.class.getName(), typeScreen.getComponent().getClassName());

        // The intent from the text screen carries the text, the type "TEXT", a favourite flag "0"
        // as a string, a positive row id and the path of the saved image.
        Intent details = AppRun.generate(TextQRTypeActivity.class, "hello world");
        assertEquals(QRGenerateDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("hello world", details.getStringExtra("Text"));
        assertEquals("TEXT", details.getStringExtra("Type"));
        assertEquals("0", details.getStringExtra("fev_item"));
        assertTrue(details.getIntExtra("Id", 0) > 0);
        File image = new File(details.getStringExtra("Url"));
        // The image must lie directly in direct_icon, and decoding it must give back the entered
        // text.
        assertEquals(new File(com.galtevik.barcode.scan.data.QR_Constant_Data.direct_icon, image.getName()), image);
        assertEquals("hello world", AppRun.decode(image.getPath()));
        // Exactly one row is stored, in the form text, type and favourite flag joined by "|".
        assertEquals(Collections.singletonList("hello world|TEXT|0"), AppRun.rows("QRCODEGENRATE"));
    }

    @Test
    public void eachTypeScreenEncodesItsPayload() throws Exception {
        // Each type wraps its input before encoding: mailto:, tel:, sms:, geo:lat,lon, and for
        // contacts a MECARD. The comma in the contact's address is escaped with a backslash, as "1
        // Main St\, Oslo".
        assertEquals("mailto:ann@example.org",
                AppRun.decode(AppRun.generate(EmailQRTypeActivity.class, "ann@example.org").getStringExtra("Url")));
        assertEquals("tel:+15551234567",
                AppRun.decode(AppRun.generate(PhoneQRTypeActivity.class, "+15551234567").getStringExtra("Url")));
        assertEquals("sms:call me",
                AppRun.decode(AppRun.generate(SMSQRTypeActivity.class, "call me").getStringExtra("Url")));
        assertEquals("geo:12.5,77.25",
                AppRun.decode(AppRun.generate(LocationQRTypeActivity.class, "12.5", "77.25").getStringExtra("Url")));
        assertEquals("MECARD:N:Ann;EMAIL:ann@example.org;TEL:555;ADR:1 Main St\\, Oslo;;",
                AppRun.decode(AppRun.generate(ContactQRTypeActivity.class, "Ann", "ann@example.org", "555", "1 Main St, Oslo").getStringExtra("Url")));
        assertEquals(Arrays.asList("ann@example.org|EMAIL|0", "+15551234567|PHONE|0", "call me|SMS|0",
                "12.5 77.25|LOCATION|0", "Ann ann@example.org \n555 \n1 Main St, Oslo|CONTACT|0"), AppRun.rows("QRCODEGENRATE"));
    }

    @Test
    public void invalidInputShowsItsToastAndStoresNothing() {
        // Each row holds a screen, its inputs in field order and the toast it should show. An
        // empty second coordinate and a lone "." are both expected to give the same latitude
        // toast, and a contact with an empty email gives the general data toast.
        Object[][] cases = {
                {TextQRTypeActivity.class, new String[]{""}, R.string.Please_enter_valid_data},
                {EmailQRTypeActivity.class, new String[]{"not-an-email"}, R.string.Please_enter_valid_email},
                {PhoneQRTypeActivity.class, new String[]{"call me"}, R.string.Please_enter_valid_phone_number},
                {LocationQRTypeActivity.class, new String[]{"12.5", ""}, R.string.Please_enter_valid_Latitude},
                {LocationQRTypeActivity.class, new String[]{"12.5", "."}, R.string.Please_enter_valid_Latitude},
                {ContactQRTypeActivity.class, new String[]{"Ann", "", "555", "Oslo"}, R.string.Please_enter_valid_data},
        };
        for (Object[] c : cases) {
            // The cast is unchecked because the array holds Object; each row's first entry is an
            // Activity subclass.
            @SuppressWarnings("unchecked")
            Intent started = AppRun.generate((Class<? extends Activity>) c[0], (String[]) c[1]);
            // A refused form starts nothing, so the returned intent is null and the toast is the
            // only signal.
            assertNull(started);
            assertEquals(main.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
        // After every refusal, the table must still have no rows.
        assertEquals(Collections.emptyList(), AppRun.rows("QRCODEGENRATE"));
    }

    @Test
    public void failedSaveOrEncodingShowsAToastAndStaysOnTheForm() {
        // Builds 5000 'x' characters by replacing the NUL chars of a fresh array; saving this text
        // is expected to end in the fixed failure toast.
        String tooLong = new String(new char[5000]).replace('\0', 'x');
        AppRun.generate(TextQRTypeActivity.class, tooLong);
        assertEquals("Failed to save the QR code.", ShadowToast.getTextOfLatestToast());
        // direct_icon is pointed at a subfolder named "missing" that the test does not create.
        // Every type's save is then expected to fail with the same toast and start nothing.
        QR_Constant_Data.direct_icon = new File(QR_Constant_Data.direct_icon, "missing");
        Object[][] cases = {
                {TextQRTypeActivity.class, new String[]{"hello"}}, {EmailQRTypeActivity.class, new String[]{"ann@example.org"}},
                {PhoneQRTypeActivity.class, new String[]{"555"}}, {SMSQRTypeActivity.class, new String[]{"call me"}},
                {LocationQRTypeActivity.class, new String[]{"1", "2"}}, {ContactQRTypeActivity.class, new String[]{"Ann", "a@b.org", "5", "Oslo"}},
        };
        for (Object[] c : cases) {
            // The toast record is reset for each case so a toast left from an earlier case cannot
            // satisfy the check.
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            Intent started = AppRun.generate((Class<? extends Activity>) c[0], (String[]) c[1]);
            assertNull(started);
            assertEquals("Failed to save the QR code.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void sameTextAndTypeRefreshTheExistingRow() {
        // Worked case: "again" gets an id and "other" adds a second row. "Again", differing only
        // in case, is expected to reuse the first id and leave just two rows, with the stored text
        // still "again".
        int first = AppRun.generate(TextQRTypeActivity.class, "again").getIntExtra("Id", 0);
        AppRun.generate(TextQRTypeActivity.class, "other");
        Intent second = AppRun.generate(TextQRTypeActivity.class, "Again");
        assertEquals(first, second.getIntExtra("Id", 0));
        assertEquals(Arrays.asList("again|TEXT|0", "other|TEXT|0"), AppRun.rows("QRCODEGENRATE"));
    }

    @Test
    public void detailsToggleFavouriteShareAndSearchTheShownCode() throws Exception {
        Intent older = AppRun.generate(TextQRTypeActivity.class, "older code");
        AppRun.nextSecond();
        AppRun.generate(TextQRTypeActivity.class, "newer code");
        // The details screen is built from the older code's own intent, so every action below acts
        // on "older code".
        QRGenerateDetailsActivity details = Robolectric.buildActivity(QRGenerateDetailsActivity.class, older).setup().get();

        // Each click flips the favourite flag of the shown row only, from 0 to 1 and back; the
        // newer row stays 0 throughout.
        details.findViewById(R.id.Favorite_details).performClick();
        assertEquals(Arrays.asList("older code|TEXT|1", "newer code|TEXT|0"), AppRun.rows("QRCODEGENRATE"));
        details.findViewById(R.id.Favorite_details).performClick();
        assertEquals(Arrays.asList("older code|TEXT|0", "newer code|TEXT|0"), AppRun.rows("QRCODEGENRATE"));

        // Share goes through a chooser. Its inner ACTION_SEND carries the text and a stream URI
        // whose image decodes back to the same code.
        details.findViewById(R.id.linearShare).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("older code"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("older code", AppRun.decode(stream));

        // A scanned favourite shares its own text, not that of the created code with its id.
        AppRun.scan("scanned favourite", System.currentTimeMillis(), "1");
        // Item 1 of the favourites list is expected to be the scanned favourite stored with flag
        // "1"; clicking it starts the details screen, which is built from that intent.
        AppRun.show(main, R.id.nav_fav).requireView().<android.widget.ListView>findViewById(R.id.fev_lstdata).performItemClick(null, 1, 0);
        QRGenerateDetailsActivity scanned = Robolectric.buildActivity(QRGenerateDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        scanned.findViewById(R.id.linearShare).performClick();
        send = shadowOf(scanned).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("scanned favourite"));

        // Web search is expected to pass the shown code's text as the search query.
        details.findViewById(R.id.linearWeb).performClick();
        Intent search = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("older code", search.getStringExtra(SearchManager.QUERY));
    }

    /**
     * Decodes the bitmap that imageView1 shows in any screen; it throws ClassCastException if that
     * drawable is not a BitmapDrawable.
     */
    private static String shownCode(android.view.View screen) throws Exception {
        android.widget.ImageView image = screen.findViewById(R.id.imageView1);
        return AppRun.decode(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void quickGeneratorTypeDialogPicksTheTypeAndShowsTheCode() throws Exception {
        // The quick generate button puts QrGenerateFragment into the container. The looper is
        // idled so that fragment change has run before its view is read.
        main.findViewById(R.id.linearGenerateQR).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View form = main.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof com.galtevik.barcode.scan.fragment.QrGenerateFragment);

        // Choosing email in the type dialog is expected to store QR_Type 1 at once and relabel the
        // type row.
        form.findViewById(R.id.ll_QR_Type).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_email_qrtype).performClick();
        assertEquals(1, main.getSharedPreferences("QCP_SharedPreference", 0).getInt("QR_Type", -1));
        assertEquals(main.getString(R.string.email), form.<android.widget.TextView>findViewById(R.id.txt_QR_Type).getText().toString());

        form.<EditText>findViewById(R.id.qrInput_1).setText("bob@example.org");
        // button1 encodes and saves; the shown image and the single stored row must both match the
        // email input.
        form.findViewById(R.id.button1).performClick();
        assertEquals("mailto:bob@example.org", shownCode(form));
        assertEquals(Collections.singletonList("bob@example.org|EMAIL|0"), AppRun.rows("QRCODEGENRATE"));

        // A refused email does not hold back the next type.
        form.<EditText>findViewById(R.id.qrInput_1).setText("not-an-email");
        // The refused email is followed directly by a type change and a new generation, which must
        // still show the plain text.
        form.findViewById(R.id.button1).performClick();
        pickType(form, R.id.ll_text_qrtype);
        form.<EditText>findViewById(R.id.qrInput_1).setText("plain");
        form.findViewById(R.id.button1).performClick();
        assertEquals("plain", shownCode(form));
        // A contact without a name starts from its own fields only.
        pickType(form, R.id.ll_contact_qrtype);
        // Only the third field is filled for the contact. Its stored row is just "555", the third
        // row after the email and the plain text.
        form.<EditText>findViewById(R.id.qrInput_3).setText("555");
        form.findViewById(R.id.button1).performClick();
        assertEquals("555|CONTACT|0", AppRun.rows("QRCODEGENRATE").get(2));
        // Coordinates may be signed; what is not a number is refused.
        pickType(form, R.id.ll_location_qrtype);
        // The mask checks that the latitude field's input type includes the signed flag, so a
        // minus sign can be typed.
        assertTrue((form.<EditText>findViewById(R.id.qrInput_1).getInputType() & android.text.InputType.TYPE_NUMBER_FLAG_SIGNED) != 0);
        // A lone "." in the first coordinate must be refused with the latitude toast even though
        // the second field holds a valid number.
        form.<EditText>findViewById(R.id.qrInput_1).setText(".");
        form.<EditText>findViewById(R.id.qrInput_2).setText("7");
        form.findViewById(R.id.button1).performClick();
        assertEquals(main.getString(R.string.Please_enter_valid_Latitude), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the type dialog, then clicks the given row in the latest dialog shown, which is the
     * one just opened.
     */
    private static void pickType(android.view.View form, int typeRow) {
        form.findViewById(R.id.ll_QR_Type).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(typeRow).performClick();
    }

    @Test
    public void generateActivityAndHostedContactFormStoreTheirCodes() throws Exception {
        // No QR_Type is stored yet in this test, and the activity is expected to encode the input
        // as plain text.
        Activity activity = Robolectric.buildActivity(com.galtevik.barcode.scan.activity.QRGenerateActivity.class).setup().get();
        activity.<EditText>findViewById(R.id.qrInput_1).setText("plain words");
        activity.findViewById(R.id.button1).performClick();
        assertEquals("plain words", shownCode(activity.getWindow().getDecorView()));
        // Back recycles the code only once the image no longer shows it.
        activity.onBackPressed();
        // Only the bitmap is expected to be null; the drawable itself is still set on the view.
        assertNull(((android.graphics.drawable.BitmapDrawable) activity.<android.widget.ImageView>findViewById(R.id.imageView1)
                .getDrawable()).getBitmap());

        // Location: signed coordinates can be typed, and what is not a number is refused.
        main.getSharedPreferences("QCP_SharedPreference", 0).edit().putInt("QR_Type", 2).commit();
        // QR_Type 2 was committed before this activity was built, so it is expected to open in
        // location mode. Here the second field is checked for the signed flag.
        Activity location = Robolectric.buildActivity(com.galtevik.barcode.scan.activity.QRGenerateActivity.class).setup().get();
        assertTrue((location.<EditText>findViewById(R.id.qrInput_2).getInputType() & android.text.InputType.TYPE_NUMBER_FLAG_SIGNED) != 0);
        location.<EditText>findViewById(R.id.qrInput_1).setText("12.5");
        location.<EditText>findViewById(R.id.qrInput_2).setText(".");
        // A lone "." in the second coordinate also gets the latitude toast.
        location.findViewById(R.id.button1).performClick();
        assertEquals(main.getString(R.string.Please_enter_valid_Latitude), ShadowToast.getTextOfLatestToast());

        androidx.fragment.app.Fragment contact = new com.galtevik.barcode.scan.fragment.QRTypeContactFragment();
        // commitNow runs the replacement at once, so the fragment's view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, contact).commitNow();
        android.view.View form = contact.requireView();
        form.<EditText>findViewById(R.id.qrInput_1).setText("Cy");
        form.<EditText>findViewById(R.id.qrInput_3).setText("555");
        form.findViewById(R.id.GenerateBTN).performClick();
        // With only a name and a phone, the MECARD has no EMAIL or ADR parts. The stored row joins
        // the name and phone with a new line, as "Cy\n555".
        assertEquals("MECARD:N:Cy;TEL:555;;", shownCode(form));
        assertEquals(Arrays.asList("plain words|TEXT|0", "Cy\n555|CONTACT|0"), AppRun.rows("QRCODEGENRATE"));
    }
}
