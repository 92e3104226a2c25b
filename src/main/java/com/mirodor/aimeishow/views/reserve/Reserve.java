/*
 * Lets the user book an appointment with one hairer, whose id arrives as an intent extra. A single
 * Calendar holds the chosen date and time. The date and time dialogs write into it,
 * applyDateAndTime shows it, and reserve sends it through ShowServiceImpl on a worker thread,
 * together with the project index, remark, name and mobile. Name and mobile start from the stored
 * login info, and the mobile can be replaced by a number read from a picked contact.
 */
package com.mirodor.aimeishow.views.reserve;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.ReserveBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.widget.addselectview.DateSelectView;
import com.mirodor.aimeishow.widget.addselectview.TimeSelectView;
import com.mirodor.hairfamily.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 预约
 */
public class Reserve extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private EditText etNickname;
	private EditText etMobile;
	private EditText etRemark;
	private TextView tvReserveTime;
	private TextView tvProject;
	private TextView tvReserveDate;
	private long hairerId;
	/**
	 * Starts at the current moment and is the only source for the shown date, the shown time and
	 * the submitted timestamp.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * Index into ReserveBean.projects_str; it stays 0 until a project is picked from the list
	 * dialog.
	 */
	private int project;
	private final int REQ_CONTACT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAppKilled) {
			return;
		}
		setContentView(R.layout.lo_reserve, 0);
		setTitleString("预    约");

		etNickname = (EditText) findViewById(R.id.etNickname);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etRemark = (EditText) findViewById(R.id.etRemark);
		tvProject = (TextView) findViewById(R.id.tvProject);
		tvReserveTime = (TextView) findViewById(R.id.tvReserveTime);
		tvReserveDate = (TextView) findViewById(R.id.tvReserveDate);
		// Reads the hairer id from the launching intent, so whoever starts this screen must have
		// called initParams on that intent.
		applyParams();

		findViewById(R.id.btnSubmit).setOnClickListener(this);
		findViewById(R.id.btnContact).setOnClickListener(this);
		tvProject.setOnClickListener(this);
		tvReserveTime.setOnClickListener(this);
		tvReserveDate.setOnClickListener(this);
		findViewById(R.id.loMain).setOnTouchListener(this);

		etNickname.setText(StoredData.getThis().getLoginInfo().getNickName());
		etMobile.setText(StoredData.getThis().getLoginInfo().getMobile());
		applyDateAndTime();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Hands each touch on the main layout to the inherited onTouchEvent and returns its
		// answer.
		return super.onTouchEvent(event);
	}

	/**
	 * Formats the same Date twice, once for the date label and once for the hour and minute label,
	 * so both labels match cal after each change.
	 */
	private void applyDateAndTime() {
		Date date = cal.getTime();
		String strDate = new SimpleDateFormat("yyyy年MM月dd日").format(date);
		tvReserveDate.setText(strDate);
		String strTime = new SimpleDateFormat("kk时mm分").format(date);
		tvReserveTime.setText(strTime);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvReserveDate:
			final DateSelectView dateSelectView = new DateSelectView(this, cal);
			new AlertDialog.Builder(this)
					.setView(dateSelectView)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Only year, month and day are copied from the dialog, so the
									// hour and minute chosen earlier stay in cal; cancelling
									// leaves cal untouched.
									cal.set(Calendar.YEAR,
											dateSelectView.getSelectYear());
									cal.set(Calendar.MONTH,
											dateSelectView.getSelectMonth());
									cal.set(Calendar.DAY_OF_MONTH,
											dateSelectView.getSelectDay());
									applyDateAndTime();
								}
							}).setNegativeButton("取消", null)
					.setTitle("请选择日期！").show();
			break;
		case R.id.tvReserveTime:
			final TimeSelectView timeSelectView = new TimeSelectView(this, cal);
			new AlertDialog.Builder(this)
					.setView(timeSelectView)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Only hour and minute change here, keeping the chosen day.
									cal.set(Calendar.HOUR_OF_DAY,
											timeSelectView.getSelectHour());
									cal.set(Calendar.MINUTE,
											timeSelectView.getSelectMine());
									applyDateAndTime();
								}
							}).setNegativeButton("取消", null)
					.setTitle("请选择时间！").show();
			break;
		case R.id.btnContact:
			Intent infoIntent = new Intent(
					Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(infoIntent, REQ_CONTACT);
			break;
		case R.id.tvProject:
			new AlertDialog.Builder(this).setItems(ReserveBean.projects_str, onDlgProject)
					.create().show();
			break;
		case R.id.btnSubmit:
			reserve();
			break;
		}
	}

	DialogInterface.OnClickListener onDlgProject = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			tvProject.setText(ReserveBean.projects_str[which]);
			project = which;
		}
	};

	private void reserve() {
		// The progress dialog is dismissed whatever the result. On success a toast is shown and
		// the screen closes; otherwise the form stays open with the entered values.
		UIHelper.showProDialog(this, "处理中...");
		new Thread() {
			public void run() {
				// The time is sent in whole seconds: cal at 90,500 ms gives 90.
				ShowService.Result rst = ShowServiceImpl.getThis().reserve(hairerId,
						cal.getTimeInMillis() / 1000, project,
						etRemark.getText().toString(),
						etNickname.getText().toString(),
						etMobile.getText().toString());
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					UIHelper.showToast("请求发送成功!");
					finish();
				}
			}
		}.start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This early return means data is read only when the picker produced a result.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case REQ_CONTACT:
			Uri uri = data.getData();
			Cursor c = getContentResolver().query(uri, null, null, null, null);
			c.moveToFirst();
			String mobile = getContactMobile(c);
			if (TextUtils.isEmpty(mobile)) {
				UIHelper.showToast("请确定对方有手机号,并且你已授权!");
			} else {
				etMobile.setText(mobile);
			}
			c.close();
			break;
		}
	}

	/**
	 * Returns the number of the contact's mobile-type phone entry, or an empty string when the
	 * cursor has no has_phone_number column or the contact has no such entry; an empty result
	 * makes the caller show a toast.
	 */
	private String getContactMobile(Cursor cursor) {
		String result = "";
		int phoneColumn = cursor.getColumnIndex("has_phone_number");
		if (phoneColumn < 0) {
			return "";
		}
		int phoneNum = cursor.getInt(phoneColumn);
		if (phoneNum > 0) {
			// Phone rows are fetched from the phone data table by the contact's _id; data1 holds
			// the number and data2 its type.
			int idColumn = cursor.getColumnIndex("_id");
			String contactId = cursor.getString(idColumn);
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					"contact_id = ?", new String[] { contactId }, null);
			if (phones.moveToFirst()) {
				while (phones.isAfterLast() == false) {
					int index = phones.getColumnIndex("data1");
					int typeindex = phones.getColumnIndex("data2");
					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					switch (phone_type) {
					// 2 is the mobile type. The loop does not stop at a match, so with several
					// mobile numbers the last row wins: rows home, mobile A, mobile B give B.
					case 2:
						result = phoneNumber;
						break;
					}
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return result;
	}

	/**
	 * Must be applied to the intent that starts this screen; applyParams reads the same key.
	 */
	public static void initParams(Intent intent, long hairerId) {
		intent.putExtra("hairerId", hairerId);
	}

	private void applyParams() {
		hairerId = getIntent().getExtras().getLong("hairerId");
	}
}
