/*
 * Stand-in for the YouTube player library, which no registry serves: it plays the video named by
 * ytv://<id> from its YouTube address in a full-screen VideoView and finishes when playback ends.
 */
package com.keyes.youtube;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

public class OpenYouTubePlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		if (data == null || !"ytv".equals(data.getScheme()) || TextUtils.isEmpty(data.getAuthority())
				|| !TextUtils.isEmpty(data.getPath())) {
			Toast.makeText(this, "No video to play: " + data, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setVideoURI(Uri.parse("https://www.youtube.com/watch?v=" + data.getAuthority()));
		videoView.start();
	}
}
