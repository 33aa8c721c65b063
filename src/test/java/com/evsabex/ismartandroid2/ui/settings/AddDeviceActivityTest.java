/*
 * Renders a wall switch's QR JSON to a PNG that PreviewCamera hands to the scanner, clicks a tile
 * in AddDeviceActivity, runs the MipcaActivityCapture it starts for a result and feeds that result
 * back. The started AddProductDeviceActivity is then filled with two names and a room and saved,
 * and RoomManager is polled until the address appears in the chosen room. Two more tests open the
 * form directly with a barcode extra and expect it to finish with a toast, once for an address
 * already stored and once for text that is not a JSON object.
 */
package com.evsabex.ismartandroid2.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.ItemAdapter;
import com.evsabex.ismartandroid2.ui.UiHome;
import com.evsabex.ismartandroid2.ui.activity.AddProductDeviceActivity;
import com.evsabex.ismartandroid2.ui.widge.ComboBox;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.scanner.PreviewCamera;

/** Adding a device: its QR code scanned from a tile leads to its form, which stores it in a room. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
	/**
	 * The same address is written into the scanned code, looked up after saving, and added
	 * beforehand in the duplicate test.
	 */
	private static final String SWITCH_MAC = "00-00-1e-00-00-00-00-09";

	/** A picture of the QR code of text, as the camera would see it. */
	private static String qrPicture(String text) throws Exception {
		// Each set cell of the 240 by 240 matrix becomes a black pixel, every other cell a white
		// one.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		// The PNG goes to a temporary file removed when the JVM exits; its path is what
		// PreviewCamera.setPicture takes.
		File f = File.createTempFile("qrcode", ".png");
		f.deleteOnExit();
		ImageIO.write(img, "png", f);
		return f.getPath();
	}

	/**
	 * Returns the position of the first tile whose ItemAdapter has the given device type; no match
	 * throws AssertionError naming the type.
	 */
	private static int tile(GridView grid, String type) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (type.equals(((ItemAdapter) grid.getAdapter().getItem(i)).getDeviceType())) {
				return i;
			}
		}
		throw new AssertionError("no tile " + type);
	}

	@Test
	public void scannedWallSwitchGoesThroughItsFormIntoTheChosenRoom() throws Exception {
		final UiHome home = new UiHome();
		// Index 1 of the room list is taken as the target room, and row 1 of the form's room list
		// is picked below, so both rely on the same order.
		final Room bedroom = RoomManager.getInstance(home.context).getRooms().get(1);
		// The code names WallSwitch2 although the tile clicked is WallSwitch1; the two name fields
		// and the saved "Hall&&Porch" go with the scanned type.
		PreviewCamera.setPicture(qrPicture("{\"org\":\"ismart\",\"tp\":\"WallSwitch2\",\"ad\":\"" + SWITCH_MAC + "\",\"ver\":\"1\"}"));

		AddDeviceActivity add = Robolectric.setupActivity(AddDeviceActivity.class);
		GridView grid = (GridView) add.findViewById(R.id.gridView);
		int pos = tile(grid, "WallSwitch1");
		grid.performItemClick(null, pos, pos);
		// The tile click starts the scanner for a result; this returns its intent, which
		// receiveResult uses below to match the request.
		ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		// Idling the main looper lets the scanner decode the picture and set its result before the
		// result code is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

		Intent form = shadowOf(add).getNextStartedActivity();
		assertEquals(AddProductDeviceActivity.class.getName(), form.getComponent().getClassName());
		AddProductDeviceActivity product = Robolectric.buildActivity(AddProductDeviceActivity.class, form).setup().get();
		((EditText) product.findViewById(R.id.device_name_edit)).setText("Hall");
		((EditText) product.findViewById(R.id.device_name_edit_2)).setText("Porch");
		ComboBox rooms = (ComboBox) product.findViewById(R.id.comboBox);
		// Child 0 of the ComboBox opens it and child 1 is its ListView; the click comes first,
		// then row 1 is chosen with the view its adapter builds.
		ListView roomList = (ListView) rooms.getChildAt(1);
		rooms.getChildAt(0).performClick();
		roomList.performItemClick(roomList.getAdapter().getView(1, null, roomList), 1, 1);
		product.findViewById(R.id.editBtn).performClick();

		// Saving completes asynchronously, so the address is polled until RoomManager finds it.
		UiHome.waitFor(() -> RoomManager.getInstance(home.context).searchDevice(SWITCH_MAC) != null);
		Device saved = RoomManager.getInstance(home.context).searchDevice(SWITCH_MAC);
		assertNotNull("the switch was not saved", saved);
		assertEquals(bedroom.getId(), saved.getRoomId());
		// The two names are stored joined by "&&".
		assertEquals("Hall&&Porch", saved.getName());
	}

	@Test
	public void anAddressAlreadyAddedIsRefused() throws Exception {
		UiHome home = new UiHome();
		home.add("Lamp", "WallSwitch1", 0x1D, 0, SWITCH_MAC);
		Intent form = new Intent(home.context, AddProductDeviceActivity.class);
		form.putExtra("barcode", "{\"org\":\"ismart\",\"tp\":\"WallSwitch1\",\"ad\":\"" + SWITCH_MAC + "\",\"ver\":\"1\"}");
		AddProductDeviceActivity product = Robolectric.buildActivity(AddProductDeviceActivity.class, form).setup().get();
		// Opening the form for an address already stored finishes it during setup and shows the
		// zq_exits_device toast.
		assertTrue(product.isFinishing());
		assertTrue(ShadowToast.showedToast(product.getString(R.string.zq_exits_device)));
	}

	@Test
	public void aCodeThatIsNotAJsonObjectIsNotAProduct() throws Exception {
		UiHome home = new UiHome();
		Intent form = new Intent(home.context, AddProductDeviceActivity.class);
		// "hello" is not a JSON object, so the form finishes at once with the not-a-product toast.
		form.putExtra("barcode", "hello");
		AddProductDeviceActivity product = Robolectric.buildActivity(AddProductDeviceActivity.class, form).setup().get();
		assertTrue(product.isFinishing());
		assertTrue(ShadowToast.showedToast(product.getString(R.string.zq_not_a_product_of_qr_code)));
	}
}
