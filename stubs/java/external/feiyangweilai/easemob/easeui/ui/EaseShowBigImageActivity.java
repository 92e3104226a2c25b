/*
 * Stand-in for the bundled EaseUI library's EaseShowBigImageActivity: shows one picture full
 * screen: the "remotepath" extra (an image address, loaded by the image loader); a tap closes
 * the screen.
 */
package external.feiyangweilai.easemob.easeui.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class EaseShowBigImageActivity extends Activity {

	private PhotoView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		image = new PhotoView(this);
		image.setBackgroundColor(Color.BLACK);
		setContentView(image);
		String remotePath = getIntent().getStringExtra("remotepath");
		if (!TextUtils.isEmpty(remotePath)) {
			ImageLoader.getInstance().displayImage(remotePath, image);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
