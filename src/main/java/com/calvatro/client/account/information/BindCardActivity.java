/*
 * Form for binding a bank card. onCreate looks up the fields and tracks the card type from the
 * radio group in cardTypeStr ("2" for the credit label, "1" for the debit label). It then loads
 * bank names into the spinner when a network is available. The list gets a prompt entry at
 * position 0, which onClick rejects. onClick checks the inputs and sends RequestBindCard. On
 * success the cached user's bank flag is set to "1" and the screen goes back, both on the UI
 * thread.
 */
package com.calvatro.client.account.information;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.BankItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.BankListResult;
import com.calvatro.base.net.result.RequestBankList;
import com.calvatro.base.net.specialrequest.RequestBindCard;
import com.calvatro.client.widget.ClearEditText;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: BindCardActivity.java
 * @Description: 绑定银行卡
 *
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener {

    private Button bindCardNext;
    private ClearEditText cardName;
    private ClearEditText cardNum;
    private ClearEditText cardBranch;
    private ClearEditText locationClearEditText;
    private Spinner service_spinner;
    private RadioGroup cardType;

    /**
     * Backing list of the spinner adapter; it is filled only in the bank list callback.
     */
    private List<String> mBankList = new ArrayList<String>();
    /**
     * Starts as "1", the same code the 储蓄卡 label sets.
     */
    private String cardTypeStr = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定银行卡");
        setContentView(R.layout.activity_personal_bind_card);
        cardName = (ClearEditText) findViewById(R.id.card_name);
        cardNum = (ClearEditText) findViewById(R.id.card_num);
        cardBranch = (ClearEditText) findViewById(R.id.edit_account_branch);
        service_spinner = (Spinner) findViewById(R.id.service_spinner);
        cardType = (RadioGroup) findViewById(R.id.card_type);
        bindCardNext = (Button) findViewById(R.id.bind_card_next);
        locationClearEditText = (ClearEditText) findViewById(R.id.edit_location_branch);
        bindCardNext.setOnClickListener(this);
        cardType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The code is chosen from the checked button's label text, not from checkedId; a
                // label matching neither case leaves cardTypeStr unchanged.
                RadioButton chkRadioBtn = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                switch (chkRadioBtn.getText().toString()) {
                case "信用卡":
                    cardTypeStr = "2";
                    break;
                case "储蓄卡":
                    cardTypeStr = "1";
                    break;
                }
            }
        });
        initData();
    }

    private void initData() {
        // Without a network nothing is requested and no message is shown, so the spinner stays
        // without an adapter.
        if(isNetWorkAvailable()) {
            RequestServerManager.asyncRequest(0, new RequestBankList(BindCardActivity.this, new RequestFinishCallback<BankListResult>() {
                @Override
                public void onFinish(BankListResult result) {
                    BankItem bankItem = new BankItem();
                    bankItem.setBank_name("请选择银行");
                    // The prompt is inserted at index 0 of the result's own list. For example,
                    // banks [A, B] become ["请选择银行", A, B], so position 0 always means no bank
                    // chosen.
                    result.getBankItems().add(0, bankItem);
                    for(int i = 0; i < result.getBankItems().size(); i++) {
                        mBankList.add(result.getBankItems().get(i).getBank_name());
                    }
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(BindCardActivity.this,
                            android.R.layout.simple_spinner_item, mBankList);
                    service_spinner.setAdapter(spinnerAdapter);
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        String cardNameStr = cardName.getText().toString();
        String cardNumStr = cardNum.getText().toString();
        String bank_area = cardBranch.getText().toString();
        // The adapter holds Strings, so the selected item is the bank name itself.
        String bank_name = (String) service_spinner.getSelectedItem();
        String location = locationClearEditText.getText().toString();

        // Card number, holder name and location are required, and a bank other than the prompt
        // entry must be picked; branch may be empty.
        if(TextUtils.isEmpty(cardNumStr) || TextUtils.isEmpty(cardNameStr)
                    || TextUtils.isEmpty(location)) {
            handler.obtainMessage(65537,
                    "输入不能为空").sendToTarget();
        } else if (service_spinner.getSelectedItemPosition() == 0) {
            handler.obtainMessage(65537,
                    "请选择银行").sendToTarget();
        } else {
            if (!isNetWorkAvailable()) {
                handler.obtainMessage(65537,
                        getResources().getString(R.string.no_network))
                        .sendToTarget();
            } else {
                // Arguments go in this order: card number, holder name, branch, bank name, type
                // code and location.
                RequestServerManager.asyncRequest(0
                        , new RequestBindCard(BindCardActivity.this, cardNumStr, cardNameStr, bank_area, bank_name
                                , cardTypeStr, location, new RequestFinishCallback<RequestResult>() {
                            @Override
                            public void onFinish(RequestResult result) {
                                // The server's description is shown whether or not the bind
                                // succeeded.
                                handler.obtainMessage(65537, result.getDescription()).sendToTarget();
                                if(result.isSucceed()) {
                                    // The cached-user update and the back navigation are posted to
                                    // the UI thread whatever thread the callback runs on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UserManager.getInstance().getUser().setIsBank("1");
                                            onBackPressed();
                                        }
                                    });
                                }
                            }
                        }));
            }
        }
    }
}
