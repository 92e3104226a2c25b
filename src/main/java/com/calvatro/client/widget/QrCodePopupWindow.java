/*
 * Shows a full-screen bottom popup with one save-to-album button, whose click goes to a listener
 * the caller supplies, and a cancel button. The constructor inflates the layout, wires the
 * buttons, and closes the popup on taps released above the content panel. showByAnimateAtLocation
 * displays it with a backdrop fade and a slide-in. dismissByAnimate reverses both and closes the
 * window through popHandler once the slide-out ends. The optional ImageButton is only stored for
 * the caller to read back.
 */
package com.calvatro.client.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mirodor.hairfamily.R;

/**
 * 二维码popupwindow
 */
public class QrCodePopupWindow extends PopupWindow{
    
	/**
	 * Set only by the three-argument constructor; it stays null otherwise.
	 */
	private ImageButton mImageButton;
	/**
	 * The message code popHandler reacts to; it only has to match the value dismissByAnimate
	 * sends.
	 */
	private static final int MESSAGE_POP_DISMISS = 54871638;

	Context mContext;
	View mShareView;
	private LinearLayout fullLinear;
	private View firstLine;
	private View secondLine;
    private Button saveToAlbumn;
    private Button cancel;
    private RelativeLayout backRelative;

	/**
	 * The handler binds to the constructing thread's Looper, and it closes the window only when
	 * the slide-out animation reports its end.
	 */
	@SuppressLint("HandlerLeak")
	Handler popHandler = new Handler() {
		public void handleMessage( Message msg ) {
			switch (msg.what) {
			case MESSAGE_POP_DISMISS:
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	public QrCodePopupWindow(Activity context, OnClickListener itemsOnClick ) {
		super(context);
		
		mContext = context;
		
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mShareView = mInflater.inflate( R.layout.pop_qrcode, null );
		
		//设置按钮监听
		fullLinear = (LinearLayout)mShareView.findViewById( R.id.content_pop );
    	firstLine = (View)mShareView.findViewById( R.id.firstLine );
    	secondLine = (View)mShareView.findViewById( R.id.secondLine ); 
		backRelative = (RelativeLayout)mShareView.findViewById( R.id.back_color );
		saveToAlbumn = (Button)mShareView.findViewById( R.id.saveToAlbumn );
		// The caller's listener gets the save button as its clicked view; the popup does not close
		// itself on that click.
		saveToAlbumn.setOnClickListener( itemsOnClick );
		cancel = (Button) mShareView.findViewById(R.id.cancel);
		cancel.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
            	dismissByAnimate();
            }
        } );
		
		this.setContentView( mShareView );
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable so the popup receives touch and key input while it is shown.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		mShareView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// Both values are in mShareView's coordinates, so y < top means the finger lifted
				// over the backdrop above the panel.
				int height = fullLinear.getTop();
				int y= (int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismissByAnimate();
					}
				}				
				// Every event is consumed, so touches never reach views underneath the popup.
				return true;
			}
		});
	}
	public QrCodePopupWindow(Activity context, ImageButton mImageButton,OnClickListener itemsOnClick ) {
		// Runs the full setup first, then keeps the button for getImageButton.
		this( context, itemsOnClick );
		this.mImageButton=mImageButton;
	}
	
	public ImageButton getImageButton() {
		return mImageButton;
	}

	/**
	 * Shows the window, then fades the backdrop in over 200 ms and slides the panel in with
	 * push_bottom_in, clearing any animation still attached.
	 */
	public void showByAnimateAtLocation( View parent, int gravity, int x, int y ) {
		  showAtLocation( parent, gravity, x, y );
			AlphaAnimation alphaAni = new AlphaAnimation( 0.0f, 1.0f );
			alphaAni.setDuration( 200 );
			if( backRelative.getAnimation() != null )backRelative.clearAnimation();
			backRelative.startAnimation( alphaAni );
			Animation anim = AnimationUtils.loadAnimation( mContext, R.anim.push_bottom_in );
			if( fullLinear.getAnimation() != null )fullLinear.clearAnimation();
			fullLinear.startAnimation( anim );
	  }
	
    /**
     * The window stays open until push_bottom_out ends; its end listener then sends
     * MESSAGE_POP_DISMISS, and popHandler calls dismiss().
     */
    public void dismissByAnimate(){
    	Animation anim = AnimationUtils.loadAnimation( mContext, R.anim.push_bottom_out );
    	if( fullLinear.getAnimation() != null )fullLinear.clearAnimation();
		fullLinear.startAnimation( anim );
		AlphaAnimation alphaAni = new AlphaAnimation( 1.0f, 0.0f );
		alphaAni.setDuration( 200 );
		if( backRelative.getAnimation() != null )backRelative.clearAnimation();
		backRelative.startAnimation( alphaAni );
    	anim.setAnimationListener(new AnimationListener(){

            @Override
            public void onAnimationStart( Animation animation ) {
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {
            }

            @Override
            public void onAnimationEnd( Animation animation ) {
            	// Sending a message puts off dismiss() until this animation callback has returned.
            	popHandler.sendEmptyMessage( MESSAGE_POP_DISMISS );
            }});
    }
    
}
