/*
 * Shows a QR code for the string passed in the "qr_code" extra. The string is encoded at the
 * screen's width, copied onto a same-sized bitmap with a white background, and shown in the image
 * view. An encoding failure is only logged, which leaves the view without an image.
 */
package com.calvatro.client.account.information;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calvatro.base.BaseActivity;
import com.google.zxing.WriterException;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.seeyon.line.ScreenUtils;
import external.feiyangweilai.zxing.encoding.EncodingHandler;

/**
 * @description 二维码
 */
public class QrCodeActvity extends BaseActivity {
    private ImageView qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("二维码");
        setContentView(R.layout.activity_personal_qrcode_n);
        qrCode = (ImageView) findViewById(R.id.qr_code);
        initQRCode();
    }

    private void initQRCode() {
        // A missing key falls back to "no_information", so the emptiness check below only skips
        // encoding when the caller passes an empty string.
        String qrCodeStr = getIntent().getExtras().getString("qr_code", "no_information");
        Log.d("BB", "qrcode:" + qrCodeStr);
        if (!TextUtils.isEmpty(qrCodeStr)) {
            Bitmap qrCodeBitmap;
            try {
                // Index 0 of the display array is taken as the requested QR size. For example, on
                // a 1080-wide screen this asks for a 1080-pixel code.
                qrCodeBitmap = EncodingHandler.createQRCode(qrCodeStr,
                        ScreenUtils.getScreenDispaly(this)[0]);
                Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                // The target logo size is one seventh of the QR bitmap with integer division, so a
                // 1080×1080 code gives 154×154.
                resizeImage(logoBmp, qrCodeBitmap.getWidth() / 7, qrCodeBitmap.getHeight() / 7);
                // The copy shares the QR bitmap's size and config. It is painted white before the
                // code is drawn at 0,0, so transparent pixels in the code appear white.
                Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(),
                        qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
                qrCode.setImageBitmap(bitmap);
                qrCode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed, so it goes on to the
                        // view's default handling.
                        return false;
                    }
                });
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales a bitmap to exactly w×h using separate x and y factors computed as target over
     * source. For example, a 200×100 source with w=154 and h=154 gives scales 0.77 and 1.54. A
     * zero-sized source would divide by zero here.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }
}
