/*
 * Shows a purchase screen for one item passed in through the launching intent and submits the
 * purchase through a presenter. The item's image, title and price fill the header. The account and
 * password fields are checked for blank input before the button is disabled, a progress dialog is
 * shown and the presenter's buy call is made. The presenter reports back through onSuccess, which
 * closes the screen, or onErrorResponse, which re-enables the button.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.BuyItem;
import com.teldanex.miss8.presenter.BuyPresenter;
import com.teldanex.miss8.presenter.BuyPresenterImpl;
import com.teldanex.miss8.ui.uiaction.BuyView;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.Util;

public class BuyActivity extends BaseActivity implements BuyView {

    public static final String EXTRA = "extra";
    private TeldanexImageView image;
    private TextView price;
    private TextView title;
    private EditText et_account;
    private EditText et_password;
    private View btn_ok;
    private BuyPresenter presenter;

    /**
     * The item travels as a Parcelable extra under EXTRA and is read back in onCreate; an intent
     * without it makes the screen close at once.
     */
    public static Intent obtainIntent(Context context, BuyItem item) {
        Intent intent = new Intent();
        intent.setClass(context, BuyActivity.class);
        intent.putExtra(EXTRA, item);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BuyPresenterImpl(this);
        setContentView(R.layout.activity_buy);
        ((TextView) findViewById(R.id.title_content)).setText(getString(R.string.me_buy_title));
        final BuyItem item = getIntent().getParcelableExtra(EXTRA);
        // With no item there is nothing to buy, so the screen closes and none of the views are
        // bound.
        if (item == null) {
            finish();
        } else {
            image = (TeldanexImageView) findViewById(R.id.image);
            title = (TextView) findViewById(R.id.title);
            price = (TextView) findViewById(R.id.price);
            et_account = (EditText) findViewById(R.id.et_account);
            et_account.setHint(item.defaultAccountText);
            et_password = (EditText) findViewById(R.id.et_password);
            btn_ok = findViewById(R.id.btn_ok);
            View tvForget = findViewById(R.id.tv_forget_password);
            tvForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MoneyDetailBindActivity.obtainIntent(BuyActivity.this, 2));
                }
            });
            // The price text is the amount formatted by Util.formatMoney followed by a fixed
            // suffix.
            price.setText(Util.formatMoney(item.price) + "\u5143");
            title.setText(item.title);
            TeldanexImageLoader.displayImage(item.image_url, image);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are filtered out so one purchase is not submitted twice.
                    if (!Util.isFastDoubleClick()) {
                        // Input is trimmed, so whitespace-only input counts as empty and is
                        // rejected with a toast.
                        String account = et_account.getText().toString().trim();
                        if (TextUtils.isEmpty(account)) {
                            Toast.makeText(BuyActivity.this, R.string.me_money_detail_withdraw_error_account, Toast.LENGTH_SHORT).show();
                        } else {
                            String password = et_password.getText().toString().trim();
                            if (TextUtils.isEmpty(password)) {
                                Toast.makeText(BuyActivity.this, R.string.me_money_detail_bind_error_password, Toast.LENGTH_SHORT).show();
                            } else {
                                // Both of these are undone only through the presenter's callbacks:
                                // onSuccess dismisses the dialog and finishes, while
                                // onErrorResponse dismisses the dialog through the base class and
                                // re-enables the button.
                                btn_ok.setEnabled(false);
                                LoadingProgressDialog.showProgressDialog(BuyActivity.this, true);
                                presenter.buy(item.id, account, password);
                            }
                        }
                    }
                }
            });
        }

    }

    public void showMessage(String message) {
        Toast.makeText(BuyActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String message) {
        LoadingProgressDialog.cancelDialog();
        // The success message is optional; the screen closes either way.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(BuyActivity.this, message, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onErrorResponse(String error_message, VolleyError error) {
        // The base handler dismisses the dialog and shows the error toast, then the button is
        // enabled again for another try.
        super.onErrorResponse(error_message, error);
        btn_ok.setEnabled(true);
    }
}
