/*
 * Signs the user in, either with a user name and password or through Sina or QQ single sign-on.
 * The SSO helpers get their activity results from onActivityResult and report back through
 * onWeiboReturn, which starts login_withWeibo. Both login paths call ShowServiceImpl on a
 * background thread, set RST_OK and finish on success. The password path also stores the
 * credentials and grants a once-a-day coin bonus in per-user SharedPreferences. A third-party
 * account the server does not know is sent to registration, pre-filled with its open id and
 * profile data.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirodor.aimeishow.bean.RegBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnWeiboReturn;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.thirdpart.qq.QQLogin;
import com.mirodor.aimeishow.thirdpart.sina.SinaLogin;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Login extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Result code set on this activity after any successful login, for the caller that started it.
	 */
	public static final int RST_OK=1;
	private EditText etUserName,etPwd;
	private RecycleImageView imgAvatar;
	private SinaLogin sinaLogin;
	private QQLogin qqLogin;
	
	/**
	 * Shared by both SSO helpers; type tells which one answered. Failed sign-ins are dropped
	 * without a message.
	 */
	private OnWeiboReturn onWeiboReturn = new OnWeiboReturn() {
		public void onComplete(int type,boolean isSuccessful,String openId) {
			if(isSuccessful){
				login_withWeibo(type,openId);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!isAppKilled){
			setContentView(R.layout.lo_login_x, 0);
			setTitleString("用户登录");
			imgAvatar = (RecycleImageView) findViewById(R.id.imgAvatar);
			findViewById(R.id.btnLogin).setOnClickListener(this);
			findViewById(R.id.btnRegister).setOnClickListener(this);
			findViewById(R.id.btnQQ).setOnClickListener(this);
			findViewById(R.id.btnSina).setOnClickListener(this);
			findViewById(R.id.findPassword).setOnClickListener(this);
			etUserName = (EditText) findViewById(R.id.etUserName);
			etPwd = (EditText) findViewById(R.id.etPwd);
			sinaLogin = new SinaLogin(this,onWeiboReturn);
			qqLogin = new QQLogin(this,onWeiboReturn);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are never forwarded, so the helpers only see completed attempts.
		if(resultCode==RESULT_CANCELED)return;
		switch (requestCode) {
		case 32973://SSO认证返回
			sinaLogin.onActivityRst(requestCode, resultCode, data);
			break;
		case 5657:
			qqLogin.onActivityRst(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}
	
	private void login_withWeibo(final int type,final String openId){
		UIHelper.showProDialog(this,"");
		new Thread(){
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().loginIn_withWeibo(type,openId);
				UIHelper.dismissProDialog();
				// Any result other than success or code 3 ends here with only the progress dialog
				// dismissed.
				if(ShowService.checkAvailable_noToast(rst)){
					Login.this.setResult(RST_OK);
					Login.this.finish();
					Login.this.finish();
					UIHelper.showToast("登录成功!");
				}else{
					// 3: account not registered yet, go to registration
					if(rst.resultCode==3){
						// The bean carries only the platform open id, plus nick name and avatar
						// when the helper already fetched a profile; a missing profile leaves
						// those fields unset.
						RegBean reg = new RegBean();
						if(type==1){//新浪微博
							reg.setSina_openid(openId);
							SinaLogin.SinaInfo sinaInfo = sinaLogin.getSinaInfo();
							if(sinaInfo!=null){
								reg.setNick_name(sinaInfo.nickname);
								reg.setAvatar_url(sinaInfo.avatar);
							}
						}else if(type==2){//QQ
							reg.setQq_openid(openId);
							QQLogin.QQSpaceInfo qqInfo = qqLogin.getQqSpaceInfo();
							if(qqInfo!=null){
								reg.setNick_name(qqInfo.nickname);
								reg.setAvatar_url(qqInfo.avatar);
							}
						}
						Intent intent = new Intent(Login.this,Reg_Step1_x.class);
						Reg_Step1_x.initParams(intent, reg);
						startActivity(intent);
					}
				}
			};
		}.start();
	}
	
	private void login_withUserName(){
		UIHelper.showProDialog(this,"登陆中...");
		new Thread(){
			public void run() {
				String userName = etUserName.getText().toString();
				String pwd = etPwd.getText().toString();
				ShowService.Result rst = ShowServiceImpl.getThis().loginIn(userName,pwd);
				UIHelper.dismissProDialog();
				if (ShowService.checkAvailable(rst)) {
					// The preferences file is named from the uid and nick name that StoredData
					// reports after the login call, for example uid 7 with nick name "a" gives
					// "7_a". These per-user files hold the name, the password and the last bonus
					// day.
					Login.this.getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), Context.MODE_PRIVATE).edit().putString("username", userName).commit();
					Login.this.getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), Context.MODE_PRIVATE).edit().putString("password", pwd).commit();

					
					// yyyyMMdd strings sort as dates do, so a plain string compare finds a later
					// day. The default of eight zeros is lower than any real date, so a user with
					// no stored day always qualifies.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String today = sdf.format(new Date());
					String loginday = Login.this.getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), Context.MODE_PRIVATE).getString("loginday", "00000000");
					// first login of the day earns coins
					if(today.compareTo(loginday)>0){
						ShowService.Result rst2 = ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(),5.0);
						// The day is stored only when the award call returns 1, so a failed award
						// is tried again on the next login. The login call is then repeated and
						// its result is not read.
						if(rst2.resultCode==1){
							Login.this.getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), Context.MODE_PRIVATE).edit().putString("loginday", today).commit();
							ShowServiceImpl.getThis().loginIn(userName,pwd);
						}
					}							
					
					
					Login.this.setResult(RST_OK);
					Login.this.finish();
					UIHelper.showToast("登录成功!");
				}
			};
		}.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			login_withUserName();
			break;
		case R.id.btnRegister://注册
			startActivity(new Intent(this,Reg_Step1_x.class));
			break;
		case R.id.findPassword://找回密码
			startActivity(new Intent(this,FindPassword.class));
			break;
		case R.id.btnQQ:
			qqLogin.ssoLogin(true);
			break;
		case R.id.btnSina:
			sinaLogin.ssoLogin(true);
			break;
		default:
			break;
		}
	}
}
