package net.draronix.congkak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.draronix.R;

/**
 * The launcher and main menu: one button for each board and one for the settings screen. Like
 * the screens it opens, it finishes on leaving; their exit dialogs and close buttons start it
 * again.
 */
public class SplashScreen extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		findViewById(R.id.buttonBoard7).setOnClickListener(this);
		findViewById(R.id.buttonBoard6).setOnClickListener(this);
		findViewById(R.id.buttonBoard8).setOnClickListener(this);
		findViewById(R.id.buttonSettings).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		if (v.getId() == R.id.buttonBoard7)
			screen = MainActivity.class;
		else if (v.getId() == R.id.buttonBoard6)
			screen = MainActivity2.class;
		else if (v.getId() == R.id.buttonBoard8)
			screen = MainActivity3.class;
		else
			screen = SettingScreen.class;
		startActivity(new Intent(this, screen));
		finish();
	}
}
