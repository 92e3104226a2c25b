/*
 * Stand-in for the bundled WeChat Pay helper's Util: the byte helper its callers use (a bitmap as
 * PNG bytes, e.g. a share's thumbnail).
 */
package external.feiyangweilai.payment.wxpay;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
