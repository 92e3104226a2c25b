/*
 * Shows up to four categories in four fixed slots, each an image and a name, and reports the
 * chosen one through the Update callback. set stores the list, the callback and the shared
 * ImageLoader, and must come first. onCreateView then finds the slot views and calls update to
 * fill them. Clicking a filled slot passes its item's id to the callback, turns that slot's name
 * red and turns the other three names black.
 */
package com.calvatro.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.entity.FenleiItem;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XiubaFragmentOne extends Fragment {
	List<FenleiItem> fenleiItems;
	private LinearLayout oneLl;
	private LinearLayout twoLl;
	private LinearLayout threeLl;
	private LinearLayout fourLl;
	private ImageLoader mLoader;
	private TextView one;
	private TextView two;
	private TextView three;
	private TextView four;
	/**
	 * Stores the list by reference and draws nothing; if the view already exists, update has to be
	 * called afterwards.
	 */
	public void set(List<FenleiItem> container, Update update) {
		fenleiItems = container;
		mLoader = ImageLoader.getInstance();
		this.update = update;
	}
	/**
	 * Needs the slot views from onCreateView; with a null list nothing changes. Listeners are
	 * cleared first, so after a shorter list, e.g. two items, slots three and four are not
	 * clickable but keep any earlier text and image. Items past the fourth fall to the default
	 * branch and are ignored.
	 */
	public void update(){
		if(fenleiItems!=null){
			oneLl.setOnClickListener(null);
			twoLl.setOnClickListener(null);
			threeLl.setOnClickListener(null);
			fourLl.setOnClickListener(null);
			for (int i = 0; i < fenleiItems.size(); i++) {
				switch (i) {
				case 0:
					oneLl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// The callback runs before the colours change; all four names are
							// reset to black, then this slot's name is set red. The other three
							// listeners follow the same steps for their own slot.
							if(update!=null){
								update.update(fenleiItems.get(0).getId());
							}
							one.setTextColor(getResources().getColor(R.color.black));
							two.setTextColor(getResources().getColor(R.color.black));
							three.setTextColor(getResources().getColor(R.color.black));
							four.setTextColor(getResources().getColor(R.color.black));
							one.setTextColor(getResources().getColor(R.color.red));
						}
					});
					// The image is loaded through the shared loader from the item's image address.
					mLoader.displayImage(fenleiItems.get(i).getImage(),
							oneIv);
					one.setText(fenleiItems.get(i).getName());
					break;
				case 1:
					twoLl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if(update!=null){
								update.update(fenleiItems.get(1).getId());
							}
							one.setTextColor(getResources().getColor(R.color.black));
							two.setTextColor(getResources().getColor(R.color.black));
							three.setTextColor(getResources().getColor(R.color.black));
							four.setTextColor(getResources().getColor(R.color.black));
							two.setTextColor(getResources().getColor(R.color.red));
						}
					});
					mLoader.displayImage(fenleiItems.get(i).getImage(),
							twoIv);
					two.setText(fenleiItems.get(i).getName());
					break;
				case 2:
					threeLl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if(update!=null){
								update.update(fenleiItems.get(2).getId());
							}
							one.setTextColor(getResources().getColor(R.color.black));
							two.setTextColor(getResources().getColor(R.color.black));
							three.setTextColor(getResources().getColor(R.color.black));
							four.setTextColor(getResources().getColor(R.color.black));
							three.setTextColor(getResources().getColor(R.color.red));
						}
					});
					mLoader.displayImage(fenleiItems.get(i).getImage(),
							threeIv);
					three.setText(fenleiItems.get(i).getName());
					break;
				case 3:
					fourLl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if(update!=null){
								update.update(fenleiItems.get(3).getId());
							}
							one.setTextColor(getResources().getColor(R.color.black));
							two.setTextColor(getResources().getColor(R.color.black));
							three.setTextColor(getResources().getColor(R.color.black));
							four.setTextColor(getResources().getColor(R.color.black));
							four.setTextColor(getResources().getColor(R.color.red));
						}
					});
					mLoader.displayImage(fenleiItems.get(i).getImage(),
							fourIv);
					four.setText(fenleiItems.get(i).getName());
					break;
				default:
					break;
				}
			}
		}
	}
	private ImageView oneIv;
	private ImageView twoIv;
	private ImageView threeIv;
	private ImageView fourIv;

	public interface Update{
		void update(String id);
	}
	/**
	 * Set through set; if it stays null, clicks only change the name colours.
	 */
	Update update;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new view is inflated on each call, and update runs right away, so items given to set
		// beforehand appear at once.
		View view = inflater.inflate(R.layout.fragment_xiuba_one, null);
		oneLl = (LinearLayout) view.findViewById(R.id.fragment_zone_one);
		twoLl = (LinearLayout) view.findViewById(R.id.fragment_zone_two);
		threeLl = (LinearLayout) view.findViewById(R.id.fragment_zone_three);
		fourLl = (LinearLayout) view.findViewById(R.id.fragment_zone_four);
		oneIv = (ImageView) view.findViewById(R.id.one_img);
		twoIv = (ImageView) view.findViewById(R.id.two_img);
		threeIv = (ImageView) view.findViewById(R.id.three_img);
		fourIv = (ImageView) view.findViewById(R.id.four_img);
		one = (TextView) view.findViewById(R.id.one_name);
		two = (TextView) view.findViewById(R.id.two_name);
		three = (TextView) view.findViewById(R.id.three_name);
		four = (TextView) view.findViewById(R.id.four_name);
		update();
		return view;
	}
	
}
