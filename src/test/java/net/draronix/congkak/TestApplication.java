package net.draronix.congkak;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: it tells MediaPlayer that every sound file is a short clip,
 * so that MediaPlayer.create returns a player as on a device.
 */
public class TestApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}
}
