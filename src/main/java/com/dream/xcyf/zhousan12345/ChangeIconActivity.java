/*
 * Bottom-anchored, full-width chooser that reports the user's image source back to the activity
 * that started it. The gallery button returns RESULT_OK with extra "changeicon" set to 1, the
 * camera button returns 2, and cancel returns RESULT_CANCELED. BaseChoosePictureActivity reads
 * that extra under REQUEST_CHANGE_ICON.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ChangeIconActivity extends Activity implements View.OnClickListener{
	
	private Button btnNative;
	private Button btnCamera;
	private Button btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_icon_activity);
		 
		// Moves the window to the bottom edge and stretches it to the display width; setAttributes
		// is what applies the changed width.
		Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        this.getWindow().getAttributes().width = d.getWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        window.setAttributes(lp);
        
        initViews();
	}

	private void initViews() {
		btnNative= (Button) findViewById(R.id.change_icon_native);
		btnCamera= (Button) findViewById(R.id.change_icon_camera);
        btnCancel=(Button) findViewById(R.id.change_icon_cancel);
        btnNative.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		try {
			// The extra is written before setResult so the caller receives it; the cancel case
			// sends no Intent at all.
			Intent intent= new Intent();
			switch (view.getId()) {
			case R.id.change_icon_native:{
				
				intent.putExtra("changeicon", 1);
				setResult(Activity.RESULT_OK, intent);
				finish();
				
			}
				break;
			case R.id.change_icon_camera:{
				intent.putExtra("changeicon", 2);
				setResult(Activity.RESULT_OK, intent);
				finish();
				
			}
				break;
			case R.id.change_icon_cancel:{
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
