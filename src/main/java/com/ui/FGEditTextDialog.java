/*
 * A dialog whose whole content is one EditText, created with the dialog and filled by setValueStr.
 */
package com.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

/** The game's text input dialog. */
public class FGEditTextDialog extends Dialog {

	private EditText mEditText;

	public FGEditTextDialog(Activity activity) {
		super(activity);
		mEditText = new EditText(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not in the constructor: the caller requests window features after it.
		setContentView(mEditText);
	}

	/**
	 * Works before or after show, since the EditText exists from construction.
	 */
	public void setValueStr(String valueStr) {
		mEditText.setText(valueStr);
	}
}
