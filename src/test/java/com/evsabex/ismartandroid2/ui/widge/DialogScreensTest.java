/*
 * Builds CustomDialog and DelDialog from intents carrying their display texts, clicks one button
 * and reads the result code each screen sets for its caller.
 */
package com.evsabex.ismartandroid2.ui.widge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evsabex.ismartandroid2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

	/** SmartNBLockActivity clears the lock's configuration only on result code 1. */
	@Test
	public void customDialogConfirmAnswersOne() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomDialog.class);
		i.putExtra("headTitle", "Clear");
		i.putExtra("replaceTip", "Clear all?");
		i.putExtra("sureText", "OK");
		i.putExtra("cancleText", "Cancel");
		Activity dialog = Robolectric.buildActivity(CustomDialog.class, i).setup().get();
		dialog.findViewById(R.id.dialog_sure).performClick();
		// The confirm answers 1, not RESULT_OK, which is -1.
		assertEquals(1, shadowOf(dialog).getResultCode());
	}

	/** AddDeviceActivity goes on (scan an IR box, open device management) only on RESULTCODE. */
	@Test
	public void delDialogConfirmAnswersResultCodeAndCancelDoesNot() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DelDialog.class);
		i.putExtra("replaceTip", "Add an IR box first");
		i.putExtra("sureText", "Add");
		// The same intent builds a second, separate DelDialog below for the cancel case.
		Activity sure = Robolectric.buildActivity(DelDialog.class, i).setup().get();
		sure.findViewById(R.id.dialog_sure).performClick();
		assertEquals(DelDialog.RESULTCODE, shadowOf(sure).getResultCode());

		Activity cancel = Robolectric.buildActivity(DelDialog.class, i).setup().get();
		cancel.findViewById(R.id.dialog_cancel).performClick();
		// Cancel leaves RESULT_CANCELED (0), which differs from RESULTCODE, so the caller does not
		// go on.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
	}
}
