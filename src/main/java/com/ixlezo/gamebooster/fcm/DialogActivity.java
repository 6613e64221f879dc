/*
 * Shows the text of a push message, passed as the MESSAGE extra, in a dialog; closing the dialog
 * closes the activity.
 */
package com.ixlezo.gamebooster.fcm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class DialogActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new AlertDialog.Builder(this)
			.setMessage(getIntent().getStringExtra("MESSAGE"))
			.setPositiveButton("OK", null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			})
			.show();
	}
}
