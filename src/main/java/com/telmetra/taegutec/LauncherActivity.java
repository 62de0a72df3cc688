/*
 * Routes start-up to the phone or tablet main screen by reading the screen_type string resource,
 * then finishes so this activity does not stay on the back stack.
 */
package com.telmetra.taegutec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telmetra.taegutectab.MainActivity_Tab;

public class LauncherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isPhone()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity_Tab.class);
			startActivity(intent);
			finish();
		}
	}

	public boolean isPhone() {
		// The match ignores case; any value other than "phone" opens the tablet screen.
		if (getResources().getString(R.string.screen_type)
				.equalsIgnoreCase("phone")) {
			return true;
		} else {
			return false;
		}
	}
}
