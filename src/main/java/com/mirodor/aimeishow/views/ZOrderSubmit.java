/*
 * Lets the user confirm one order: pick a quantity from 1 to 5, choose whether to spend coins,
 * choose online or in-store payment, and submit. The order comes from a static slot that callers
 * fill through setPendingOrder before launching. onCreate binds the views, copies that order and
 * calls refreshView, which fills the fields and then calls updatePrice. updatePrice runs again
 * after every quantity or coin-toggle change and sets canPay, coinAmount and payAmount, which the
 * submit button checks. onResume blocks the screen for users without the required level or stored
 * type.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Locale;

import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.bean.Order;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.SegmentedRadioOption;
import com.mirodor.aimeishow.utils.ToastUtils;
import com.mirodor.aimeishow.widget.RecycleCornerImageView;
import com.mirodor.hairfamily.R;

public class ZOrderSubmit extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private TextView titleText;
	private TextView numText;
	private TextView priceText;
	private TextView coinText;
	private TextView userCoinText;
	private TextView sumText;
	Button zfbButton;
	Button wxButton;
	Button coinCheckButton;
	LinearLayout payLayout;
	private SharedPreferences prefs;
	private String payType = "";
	private String note = "";
	Order order = new Order();

	RecycleCornerImageView avatarImage;
	/**
	 * Hand-off slot read once by loadOrder in onCreate; it must be set before this activity
	 * starts, since refreshView reads fields of order right away.
	 */
	private static Order pendingOrder;
	public static void setPendingOrder(Order order)
	{
		pendingOrder = order;
	}
	
	/**
	 * 0 means pay at the store, 1 and 2 the zfbButton and wxButton channels; it stays -1 until a
	 * segment is chosen.
	 */
	int payMethod = -1;
	int quantity = 1;
	boolean canPay = false;
	double coinAmount;
	double payAmount;
	final void refreshView()
	{
	    avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
	    avatarImage.setImageBitmap(null);
	    avatarImage.setImageUri(order.getImageUri());
	    avatarImage.setImageSize(6, 0);
	    titleText.setText(order.getTitle());
	    if (order.getPrice()==null||order.getPrice().isEmpty())
	    	priceText.setText("");
	    else priceText.setText("￥"+order.getPrice());
	    if (order.getCoin()==null||order.getCoin().isEmpty())
	    	coinText.setText("");
	    else coinText.setText("可用金币"+order.getCoin());	    
	    
	    if (AppSession.getInstance().getAccount() != null)
	    	userCoinText.setText(String.valueOf(AppSession.getInstance().getAccount().getCoin()));
		// A missing or zero count defaults to 1, because numText is where updatePrice and the +/-
		// buttons read the quantity.
		if (order.getNum()==null || order.getNum().isEmpty() || order.getNum().equals("0"))
			order.setNum("1");
	    numText.setText(order.getNum());		
	    sumText.setText(order.getSum());
	    // The coin toggle starts on. With payType 1, coins are mandatory and updatePrice uses the
	    // whole balance regardless of the toggle, so the toggle is hidden and cleared. With
	    // payType 2 it is hidden but stays on, so coins still apply.
	    coinCheckButton.setSelected(true);
	    if (order.getPayType() == 1)
	    {
	    	coinCheckButton.setSelected(false);
	    	coinCheckButton.setVisibility(View.INVISIBLE);
	    	ImageView img = (ImageView) findViewById(R.id.imgCoinCheck);
	    	img.setVisibility(View.INVISIBLE);
	    }
	    else if (order.getPayType() == 2)
	    {
	    	coinCheckButton.setVisibility(View.INVISIBLE);
	    	ImageView img = (ImageView) findViewById(R.id.imgCoinCheck);
	    	img.setVisibility(View.INVISIBLE);	    	
	    }
	    
	    updatePrice();
	}
	
	private void loadOrder() {
		order = pendingOrder;
	}

	/**
	 * Recomputes the total from the order's price and per-item coin cap, the quantity shown in
	 * numText and the account's coin balance. It writes the total to sumText and returns whether a
	 * payable total was reached. When the price is missing it returns false without touching
	 * canPay.
	 */
	public boolean updatePrice() {
		if (order.getPrice()==null || order.getPrice().isEmpty())
	    	return false;

		double price = 0;
		// Parsing assumes numeric strings; a non-numeric price, coin or count throws
		// NumberFormatException.
		price = Float.parseFloat(order.getPrice());
		double coin = 0;
		if (order.getCoin()==null || order.getCoin().isEmpty())
			coin = 0;
		else coin = Float.parseFloat(order.getCoin());
		quantity = Integer.parseInt(numText.getText().toString());
		double useCoin = 0;
		if (AppSession.getInstance().getAccount() == null)
			useCoin = 0;
		else if (order.getPayType()==1)
			useCoin = AppSession.getInstance().getAccount().getCoin();
		else 
			if (coinCheckButton.isSelected())
				useCoin = AppSession.getInstance().getAccount().getCoin();
		
		// payType 1 is paid entirely in coins. For a coin value of 50 and quantity 2, a balance of
		// 80 is short of 100, so the toast reports too few coins and canPay is cleared.
		if (order.getPayType() == 1 && (useCoin < quantity * coin))
		{
			ToastUtils.show("金币余额不足!");
			canPay = false;
			return false;
		}
		
		canPay = true;	
		if (order.getPayType() == 1)
		{
			// In coin mode the cash part is a fixed 1 per item and the coins cover coin per item.
			payAmount = 1 * quantity;
			coinAmount = coin * quantity;
			
		}
		else
		{
			// Use the smaller of balance and allowed coins; 10 coins count as one unit of price
			if (useCoin <= quantity * coin)
				useCoin = (int)(useCoin / 10);
			else useCoin = (int)(quantity * coin)/10;
			// Worked example with price 30, coin 50, quantity 2 and the toggle on: a balance of
			// 120 exceeds the cap of 100, so useCoin becomes 10 units, coinAmount 100 and payment
			// 60 - 10 = 50. A balance of 35 instead gives (int)3.5 = 3 units, 30 coins and payment
			// 57. Leftover coins below 10 are never spent.
			coinAmount = useCoin * 10;
			payAmount = quantity * price - useCoin;
			// When the coin discount exceeds the cash price, payment is clamped to 0 and
			// coinAmount becomes the coins worth the full price (price × quantity × 10).
			if (payAmount < 0)
			{
				payAmount = 0;
				coinAmount = quantity * price * 10;
			}				
			
		}
		// Formatting with Locale.US keeps '.' as the decimal point so parseDouble can read it
		// back; payAmount then equals the two-decimal value shown.
		sumText.setText(String.format(Locale.US, "%.2f", payAmount));
		payAmount= Double.parseDouble(sumText.getText().toString());
		return true;
	}
    /**
     * Any result for request 1011 closes this screen, whatever resultCode is.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1011:
            	finish();
                break;
        }
    }
    
	/**
	 * The first segment shows the online channel buttons and takes payMethod from whichever is
	 * selected, leaving it unchanged if neither is. The second hides them and sets payMethod 0.
	 * Tapping a channel button does not itself change payMethod.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.button_one) {
			this.payLayout.setVisibility(View.VISIBLE);
			if (zfbButton.isSelected())
				payMethod = 1;
			if (wxButton.isSelected())
				payMethod = 2;
		} else {
			if (checkedId == R.id.button_two) {
				this.payLayout.setVisibility(View.GONE);
				payMethod = 0;
			}
		}
	}
	Handler handler = new SubmitHandler(this);
	/**
	 * Submit only starts SubmitTask when the last updatePrice succeeded and payMethod is 0. The
	 * +/- buttons keep the quantity within 1 to 5 and always recompute the price.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.btnOk:
    		if (canPay)
    		{
    			if (payMethod == 0)
    			{
    				new SubmitTask(this).start();
    			}
    		}
    		break;
    	case R.id.btnAdd:    		
    		int x = Integer.parseInt(numText.getText().toString());
    		if (x+1<=5)
    			numText.setText(String.valueOf(x+1));
    		updatePrice();
    		break;
    	case R.id.btnJian:
    		int y = Integer.parseInt(numText.getText().toString());
    		if (y-1>=1)
    			numText.setText(String.valueOf(y-1));
    		updatePrice();
    		break;
    	case R.id.btnCoinCheck:
    		coinCheckButton.setSelected(!coinCheckButton.isSelected());
    		updatePrice();
    		break;
    	case R.id.btnZfb:
    		zfbButton.setSelected(true);
    		wxButton.setSelected(false);
    		break;
    	case R.id.btnWx:
    		zfbButton.setSelected(false);
    		wxButton.setSelected(true);
    		break;
        }
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same per-account preferences file as the order lists; onResume reads the "type" key from
		// it.
		if (AppSession.getInstance().getAccount() != null) {
			this.prefs = getSharedPreferences(new StringBuilder(String.valueOf(AppSession.getInstance().getAccount().getId())).append("_hairer").toString(), 0);
		}
		setContentLayout(R.layout.lo_zorder_submit, 0);
		setTitleText("提交订单");

		LinearLayout segRegType = (LinearLayout) findViewById(R.id.segRegType);
		SegmentedRadioOption segText = (SegmentedRadioOption) segRegType.findViewById(R.id.segment_text);
		segText.setOnCheckedChangeListener(this);
		
		RadioButton rb1 = (RadioButton) segText.findViewById(R.id.button_one);
		RadioButton rb2 = (RadioButton) segText.findViewById(R.id.button_two);
		rb1.setText("在线支付");
		rb2.setText("到店支付");

        avatarImage = (RecycleCornerImageView)findViewById(R.id.imgAvatar);
        titleText = (TextView)findViewById(R.id.tvTitle);			
        coinText = (TextView)findViewById(R.id.tvCoin);		
        priceText = (TextView)findViewById(R.id.tvPrice);
        userCoinText = (TextView)findViewById(R.id.tvUserCoin);
        numText = (TextView)findViewById(R.id.tvNum);
        sumText = (TextView)findViewById(R.id.tvSum);
        payLayout = (LinearLayout)findViewById(R.id.llPay);
        zfbButton = (Button) findViewById(R.id.btnZfb);
        wxButton = (Button) findViewById(R.id.btnWx);
        coinCheckButton = (Button) findViewById(R.id.btnCoinCheck);
        
    	((Button) findViewById(R.id.btnOk)).setOnClickListener(this);
    	((Button) findViewById(R.id.btnAdd)).setOnClickListener(this);
    	((Button) findViewById(R.id.btnJian)).setOnClickListener(this);
    	((Button) findViewById(R.id.btnZfb)).setOnClickListener(this);
    	((Button) findViewById(R.id.btnWx)).setOnClickListener(this);
    	((Button) findViewById(R.id.btnCoinCheck)).setOnClickListener(this); 
    	
    	// loadOrder must precede refreshView, which reads order and the views bound above.
    	loadOrder();
    	refreshView();
	}

	protected void onResume() {
		super.onResume();
		if (this.prefs != null) {
			this.payType = this.prefs.getString("type", "");
		}
		// Access needs a logged-in account of level 8 or higher and a non-empty stored type. A
		// null prefs leaves payType empty and so always denies access.
		boolean hasLevel = (AppSession.getInstance().isLoggedIn() && AppSession.getInstance().getAccount().getLevel() >= 8 && !"".equals(this.payType)) ? true : false;
		if (!hasLevel) {
			showNoPermission();
		}
	}
}
