/*
 * A themed message dialog with an optional title, content, two buttons and a reminder checkbox,
 * all configured through setters that return the dialog for chaining. The constructor inflates the
 * layout and hides the checkbox, so it only appears after setRemindViewVisible(true). isChecked
 * reads the checkbox state once the user has chosen.
 */
package com.teldanex.miss8.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teldanex.miss8.R;

public class DialogOfMessage extends Dialog {
	private TextView mTitleText;
	private TextView mContentText;
	private Button mPositiveButton;
	private Button mNegativeButton;
	private CheckBox cb_remind_next_time;

	public DialogOfMessage(Context context) {
		super(context, R.style.Theme_dialog);
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_message, null);
		mTitleText = (TextView) mView.findViewById(R.id.title);
		mContentText = (TextView) mView.findViewById(R.id.content);
		mPositiveButton = (Button) mView.findViewById(R.id.positiveButton);
		mNegativeButton = (Button) mView.findViewById(R.id.negativeButton);
		cb_remind_next_time = (CheckBox) mView.findViewById(R.id.cb_remind_next_time);
		cb_remind_next_time.setVisibility(View.GONE);
		super.setContentView(mView);
	}

	/**
	 * Also forces the title visible, so a title set here shows whatever visibility the layout
	 * gives it.
	 */
	public DialogOfMessage setTitleText(String text) {
		mTitleText.setText(text);
		mTitleText.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogOfMessage setContentText(String text) {
		mContentText.setText(text);
		mContentText.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogOfMessage setPositiveButtonTextColor(int color) {
		mPositiveButton.setTextColor(color);
		return this;
	}

	public DialogOfMessage setNegativeButtonTextColor(int color) {
		mNegativeButton.setTextColor(color);
		return this;
	}

	/**
	 * The String and int overloads differ only in the label; in the int forms the value is a
	 * string resource ID passed to setText.
	 */
	public DialogOfMessage setOnPositiveListener(String text,
			View.OnClickListener listener) {
		mPositiveButton.setText(text);
		mPositiveButton.setOnClickListener(listener);
		return this;
	}

	public DialogOfMessage setOnNegativeListener(String text,
			View.OnClickListener listener) {
		mNegativeButton.setText(text);
		mNegativeButton.setOnClickListener(listener);
		return this;
	}

	public DialogOfMessage setOnPositiveListener(int text,
			View.OnClickListener listener) {
		mPositiveButton.setText(text);
		mPositiveButton.setOnClickListener(listener);
		return this;
	}

	public DialogOfMessage setOnNegativeListener(int text,
			View.OnClickListener listener) {
		mNegativeButton.setText(text);
		mNegativeButton.setOnClickListener(listener);
		return this;
	}
	
    /**
     * 是否显示下次提醒checkBox
     */
    public DialogOfMessage setRemindViewVisible(boolean visible) {
        cb_remind_next_time.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
	
	/**
	 * The listener is attached before setChecked, so it fires for the default value whenever that
	 * differs from the box's current state. This does not change the checkbox's visibility.
	 */
	public DialogOfMessage setOnCheckedChangeListener(CharSequence txt,boolean defaultCheck,
            CompoundButton.OnCheckedChangeListener l) {
        cb_remind_next_time.setOnCheckedChangeListener(l);
        cb_remind_next_time.setText(txt);
        cb_remind_next_time.setChecked(defaultCheck);
        return this;
    }

	/**
	 * Returns the checkbox state even while the box is hidden, which is then the default passed to
	 * setOnCheckedChangeListener or the layout's initial state.
	 */
	public boolean isChecked() {
		return cb_remind_next_time.isChecked();
	}

}
