/*
 * Shows the balance and a list of text lines, then sends the withdraw button to one of three
 * screens depending on login state: login, the withdrawal form or MoneyDetailBindActivity. Every
 * child screen is started with request code 0. An OK result from any of them closes this screen
 * with RESULT_OK too, which passes success back to whoever opened it.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.Util;

import java.util.ArrayList;

/**
 *
 * @Title: Miss8
 * @Package: com.teldanex.miss8.ui.activity
 * @Description: Money detail withdraw info activity.
 */
public class MoneyDetailWithdrawInfoActivity extends BaseActivity {

    public static final String EXTRA_MYMONEY = "myMoney";

    public static final String EXTRA_LIMITMONEY = "limitMoney";

    public static final String EXTRA_INFO = "info";

    /**
     * myMoney is shown on this screen, and both myMoney and limitMoney are passed on unchanged to
     * MoneyDetailWithdrawActivity.
     */
    public static Intent obtainIntent(Context context, float myMoney, float limitMoney, ArrayList<CharSequence> info) {

        Intent intent = new Intent();
        intent.setClass(context, MoneyDetailWithdrawInfoActivity.class);
        intent.putExtra(EXTRA_MYMONEY, myMoney);
        intent.putExtra(EXTRA_LIMITMONEY, limitMoney);
        intent.putCharSequenceArrayListExtra(EXTRA_INFO, info);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_datail_withdraw_info);

        TextView titleTextView = (TextView) findViewById(R.id.title_content);
        titleTextView.setText(getString(R.string.me_money_detail_withdraw_title));

        ArrayList<CharSequence> info = getIntent().getCharSequenceArrayListExtra(EXTRA_INFO);
        final float myMoney = getIntent().getFloatExtra(EXTRA_MYMONEY, 0f);
        final float limitMoney = getIntent().getFloatExtra(EXTRA_LIMITMONEY, 0f);

        ((TextView) findViewById(R.id.money)).setText("¥" + Util.formatMoney(myMoney));

        Button btn_withdraw = ((Button) findViewById(R.id.btn_withdraw));

        btn_withdraw.setEnabled(true);
        btn_withdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guests are sent to log in first. A logged-in user reaches the form only when
                // isSetAuthPass equals 1, and any other value leads to MoneyDetailBindActivity
                // with argument 0.
                if (LoginStateDao.isGuest()) {
                    startActivityForResult(LoginActivity.obtainIntent(MoneyDetailWithdrawInfoActivity.this), 0);
                } else if (LoginStateDao.obtainLoginState().isSetAuthPass == 1) {
                    startActivityForResult(MoneyDetailWithdrawActivity.obtainIntent(MoneyDetailWithdrawInfoActivity.this, myMoney, limitMoney), 0);
                } else {
                    startActivityForResult(MoneyDetailBindActivity.obtainIntent(MoneyDetailWithdrawInfoActivity.this, 0), 0);
                }
            }
        });

        LinearLayout ll_info = (LinearLayout) findViewById(R.id.ll_info);

        // Adds one row per entry, in list order. Each row is inflated with a null root, so the
        // root attributes of the item layout are not applied and ll_info gives the row default
        // layout params in addView.
        for (CharSequence str : info) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_money_datail_withdraw_info, null);
            ((TextView) view.findViewById(R.id.content)).setText(str);
            ll_info.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login, binding and withdrawal all use request code 0, so an OK result from any of them
        // finishes this screen, not only a completed withdrawal.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
