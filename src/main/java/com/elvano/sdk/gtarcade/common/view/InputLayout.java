/*
 * A rounded gray text box built from an EditText followed by a clear button, sized as fractions of
 * a 600-unit design width. The layout listens to its own EditText: text and focus changes decide
 * whether the clear button shows, and tapping the button empties the field. The field starts as a
 * single-line password input capped at 20 characters. Setters change the hint, size, input type,
 * masking and length cap, and subclasses can reach mEditText, mLayoutWidth and mIconWidth.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.GrayRoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

public class InputLayout extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

	protected EditText mEditText;
	private ImageView mDeleteImage;
	protected int mLayoutWidth;
	protected int mIconWidth;
	private TextView mTextView;
	private int mTextWidth;

	public InputLayout(Context context) {
		// -1 selects the default top margin.
		this(context, -1);
	}

	public InputLayout(Context context, int topMargin) {
		super(context);
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		mTextWidth = mLayoutWidth * 35 / 600;
		mIconWidth = mLayoutWidth * 55 / 600;
		// Any negative value selects the default of 20/600 of the layout width, e.g. 30 for a
		// width of 900. Zero and positive values are used as given.
		init(context, topMargin < 0 ? mLayoutWidth * 20 / 600 : topMargin);
	}

	protected void init(Context context, int topMargin) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
		layoutParams.topMargin = topMargin;
		setLayoutParams(layoutParams);
		setBackgroundDrawable(new GrayRoundCorner(context));
		mTextView = createTextView(context);
		// The clear button must exist before createEditText runs, because that method sets the
		// button's initial visibility.
		mDeleteImage = createImageView(context);
		mEditText = createEditText(context);
		addView(mEditText);
		addView(mDeleteImage);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private ImageView createImageView(Context context) {
		// A square icon of 55/600 of the layout width with 10/600 padding on each side, so the
		// drawable fits in the area inside the padding.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIconWidth, mIconWidth);
		layoutParams.rightMargin = mLayoutWidth * 15 / 600;
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_clear"));

		imageView.setLayoutParams(layoutParams);
		int padding = mLayoutWidth * 10 / 600;
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text triggers onTextChanged, which hides this button again.
				mEditText.getEditableText().clear();
			}
		});
		return imageView;
	}

	private EditText createEditText(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		EditText editText = new EditText(context);
		editText.setBackgroundColor(Color.TRANSPARENT);
		// Masked password text by default; setInputType and setPassword change this.
		editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		InputFilter[] filters = { new InputFilter.LengthFilter(20) };
		// setFilters replaces the whole filter array, so setMaxLenght later swaps this
		// 20-character cap out rather than adding a second one.
		editText.setFilters(filters);
		int padding = mLayoutWidth * 25 / 600;
		editText.setGravity(Gravity.CENTER_VERTICAL);
		// No right padding, so text runs up to the clear button.
		editText.setPadding(padding, padding, 0, padding);
		editText.setSingleLine();
		editText.setTextColor(0xff1b1b1b);
		// Pixel size of 35/600 of the layout width, the same as the label text.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
		editText.setLayoutParams(params);
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);
		editText.setHintTextColor(0xffababab);
		// A new field is empty, so the button starts hidden.
		mDeleteImage.setVisibility(editText.length() <= 0 ? GONE : VISIBLE);
		return editText;
	}

	private TextView createTextView(Context context) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = mLayoutWidth * 25 / 600;
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xff464646);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
		textView.setLayoutParams(layoutParams);
		return textView;
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setHint(String text) {
		mEditText.setHint(text);
	}

	public void setTextSize(int size) {
		// Takes the size in pixels, matching how the layout computes all its sizes.
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setEditText(String text) {
		mEditText.setText(text);
	}

	public void setInputType(int type) {
		mEditText.setInputType(type);
	}

	public void setPassword(boolean isPassword) {
		// HideReturnsTransformationMethod shows the text unmasked.
		mEditText.setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
	}

	public void setMaxLenght(int number) {
		InputFilter[] filters = { new InputFilter.LengthFilter(number) };
		mEditText.setFilters(filters);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// For an empty field, focus changes leave the button as it is. With text present, the
		// button shows only while the field has focus.
		if (mEditText.length() > 0) {
			mDeleteImage.setVisibility(hasFocus ? VISIBLE : GONE);

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the button whenever text is present, regardless of focus.
		mDeleteImage.setVisibility(null != s && s.length() > 0 ? VISIBLE : GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
