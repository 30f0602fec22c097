/*
 * Collects a withdrawal request: the user picks one of two withdraw types and enters an account, a
 * whole-number amount and a password. The form is checked locally before
 * MoneyDetailWithdrawPresenter.withdraw is called. The balance and the minimum arrive as float
 * extras packed by obtainIntent. The chosen type and account are read from SharedPreferences on
 * start and written back only in onSuccess, so the next visit is prefilled from the last
 * withdrawal that succeeded. The submit button stays disabled while a request is pending and is
 * re-enabled by onErrorResponse, while onSuccess sets RESULT_OK and finishes.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.presenter.MoneyDetailWithdrawPresenter;
import com.teldanex.miss8.presenter.MoneyDetailWithdrawPresenterImpl;
import com.teldanex.miss8.ui.uiaction.MoneyDetailWithdrawView;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.Util;

/**
 *
 * @Title: Miss8
 * @Package: com.teldanex.miss8.ui.activity
 * @Description: Money detail withdraw activity.
 */
public class MoneyDetailWithdrawActivity extends BaseActivity implements MoneyDetailWithdrawView {

    /**
     * Callers should pass both values here, because onCreate reads the same "myMoney" and
     * "limitMoney" keys and uses 0 when either one is absent.
     */
    public static Intent obtainIntent(Context context, float myMoney, float limitMoney) {

        Intent intent = new Intent();
        intent.setClass(context, MoneyDetailWithdrawActivity.class);
        intent.putExtra("myMoney", myMoney);
        intent.putExtra("limitMoney", limitMoney);
        return intent;
    }

    private static final int WITHDRAW_TYPE_WEIXIN = 1;
    private static final int WITHDRAW_TYPE_ZHIFUBAO = 2;

    private View rl_weixin;
    private View rl_zhifubao;
    private EditText et_account;
    private EditText et_money;
    private EditText et_password;
    private View tv_forget_password;
    private Button btn_withdraw;

    /**
     * -1 means no type has been chosen yet, and the submit handler refuses to go on while it holds
     * that value.
     */
    private int withdraw_type = -1;
    /**
     * Set from the trimmed field on each submit and read later by onSuccess, so the saved account
     * is the one that was sent, not whatever the field holds afterwards.
     */
    private String account;

    private MoneyDetailWithdrawPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MoneyDetailWithdrawPresenterImpl(this);
        setContentView(R.layout.activity_money_datail_withdraw);

        TextView titleTextView = (TextView) findViewById(R.id.title_content);
        titleTextView.setText(getString(R.string.me_money_detail_withdraw_title));

        final float myMoney = getIntent().getFloatExtra("myMoney", 0f);
        final float limitMoney = getIntent().getFloatExtra("limitMoney", 0f);

        rl_weixin = findViewById(R.id.rl_weixin);
        rl_zhifubao = findViewById(R.id.rl_zhifubao);
        et_account = (EditText) findViewById(R.id.et_account);

        et_money = (EditText) findViewById(R.id.et_money);
        et_money.setHint(getString(R.string.me_money_detail_withdraw_hint_money, Util.formatMoney(myMoney)));

        et_password = (EditText) findViewById(R.id.et_password);

        tv_forget_password = findViewById(R.id.tv_forget_password);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);

        // Restores the last successful type. With the -1 default no row is highlighted, and
        // submitting first asks the user to pick a type.
        withdraw_type = SharedPreferencesUtils.getInt(this, "key_money_detail_withdraw_type", -1);
        if (withdraw_type == WITHDRAW_TYPE_WEIXIN) {
            rl_weixin.setBackgroundResource(R.drawable.icon_money_detail_weixin_select);
        } else if (withdraw_type == WITHDRAW_TYPE_ZHIFUBAO) {
            rl_zhifubao.setBackgroundResource(R.drawable.icon_money_detail_zhifubao_select);
        }
        et_account.setText(SharedPreferencesUtils.getString(this, "key_money_detail_withdraw_account", ""));

        rl_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an actual switch clears the account, because an account entered for one
                // type is not reused for the other. Tapping the row that is already chosen keeps
                // the text.
                if (withdraw_type != WITHDRAW_TYPE_WEIXIN) {
                    withdraw_type = WITHDRAW_TYPE_WEIXIN;
                    rl_weixin.setBackgroundResource(R.drawable.icon_money_detail_weixin_select);
                    rl_zhifubao.setBackgroundResource(R.drawable.icon_money_detail_zhifubao);
                    et_account.setText("");
                }
            }
        });

        rl_zhifubao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (withdraw_type != WITHDRAW_TYPE_ZHIFUBAO) {
                    withdraw_type = WITHDRAW_TYPE_ZHIFUBAO;
                    rl_zhifubao.setBackgroundResource(R.drawable.icon_money_detail_zhifubao_select);
                    rl_weixin.setBackgroundResource(R.drawable.icon_money_detail_weixin);
                    et_account.setText("");
                }
            }
        });

        tv_forget_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(MoneyDetailBindActivity.obtainIntent(MoneyDetailWithdrawActivity.this, 2));
            }
        });

        btn_withdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick())
                    return;

                if (withdraw_type == -1) {
                    Toast.makeText(MoneyDetailWithdrawActivity.this, R.string.me_money_detail_withdraw_error_type, Toast.LENGTH_SHORT).show();
                    return;
                }

                account = et_account.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(MoneyDetailWithdrawActivity.this, R.string.me_money_detail_withdraw_error_account, Toast.LENGTH_SHORT).show();
                    return;
                }

                String str_money = et_money.getText().toString().trim();
                int money;
                if (TextUtils.isEmpty(str_money)) {
                    Toast.makeText(MoneyDetailWithdrawActivity.this, getString(R.string.me_money_detail_withdraw_error_money, (int) limitMoney), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        // Only whole numbers get through. For example, "10.5" or "abc" throws, the
                        // field is cleared and the minimum message is shown.
                        money = Integer.parseInt(str_money);
                    } catch (Exception e) {
                        et_money.setText("");
                        Toast.makeText(MoneyDetailWithdrawActivity.this, getString(R.string.me_money_detail_withdraw_error_money, (int) limitMoney), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The int amount is compared against the float bounds. With limitMoney 10 and
                    // myMoney 25.5, entering 5 shows the minimum message, 30 shows the maximum
                    // message, and 20 goes on to the password check.
                    if (money < limitMoney) {
                        Toast.makeText(MoneyDetailWithdrawActivity.this, getString(R.string.me_money_detail_withdraw_error_money_min, (int) limitMoney), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (money > myMoney) {
                        Toast.makeText(MoneyDetailWithdrawActivity.this, R.string.me_money_detail_withdraw_error_money_max, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(MoneyDetailWithdrawActivity.this, R.string.me_money_detail_withdraw_error_password, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Disabled before the request so repeated taps cannot submit twice.
                // onErrorResponse turns it back on, and onSuccess finishes the screen instead.
                btn_withdraw.setEnabled(false);
                presenter.withdraw(withdraw_type, account, money, password);
            }
        });
    }

    @Override
    public void onErrorResponse(String errorMessage, VolleyError error) {
        super.onErrorResponse(errorMessage, error);
        btn_withdraw.setEnabled(true);
    }

    @Override
    public void onSuccess() {
        // Saving here rather than on submit means a failed request never replaces the remembered
        // type and account.
        SharedPreferencesUtils.saveInt(this, "key_money_detail_withdraw_type", withdraw_type);
        SharedPreferencesUtils.saveString(this, "key_money_detail_withdraw_account", account);
        Toast.makeText(this, R.string.me_money_detail_withdraw_success, Toast.LENGTH_SHORT).show();
        // When MoneyDetailWithdrawInfoActivity started this screen, RESULT_OK makes that screen
        // finish as well.
        setResult(RESULT_OK);
        cancelKeyBoard();
        finish();
    }
}
