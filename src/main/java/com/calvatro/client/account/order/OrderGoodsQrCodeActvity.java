/*
 * Draws a QR code for the "qr_code" extra and shows the "shop_name" extra beside it. initQRCode
 * encodes the string at a size taken from the first value of ScreenUtils.getScreenDispaly. It
 * copies the result through a Canvas onto a new bitmap with the same size and config, then sets
 * that bitmap on the ImageView. An empty string leaves the image unset. resizeImage scales any
 * bitmap to a given width and height with a Matrix.
 */
package com.calvatro.client.account.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.google.zxing.WriterException;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.seeyon.line.ScreenUtils;
import external.feiyangweilai.zxing.encoding.EncodingHandler;

/**
 * @Description:扫二维码
 */
public class OrderGoodsQrCodeActvity extends BaseActivity{
	private ImageView qrCode;
	private ImageView avatar;
	private TextView shopName;
	
	private ImageLoader mLoader;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("扫二维码");
		setContentView(R.layout.activity_order_goodsl_qrcode);
		mLoader = ImageLoader.getInstance();
		qrCode = (ImageView) findViewById(R.id.qr_code);
		shopName = (TextView) findViewById(R.id.order_shop_name);
		shopName.setText(getIntent().getExtras().getString("shop_name", ""));
		String qrCodeStr = getIntent().getExtras().getString("qr_code", "");
		initQRCode(qrCodeStr);
	}
	private void initQRCode(String qrCodeStr){
		Log.d("BB", "qrcode:" + qrCodeStr);
		if(!TextUtils.isEmpty(qrCodeStr)){
			try {
				// A WriterException from the encoder is caught and printed, which also leaves the
				// ImageView without an image.
				Bitmap qrcodeBmp = EncodingHandler.createQRCode(qrCodeStr,ScreenUtils.getScreenDispaly(this)[0]);
		        //动态绘制一个二维码图片  
		        Bitmap logoBmp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);  
		        // The target is one seventh of the QR code's size, so a 700 by 700 code gives 100
		        // by 100.
		        resizeImage(logoBmp, qrcodeBmp.getWidth() / 7, qrcodeBmp.getHeight() / 7);  
		        Bitmap tempBmp = Bitmap.createBitmap(qrcodeBmp.getWidth(),qrcodeBmp.getHeight(), qrcodeBmp.getConfig());  
		        Canvas canvas = new Canvas(tempBmp);  
		        canvas.drawBitmap(qrcodeBmp, 0, 0, null);  
		        qrCode.setImageBitmap(tempBmp);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
	public static Bitmap resizeImage(Bitmap BitmapOrg, int w, int h) {  
        int width = BitmapOrg.getWidth();  
        int height = BitmapOrg.getHeight();  
        int newWidth = w;  
        int newHeight = h;  

        // The float casts avoid integer division, which would give 0 for any shrink; a 200 px wide
        // source scaled to 100 gives 0.5.
        float scaleWidth = ((float) newWidth) / width;  
        float scaleHeight = ((float) newHeight) / height;  
 
        Matrix matrix = new Matrix();  
        matrix.postScale(scaleWidth, scaleHeight);   

        // Passing true as the filter argument smooths the scaled pixels instead of sampling the
        // nearest ones.
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,  
                height, matrix, true);  
        return resizedBitmap;  
    }  
}
