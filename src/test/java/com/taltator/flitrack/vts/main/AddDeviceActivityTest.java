/*
 * Checks the add-device form's view behaviour under Robolectric: the cancel button, the licence
 * checkbox toggling the expiry-date panel, the date picker writing its date, the device-model
 * suggestion popup and the port-allocation overlay. A fresh form is built before each test.
 * click() idles the main looper after every tap, so changes the tap posts are in place before the
 * assertions run.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltator.flitrack.vts.AppTest;
import com.taltator.skycamgps.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class AddDeviceActivityTest extends AppTest {
    private AddDeviceActivity form;

    @Before
    public void open() {
        form = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
    }

    private void click(int id) {
        form.findViewById(id).performClick();
        // Idling runs work posted by the click, such as showing a dialog or changing visibility,
        // before the test looks at the views.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cancelCloses() {
        click(R.id.btn_cancel);
        assertTrue(form.isFinishing());
    }

    @Test
    public void vehicleLicenceShowsAndHidesTheExpiryDate() {
        assertFalse(shown(form, R.id.panel_expire_date));
        ((CheckBox) form.findViewById(R.id.ch_vehicle_licence)).setChecked(true);
        // The panel follows the checkbox both ways, so unchecking hides it again.
        assertTrue(shown(form, R.id.panel_expire_date));
        ((CheckBox) form.findViewById(R.id.ch_vehicle_licence)).setChecked(false);
        assertFalse(shown(form, R.id.panel_expire_date));
    }

    @Test
    public void expiryDateIsPicked() {
        click(R.id.ed_expire_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March; 9 March 2027 therefore reads
        // "09-03-2027" as zero-padded day, month and year.
        picker.updateDate(2027, 2, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("09-03-2027", ((TextView) form.findViewById(R.id.ed_expire_date)).getText().toString());
    }

    @Test
    public void touchingTheDeviceModelOpensItsSuggestions() {
        AppCompatAutoCompleteTextView model = form.findViewById(R.id.act_device_model);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) must be consumed and open the popup without any typing,
        // and the adapter offers three models.
        assertTrue(model.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertTrue(model.isPopupShowing());
        assertEquals(3, model.getAdapter().getCount());
    }

    @Test
    public void portButtonsShowThePortPanelAndTheBlurHidesIt() {
        // The image and the button both open the same overlay, and one tap on the blur image must
        // hide all three views, so each opener is checked against the same closing path.
        for (int button : new int[]{R.id.img_select_port, R.id.btn_port_allocation}) {
            click(button);
            assertTrue(shown(form, R.id.img_blur));
            assertTrue(shown(form, R.id.tb_port_allocation));
            assertTrue(shown(form, R.id.rv_port_allocation));
            click(R.id.img_blur);
            assertFalse(shown(form, R.id.img_blur));
            assertFalse(shown(form, R.id.tb_port_allocation));
            assertFalse(shown(form, R.id.rv_port_allocation));
        }
    }
}
