/*
 * Stand-in for the bundled zxing helper's EncodingHandler: draws a QR code (zxing core) into a
 * square bitmap, black modules on white.
 */
package external.feiyangweilai.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public final class EncodingHandler {

	private EncodingHandler() {
	}

	// a widthAndHeight x widthAndHeight bitmap (quiet zone included)
	public static Bitmap createQRCode(String content, int widthAndHeight) throws WriterException {
		if (content == null || content.length() == 0 || widthAndHeight <= 0) {
			throw new WriterException("nothing to encode");
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
		int w = m.getWidth();
		int h = m.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.setPixels(pixels, 0, w, 0, 0, w, h);
		return bmp;
	}
}
