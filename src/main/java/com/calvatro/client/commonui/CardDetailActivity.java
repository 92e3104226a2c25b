/*
 * Shows one membership card that arrives as a serialized UcardItem under the "card" extra. It
 * fills the text views with the card's amounts, number, expiry and nearest shop, adds one row per
 * bill entry, and adds three fixed rule rows. Clicks on the section headers show or hide those
 * rows, and the use and more controls open the QR screen or a web page with values taken from the
 * card. A network path asks for card or coupon detail by id and passes its result to the shared
 * handler as messages. A helper builds a QR bitmap with a centred logo.
 */
package com.calvatro.client.commonui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.UcardItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.CouponDetailResult;
import com.calvatro.base.net.result.UCardDetail;
import com.calvatro.base.net.specialrequest.RequestCouponsDetail;
import com.calvatro.base.net.specialrequest.RequestUcardDetail;
import com.calvatro.client.account.information.QrCodeActvity;
import com.google.zxing.WriterException;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.seeyon.line.ScreenUtils;
import external.feiyangweilai.zxing.encoding.EncodingHandler;

/**
 * The header rows listen for clicks, while the bill and rule containers are the views whose
 * visibility they change.
 */
public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout cardMingxi,cardRule;
	private ImageView cardMingxiC,cardRuleC,didi,phone,cimg;
	private TextView cardName,cardMoney,cardType,cardNum,cardTime,cardUse,cardYuer,cardCName,cardClocation,zeng,cardTimeT,more;
	private int bgColor;
	private LinearLayout cardMingxic,cardRulec;
	private ImageLoader mLoader;
	private static final int MESSAGE_BIND_UCARD_DETAIL = 0x30001;
	private static final int MESSAGE_BIND_COUPONS_DETAIL = 0x30002;
	private static final int MESSAGE_SHOW_DIALOG = 0x30003;
	private String couponsId,uCardId,shopId;
	private int type;
	UcardItem ucardItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Every line below reads ucardItem with no null check, so the launching Intent has to
		// carry the "card" extra.
		if (bundle.containsKey("card")) {
			ucardItem = (UcardItem) bundle.getSerializable("card");
		}
		mLoader=ImageLoader.getInstance();
		setTitleBg(R.color.transparent);
		setContentView(R.layout.activity_card_detail);
		cardMingxi=(LinearLayout) this.findViewById(R.id.xiaofei_ll);
		cardRule=(LinearLayout) this.findViewById(R.id.guize_ll);
		cardMingxic=(LinearLayout) this.findViewById(R.id.mingxi_ll);
		cardRulec=(LinearLayout) this.findViewById(R.id.chakan_ll);
		didi =(ImageView) this.findViewById(R.id.didi);
		phone=(ImageView) this.findViewById(R.id.phone);
		cardMingxiC=(ImageView) this.findViewById(R.id.mingxi);
		cardRuleC=(ImageView) this.findViewById(R.id.chakan);
		cimg=(ImageView) this.findViewById(R.id.mendian_img);
		cardName=(TextView) this.findViewById(R.id.card_detail_name);
		cardMoney=(TextView) this.findViewById(R.id.card_money);
		cardType=(TextView) this.findViewById(R.id.card_type);
		cardNum=(TextView) this.findViewById(R.id.card_num);
		cardTime=(TextView) this.findViewById(R.id.card_time);
		cardUse=(TextView) this.findViewById(R.id.card_use);
		cardYuer=(TextView) this.findViewById(R.id.yuer);
		cardTimeT=(TextView) this.findViewById(R.id.time);
		cardCName=(TextView) this.findViewById(R.id.mendian_name);
		cardClocation=(TextView) this.findViewById(R.id.mendian_d);
		zeng=(TextView) this.findViewById(R.id.zeng);
		more=(TextView) this.findViewById(R.id.more);
		cardMingxic.setOnClickListener(this);
		cardRulec.setOnClickListener(this);
		more.setOnClickListener(this);
		cardUse.setOnClickListener(this);
		setTitle("会员卡详情");
		// The gift marker is shown only when the card type is exactly "1"; it keeps its layout
		// visibility otherwise.
		if(ucardItem.getFh_type().equals("1")){
			zeng.setVisibility(View.VISIBLE);
		}
		cardName.setText("凤凰联盟卡 一卡通");
		cardMoney.setText("¥"+ucardItem.getFh_init_money());
		cardType.setText(ucardItem.getUcardName());
		cardNum.setText(ucardItem.getCardNumber());
		cardTime.setText("有效期至"+ucardItem.getExpiry_date());
		cardTimeT.setText(ucardItem.getExpiry_date());
		cardYuer.setText(ucardItem.getFh_money()+"元");
		// The nearest-shop image loads asynchronously through the shared ImageLoader instance, so
		// the view may stay empty until the download finishes.
		mLoader.displayImage(ucardItem.getNear_shop().getUrl(), cimg);
		cardCName.setText(ucardItem.getNear_shop().getShop_name());
		cardClocation.setText(ucardItem.getNear_shop().getAddres()+"   "+ucardItem.getNear_shop().getMydistance_str());
		// A null or empty bill list adds no rows. Each entry becomes one inflated row with its
		// time, name and amount, in list order.
		if(ucardItem.getBillList()!=null&&ucardItem.getBillList().size()>0){
			LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for(int i=0;i<ucardItem.getBillList().size();i++){
				// With a null root, the row's own layout_ attributes are not applied, and addView
				// gives it the container's default parameters.
				View view = inflater.inflate(R.layout.mingxi_item_layout, null);
				TextView time = (TextView) view.findViewById(R.id.time);
				time.setText(ucardItem.getBillList().get(i).getTime_str());
				TextView cont = (TextView) view.findViewById(R.id.content);
				cont.setText(ucardItem.getBillList().get(i).getName());
				TextView money = (TextView) view.findViewById(R.id.money);
				money.setText(ucardItem.getBillList().get(i).getMoney_str());
				cardMingxi.addView(view);
			}
		}
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Exactly three rule rows are built, and the loop index picks each one's fixed text.
		for(int i=0;i<3;i++){
			View view = inflater.inflate(R.layout.guize_item_layout, null);
			TextView cont = (TextView) view.findViewById(R.id.content);
			if(i==0)
				cont.setText("1、此卡可转借他人使用，金额共享");
			if(i==1)
				cont.setText("2、请进店出示此卡，以便享受您的特权服务");
			if(i==2)
				cont.setText("3、此卡自发卡之日起，有效期一年，过期作废，需要重新办理");
			cardRule.addView(view);
		}
	}

	/**
	 * With no network, only the no-network text is posted. Otherwise type 0 requests card detail
	 * by uCardId and shopId, and any other value requests coupon detail by couponsId. Callbacks
	 * never touch views; they post the detail object, or on failure the dialog code and the
	 * server's description, to the handler.
	 */
	private void initData(){
		if(!isNetWorkAvailable()){
			handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
		}else{
			if(type==0){
				RequestServerManager.asyncRequest(0, new RequestUcardDetail(this,uCardId,shopId,"1", new RequestFinishCallback<UCardDetail>() {

					@Override
					public void onFinish(final UCardDetail result) {
						if(result.isSucceed()){
							handler.obtainMessage(MESSAGE_BIND_UCARD_DETAIL, result.getUcard()).sendToTarget();
						}else{
							handler.sendEmptyMessage(MESSAGE_SHOW_DIALOG);
							handler.obtainMessage(65537, result.getDescription()).sendToTarget();
						}
					}
				}));
			}else{
				RequestServerManager.asyncRequest(0, new RequestCouponsDetail(this,couponsId, new RequestFinishCallback<CouponDetailResult>() {

					@Override
					public void onFinish(final CouponDetailResult result) {
						if(result.isSucceed()){
							handler.obtainMessage(MESSAGE_BIND_COUPONS_DETAIL, result.getCoupons()).sendToTarget();
						}else{
							handler.obtainMessage(65537, result.getDescription()).sendToTarget();
							handler.sendEmptyMessage(MESSAGE_SHOW_DIALOG);
						}
					}
				}));
			}
		}
	}

	@Override
	protected boolean handler(Message msg) {
		switch (msg.what) {

		default:
			return false;
		}
	}
	/**
	 * A null or empty string leaves the image untouched, and so does a WriterException, which is
	 * only printed.
	 */
	private void generateQR(ImageView img, String qrCodeStr){
		if(!TextUtils.isEmpty(qrCodeStr)){
			try {
				//生成二维码图片
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(qrCodeStr, ScreenUtils.getScreenDispaly(this)[0]);
				//获取二维码logo
				Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.group_chat);
				// The logo is scaled to one sixth of the QR size and then centred. For a 1080×1080
				// code the logo becomes 180×180 and is drawn at (540-90, 540-90) = (450, 450).
				logoBmp = resizeImage(logoBmp, qrCodeBitmap.getWidth()/6, qrCodeBitmap.getHeight()/6);
				//将logo加到二维码图片中，生成最终图片bmp
				Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
				canvas.drawBitmap(logoBmp, qrCodeBitmap.getWidth() / 2 - logoBmp.getWidth() / 2, qrCodeBitmap.getHeight() / 2 - logoBmp.getHeight() / 2, null);
				img.setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Scale factors are target size divided by source size, computed in float so they do not
	 * truncate to 0. A 96×96 source resized to 180×180 gets 1.875 on both axes, and the filtered
	 * createBitmap gives the resampled copy.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// A header click flips its container between VISIBLE and GONE, and a GONE container takes
		// no space.
		case R.id.mingxi_ll:
			if(cardMingxi.getVisibility()==View.VISIBLE)
				cardMingxi.setVisibility(View.GONE);
			else
				cardMingxi.setVisibility(View.VISIBLE);
			break;
		case R.id.chakan_ll:
			if(cardRule.getVisibility()==View.VISIBLE)
				cardRule.setVisibility(View.GONE);
			else
				cardRule.setVisibility(View.VISIBLE);
			break;
		case R.id.card_use:
			Intent inten = new Intent();
			// The QR screen gets only the card's qrcode string under "qr_code".
			inten.putExtra("qr_code", ucardItem.getQrcode());
			inten.setClass(getApplicationContext(), QrCodeActvity.class);
			startActivity(inten);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.more:
			Intent intent = new Intent();
			// The web page opens with the card's more-shops URL and "show" set to the string
			// "false".
			intent.putExtra("url", ucardItem.getMore_shop_url());
			intent.putExtra("show", "false");
			intent.setClass(getApplicationContext(), CommonWebViewActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		}
	}
}
