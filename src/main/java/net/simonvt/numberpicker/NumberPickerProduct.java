/*
 * Adapts the base picker's value change callback to a listener typed for this subclass:
 * setOnValueChangedListener registers a NumberPicker.OnValueChangeListener that forwards the old
 * and new values unchanged and passes this picker as the NumberPickerProduct argument.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NumberPicker whose value change listener is handed this picker as a NumberPickerProduct.
 */
public class NumberPickerProduct extends NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPickerProduct picker, int oldVal, int newVal);
	}

	public NumberPickerProduct(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPickerProduct.this, oldVal, newVal);
			}
		});
	}
}
