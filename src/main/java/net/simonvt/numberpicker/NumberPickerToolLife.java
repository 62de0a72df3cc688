/*
 * Adapts the base picker's value change callback to a listener typed for this subclass:
 * setOnValueChangedListener registers a NumberPicker.OnValueChangeListener that forwards the old
 * and new values unchanged and passes this picker itself as the NumberPickerToolLife argument.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NumberPicker whose value change listener is handed this picker as a NumberPickerToolLife.
 */
public class NumberPickerToolLife extends NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPickerToolLife picker, int oldVal, int newVal);
	}

	public NumberPickerToolLife(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPickerToolLife.this, oldVal, newVal);
			}
		});
	}
}
