/*
 * Shows a non-cancelable dialog with a grid of classify items; the user picks one by position, and
 * the caller reads that position with getSelectId. The constructor inflates the layout, passes the
 * caller's listener to both buttons, and then fills the grid. If the given list is null or empty,
 * the list is fetched with an asynchronous server request; otherwise it is used directly. Tapping
 * a cell stores its position in selectId and redraws the grid, so the tapped cell shows as
 * disabled.
 */
package com.calvatro.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvatro.base.entity.PublishClassifyItem;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.PublishClassifyListResult;
import com.calvatro.base.net.specialrequest.RequestClassifyList;
import com.mirodor.hairfamily.R;

import java.util.List;

public class SelectClassifysDialog extends Dialog {
	private Context mContext = null;
	/**
	 * Grid position of the chosen item, where -1 means nothing is chosen yet. It is not an id
	 * taken from PublishClassifyItem, and its starting value sets the adapter's first highlighted
	 * cell.
	 */
	private int selectId = -1;
	private GridView mGridView;
	private List<PublishClassifyItem> classifyList;
	private ClassifyListAdapter mAdapter;
	private Button btn_cancel,btn_sure;
	private View.OnClickListener listener;
	private ProgressBar load_progress;

	public SelectClassifysDialog(Context context, List<PublishClassifyItem> classifyList, int selectId, View.OnClickListener listener) {
		super(context, R.style.MyAlertDialog);
		this.mContext = context;
		this.classifyList = classifyList;
		this.selectId = selectId;
		this.listener = listener;

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		View view = LayoutInflater.from( context).inflate( R.layout.dialog_select_hairclassify, null );
		setContentView(view,lp);
		// The back key cannot close this dialog, so closing it is left to the listener the caller
		// put on the two buttons.
		setCancelable(false);

		// initUI has to run first, because initEvent and initDate both use the views it looks up.
		initUI(view);
		initEvent();
		initDate();
	}

	public int getSelectId() {
		return selectId;
	}

	private void initUI(View view){
		mGridView = (GridView) view.findViewById(R.id.gridview_classify);
		load_progress = (ProgressBar)view.findViewById(R.id.load_progress);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
	}

	private void initEvent(){
		btn_cancel.setOnClickListener(listener);
		btn_sure.setOnClickListener(listener);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// arg2 is the tapped position. mAdapter is already set here, because cells only
				// exist once initDate has attached an adapter.
				selectId = arg2;
				mAdapter.setSelect_position(selectId);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initDate(){
		if(classifyList == null || classifyList.size() == 0){
			// When offline, a toast is shown and the method returns, so the progress bar stays
			// visible and the grid has no adapter.
			if( !Environment.getInstance().isNetworkAvailable() ){
				CustomToast.makeText(mContext, mContext.getString(R.string.no_network), 1000L).show();
				return;
			}
			RequestServerManager.asyncRequest( 0, new RequestClassifyList( mContext, new RequestFinishCallback<PublishClassifyListResult>() {
				@Override
				public void onFinish(PublishClassifyListResult result) {
					// The server's description is shown as a toast whether or not the request
					// succeeded; a failed request leaves the progress bar visible.
					CustomToast.makeText(mContext, result.getDescription(), 1000L).show();
					if(result.isSucceed()){
						// Keeps the outer classifyList in step with the adapter's list, because
						// getView reads the outer field.
						classifyList = result.getPublishes();
						load_progress.setVisibility(View.GONE);
						mAdapter = new ClassifyListAdapter(mContext, classifyList, selectId);
						mGridView.setAdapter(mAdapter);
					}
				}
			} ) );
		}else {
			load_progress.setVisibility(View.GONE);
			mAdapter = new ClassifyListAdapter(mContext, classifyList, selectId);
			mGridView.setAdapter(mAdapter);
		}
	}


	/**
	 * 分类列表adapter
	 *
	 */
	protected class ClassifyListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private List<PublishClassifyItem> classifyItems = null;

		/**
		 * The position drawn with a disabled text view; it starts from the dialog's selectId.
		 */
		private int select_position = -1;


		public ClassifyListAdapter(Context context,List<PublishClassifyItem> classifyItems, int selectId){
			mContext = context;
			this.classifyItems = classifyItems;
			this.mInflater = LayoutInflater.from( context );
			select_position = selectId;
		}

		@Override
		public int getCount() {
			return classifyItems == null ? 0 : classifyItems.size();
		}

		@Override
		public PublishClassifyItem getItem(int arg0) {
			return classifyItems == null ? null : classifyItems.get( arg0 );
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public int getSelect_position() {
			return select_position;
		}

		public void setSelect_position(int select_position) {
			// A position at or past the end of the list resets to 0. For example, with 5 items, 7
			// becomes 0 and 3 stays 3; a negative value is stored as it is.
			if (classifyItems.size() > select_position) {
				this.select_position = select_position;
			} else {
				this.select_position = 0;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder mHolder = null;
			// A new row view and ViewHolder are made unless the recycled view carries a keyed tag
			// for this exact position.
			if(view == null || view.getTag(2130837888 + position) == null){
				view = mInflater.inflate(R.layout.item_hair_classify, null);
				mHolder = new ViewHolder(view);
				view.setTag(Integer.valueOf(2130837888 + position));
			}else{
				mHolder = (ViewHolder) view.getTag(2130837888 + position);
			}

			// Both branches set the enabled state, so a reused row never keeps the state it had
			// for a different position.
			if (position == select_position) {
				mHolder.tv_show_classify.setEnabled(false);
			} else {
				mHolder.tv_show_classify.setEnabled(true);
			}
			// The name comes from the dialog's classifyList, not from classifyItems; initDate
			// makes both fields point to the same list.
			mHolder.tv_show_classify.setText(classifyList.get(position).getName());
			return view;
		}

		protected class ViewHolder {
			private TextView tv_show_classify;

			public ViewHolder(View v) {
				tv_show_classify = (TextView) v.findViewById(R.id.tv_show_classify);
			}
		}

	}

}
