package com.fentaria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.keyes.youtube.OpenYouTubePlayerActivity;

public class Falaq extends Activity {
	private String path = "su_mIFFlNNg";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.bt_screen_blank);

		// This intent uses ytv (for YouTube video).
		Intent lVideoIntent = new Intent(null, Uri.parse("ytv://" + path), this,
				OpenYouTubePlayerActivity.class);
		// No finish() follows, so backing out of the player lands on this blank screen.
		startActivity(lVideoIntent);
	}
}
