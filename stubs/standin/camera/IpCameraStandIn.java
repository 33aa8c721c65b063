package standin.camera;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for a TUTK network camera that the TUTK SDK stand-in (com.tutk.IOTC.Camera) reaches
 * by its DID: it checks the viewer's password, keeps the IO controls it is sent (pan/tilt,
 * record, flip) and its audio state, answers each IO control with its response type (the
 * request type + 1) and result 0, and while showing gives frames of one grey that steps with each
 * frame. A run or test puts cameras here (add) and reads what they got.
 */
public class IpCameraStandIn {
	private static final Map<String, IpCameraStandIn> CAMERAS = new ConcurrentHashMap<String, IpCameraStandIn>();

	public final String did;
	private final String password;
	/** IO controls received, as "type:hex data". */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	public volatile boolean listening;
	public volatile boolean speaking;
	public volatile boolean showing;
	private int frames;

	private IpCameraStandIn(String did, String password) {
		this.did = did;
		this.password = password;
	}

	public static IpCameraStandIn add(String did, String password) {
		IpCameraStandIn camera = new IpCameraStandIn(did, password);
		CAMERAS.put(did, camera);
		return camera;
	}

	public static IpCameraStandIn find(String did) {
		return did == null ? null : CAMERAS.get(did);
	}

	public boolean checkPassword(String given) {
		return password.equals(given);
	}

	/** @return the response to the IO control: its type is type + 1, its data the result (0) */
	public byte[] ioCtrl(int type, byte[] data) {
		StringBuilder sb = new StringBuilder(Integer.toHexString(type)).append(':');
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		received.add(sb.toString());
		return new byte[] { 0, 0, 0, 0 };
	}

	/** The next frame of the live view: width x height ARGB pixels. */
	public synchronized int[] frame(int width, int height) {
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, 0xFF000000 | (frames++ * 8 & 0xFF) * 0x010101);
		return pixels;
	}
}
