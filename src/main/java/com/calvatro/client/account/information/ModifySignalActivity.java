/*
 * Lets the user edit their signature. The current one arrives in the intent extra "signature", and
 * the save button in the action bar checks the text and the network before it sends the uid and
 * the new signature to the updateUserinfo endpoint. Only a successful reply updates the cached
 * user from UserManager, returns the text to the caller as a RESULT_OK result under the same key,
 * and closes the screen. Every other outcome leaves the screen open and sends message 65537 with
 * some text to the inherited handler.
 */
package com.calvatro.client.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.calvatro.client.widget.ClearEditText;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.volley.manager.RequestMap;

/**
 * @description 修改用户签名
 */
public class ModifySignalActivity extends BaseActivity implements View.OnClickListener {
    private Button sendBtn;

    private ClearEditText userSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改签名");
        setContentView(R.layout.activity_personal_modify_signal);

        // The save button belongs to the inherited actionBarView, not to this content layout, so
        // it is looked up there and then shown and relabelled.
        sendBtn = (Button) actionBarView.findViewById(R.id.sendBtn);
        sendBtn.setText("保存");
        sendBtn.setVisibility(View.VISIBLE);
        sendBtn.setOnClickListener(this);

        userSignal = (ClearEditText) findViewById(R.id.signal);
        // Must run after userSignal is assigned, because initData writes into that field.
        initData();
    }

    private void initData() {
        // The launching intent must carry extras, since getExtras() is dereferenced directly. A
        // missing "signature" key gives an empty field.
        userSignal.setText(getIntent().getExtras().getString("signature", ""));
    }

    @Override
    public void onClick(View v) {
        if (v == sendBtn) {
            // Only zero-length text is rejected here, so a signature made of a single space passes
            // and is sent.
            if (TextUtils.isEmpty(userSignal.getText().toString())) {
                handler.obtainMessage(65537, "输入不能为空").sendToTarget();
            } else if (!isNetWorkAvailable()) {
                handler.obtainMessage(65537, getResources().getString(R.string.no_network))
                        .sendToTarget();
            } else {
                RequestMap maps = new RequestMap();
                maps.put("uid", UserManager.getInstance().getUser().getUid());
                maps.put("signature", userSignal.getText().toString());
                RequestServerManager.asyncRequest(
                        0,
                        new RequestByCommonFormat(this, maps, "信息修改中",
                                "http://v4.salon-app.example/index.php?s=/app/user/updateUserinfo",
                                new RequestFinishCallback<RequestResult>() {
                                    @Override
                                    public void onFinish(RequestResult result) {
                                        // The cached user and the caller's result change only on
                                        // this branch, after the server accepts the change. A
                                        // failure leaves local state as it was and shows the
                                        // server's description instead.
                                        if (result.isSucceed()) {
                                            Intent intent = new Intent();
                                            intent.putExtra("signature", userSignal.getText()
                                                    .toString());
                                            UserManager.getInstance().getUser()
                                                    .setSignal(userSignal.getText().toString());

                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            handler.obtainMessage(65537,
                                                    result.getDescription()).sendToTarget();
                                        }
                                    }
                                }));
            }
        }
    }
}
