package com.fentaria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.keyes.youtube.OpenYouTubePlayerActivity;

public class WomenPrayer extends Activity {
	private String path = "0sNrmt73t18";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.bt_screen_blank);

		// This intent uses ytv (for YouTube video).
		Intent lVideoIntent = new Intent(null, Uri.parse("ytv://" + path), this,
				OpenYouTubePlayerActivity.class);
		// No finish() follows, so backing out of the player returns to this blank screen.
		startActivity(lVideoIntent);
	}
}
