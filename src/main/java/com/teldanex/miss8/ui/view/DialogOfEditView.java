/*
 * A dialog with a title, one text field and two buttons. Callers give the buttons their actions
 * through the listener setters and read the typed text from getEditText. Nothing in this class
 * dismisses the dialog on a click.
 */
package com.teldanex.miss8.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldanex.miss8.R;

/**
 * Dialog with a title, one text field and two buttons. Views are bound in the constructor, so the
 * setters work before show().
 */
public class DialogOfEditView extends Dialog {
	private TextView mTitleText;
	private EditText mEditText;
	private Button mPositiveButton;
	private Button mNegativeButton;

	public DialogOfEditView(Context context) {
		super(context, R.style.Theme_dialog);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_view, null);
		mTitleText = (TextView) view.findViewById(R.id.title);
		mEditText = (EditText) view.findViewById(R.id.editText);
		mPositiveButton = (Button) view.findViewById(R.id.positiveButton);
		mNegativeButton = (Button) view.findViewById(R.id.negativeButton);
		super.setContentView(view);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overridden so the title goes into the layout's own title view rather than the window
		// title.
		mTitleText.setText(title);
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		mPositiveButton.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		mNegativeButton.setOnClickListener(listener);
	}
}
