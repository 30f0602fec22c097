/*
 * A themed dialog for typing a code shown as an image. The constructor inflates the layout and
 * binds the input field, the image and two buttons. The setters attach image bytes and click
 * listeners, each returning the dialog so calls can be chained before it is shown.
 */
package com.teldanex.miss8.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldanex.miss8.R;

public class DialogOfAuthCode extends Dialog {
	private Button mPositiveButton;
	private Button mNegativeButton;
	private EditText mAuthCodeEditText;
	private ImageView mAuthImage;

	public DialogOfAuthCode(Context context) {
		super(context, R.style.Theme_dialog);
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_auth_code, null);
		mPositiveButton = (Button) mView.findViewById(R.id.positiveButton);
		mNegativeButton = (Button) mView.findViewById(R.id.negativeButton);
		mAuthCodeEditText = (EditText) mView.findViewById(R.id.authEditText);
		mAuthImage = (ImageView) mView.findViewById(R.id.authImage);
		super.setContentView(mView);
	}

	/**
	 * Returns the field's live text object, so it reflects later edits unless the caller copies
	 * it.
	 */
	public CharSequence getAuthCodeText() {
		return mAuthCodeEditText.getText();
	}

	public void clearAuthCodeText() {
		mAuthCodeEditText.setText("");
	}

	/**
	 * BitmapFactory returns null for bytes it cannot decode, which leaves the image view empty; a
	 * null array throws on data.length.
	 */
	public DialogOfAuthCode setAuthCodeImage(byte[] data) {
		mAuthImage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0,
				data.length));
		return this;
	}

	/**
	 * The listener fires on taps on the image itself, separate from the two buttons.
	 */
	public DialogOfAuthCode setOnAuthImageChangeListener(
			View.OnClickListener listener) {
		mAuthImage.setOnClickListener(listener);
		return this;
	}

	public DialogOfAuthCode setOnPositiveListener(View.OnClickListener listener) {
		mPositiveButton.setOnClickListener(listener);
		return this;
	}

	public DialogOfAuthCode setOnNegativeListener(View.OnClickListener listener) {
		mNegativeButton.setOnClickListener(listener);
		return this;
	}
}
