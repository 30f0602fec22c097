/*
 * Collects a phone number, SMS code and password and submits them through the presenter. It either
 * binds a phone (withdraw or buy entry) or resets the password using the phone already bound.
 * EXTRA_FROM picks the layout and texts and decides whether the phone comes from the input field
 * or the stored login state. A Handler runs a 60-second countdown that locks the send-code button.
 * The presenter's callbacks end the countdown on a send failure, re-enable the bind button on
 * error, and on success finish with RESULT_OK.
 */
package com.teldanex.miss8.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldanex.miss8.R;
import com.teldanex.miss8.presenter.MoneyDetailBindPresenter;
import com.teldanex.miss8.presenter.MoneyDetailBindPresenterImpl;
import com.teldanex.miss8.ui.uiaction.MoneyDetailBindView;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.Util;

/**
 * 绑定手机
 */
public class MoneyDetailBindActivity extends BaseActivity implements MoneyDetailBindView {

	/**
	 * Entry modes passed as EXTRA_FROM through obtainIntent; they select the layout, the texts and
	 * where the phone number comes from.
	 */
	public static final int FROM_BIND_WITHDRAW = 0;
	public static final int FROM_BIND_BUY = 1;
	public static final int FROM_FORGET_PASSWORD = 2;
	
	public static final String EXTRA_FROM = "extra_from";
	private int from;
	
	/**
	 * Seconds left before a new code can be sent; each handler message lowers it by one.
	 */
	private int time;

	private Button btn_bind;
	private EditText et_phone;
	private EditText et_code;
	private EditText et_password;
	private TextView tv_send_code;
	private MoneyDetailBindPresenter presenter;
	
	private String phone;
	private String bindPhone;
	
	/**
	 * Each message lowers time by one. At zero or below, the handler restores the send button;
	 * otherwise it shows the count and posts again after 1000 ms. Starting from 60, the immediate
	 * first message shows 59, so the button comes back about 59 seconds after the click.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			time--;
			if (time <= 0) {
				handler.removeMessages(0);
				tv_send_code.setEnabled(true);
				tv_send_code.setText(R.string.me_money_detail_bind_send);
			} else {
				tv_send_code.setText(getString(R.string.me_money_detail_bind_send_time, time));
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	public static Intent obtainIntent(Context context, int from) {
		Intent intent = new Intent();
		intent.setClass(context, MoneyDetailBindActivity.class);
		intent.putExtra(EXTRA_FROM, from);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new MoneyDetailBindPresenterImpl(this);
		from = getIntent().getIntExtra(EXTRA_FROM, -1);
		if (from == FROM_BIND_WITHDRAW) {
			setContentView(R.layout.activity_money_datail_bind);
			((TextView)findViewById(R.id.title_content)).setText(getString(R.string.me_money_detail_bind_title));
			((TextView)findViewById(R.id.info)).setText(getString(R.string.me_money_detail_bind_info_withdraw));
		} else if (from == FROM_BIND_BUY) {
			setContentView(R.layout.activity_money_datail_bind);
			((TextView)findViewById(R.id.title_content)).setText(getString(R.string.me_money_detail_bind_title));
			((TextView)findViewById(R.id.info)).setText(getString(R.string.me_money_detail_bind_info_buy));
		} else if (from == FROM_FORGET_PASSWORD) {
			setContentView(R.layout.activity_money_datail_bind_password);
			((TextView)findViewById(R.id.title_content)).setText(getString(R.string.me_money_detail_forget_password_title));
			// In the password-reset flow the phone comes from the stored login state, not from
			// user input.
			bindPhone = LoginStateDao.obtainLoginState().bindPhone;
			// A number longer than 7 characters shows its first three characters, then XXXX, then
			// everything from index 7. An 11-digit number becomes 3 digits + XXXX + 4 digits;
			// shorter numbers are shown as they are.
			if (!TextUtils.isEmpty(bindPhone)) {
				// mask the middle digits of the bound phone number
				((TextView)findViewById(R.id.phone)).setText(bindPhone.length() > 7 ? bindPhone.substring(0, 3) + "XXXX" + bindPhone.substring(7) : bindPhone);
			} else {
				((TextView)findViewById(R.id.phone)).setText("之前绑定的手机");
			}
		}
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_send_code = (TextView) findViewById(R.id.tv_send_code);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		tv_send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (from != FROM_FORGET_PASSWORD) {
					phone = et_phone.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(MoneyDetailBindActivity.this, R.string.me_money_detail_bind_error_phone, Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					phone = bindPhone;
				}
				// The code is requested and the button locked at once without waiting for the
				// reply; onSendErrorResponse undoes the lock on failure.
				presenter.sendCode(phone);
				tv_send_code.setEnabled(false);
				time = 60;
				tv_send_code.setText(getString(R.string.me_money_detail_bind_send_time, time));
				handler.sendEmptyMessage(0);
			}
		});
		btn_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated rapid taps are ignored so the bind request is not sent twice.
				if (Util.isFastDoubleClick()) {
					return;
				}
				if (from != FROM_FORGET_PASSWORD) {
					phone = et_phone.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(MoneyDetailBindActivity.this, R.string.me_money_detail_bind_error_phone, Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					phone = bindPhone;
				}
				String code = et_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(MoneyDetailBindActivity.this, R.string.me_money_detail_bind_error_code, Toast.LENGTH_SHORT).show();
					return;
				}
				String password = et_password.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(MoneyDetailBindActivity.this, R.string.me_money_detail_bind_error_password, Toast.LENGTH_SHORT).show();
					return;
				}
				// Stays disabled until onErrorResponse re-enables it, or until onBindSuccess
				// closes the screen.
				btn_bind.setEnabled(false);
				presenter.bind(phone, code, password);
			}
		});
	}

	@Override
	public void onSendSuccess() {}

	@Override
	public void onSendErrorResponse(String error_message, VolleyError error) {
		super.onErrorResponse(error_message, error);
		// Setting time to 0 and sending one message makes the handler lower it to -1, take the <=
		// 0 branch and re-enable the send button at once.
		time = 0;
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onBindSuccess() {
		if (from == FROM_FORGET_PASSWORD) {
			Toast.makeText(this, R.string.me_money_detail_forget_password_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.me_money_detail_bind_success, Toast.LENGTH_SHORT).show();
			// Only the bind flows record the new binding, storing flag 1 with the phone just used.
			LoginStateDao.commitIsSetAuthPassAndBindPhone(1, phone);
		}
		// RESULT_OK tells the calling activity that the bind or reset succeeded.
		setResult(Activity.RESULT_OK);
		cancelKeyBoard();
		finish();
	}
	
	@Override
	public void onErrorResponse(String error_message, VolleyError error) {
		super.onErrorResponse(error_message, error);
		btn_bind.setEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown messages so the handler does not update views after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	
}
