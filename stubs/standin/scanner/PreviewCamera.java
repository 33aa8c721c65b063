package standin.scanner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stands in for the phone's back camera that the QR scanner (MipcaActivityCapture) previews: each
 * preview frame is the picture a run or test names (setPicture, or the system property
 * ismart.scan.picture), in the camera's NV21 layout (a luminance plane, then neutral chroma).
 * Without a picture the camera sees nothing and hands no frame.
 */
public class PreviewCamera {
	private static volatile String picture = System.getProperty("ismart.scan.picture");
	private int width;
	private int height;

	public static void setPicture(String path) {
		picture = path;
	}

	public static PreviewCamera open() {
		return new PreviewCamera();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * @return the next preview frame, or null when nothing is in front of the camera
	 */
	public byte[] takeFrame() {
		String path = picture;
		if (path == null) {
			return null;
		}
		BufferedImage img;
		try {
			img = ImageIO.read(new File(path));
		} catch (IOException e) {
			return null;
		}
		if (img == null) {
			return null;
		}
		width = img.getWidth();
		height = img.getHeight();
		byte[] nv21 = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = img.getRGB(x, y);
				int lum = (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
				nv21[y * width + x] = (byte) lum;
			}
		}
		for (int i = width * height; i < nv21.length; i++) {
			nv21[i] = (byte) 128;
		}
		return nv21;
	}

	public void release() {
		width = 0;
		height = 0;
	}
}
