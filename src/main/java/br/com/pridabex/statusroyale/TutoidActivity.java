/*
 * Plays a video stored as a raw resource as soon as the screen opens, with standard playback
 * controls attached.
 */
package br.com.pridabex.statusroyale;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

public class TutoidActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutoid);

        videoView = findViewById(R.id.videoView);
        // The android.resource URI combines the package name with the resource id; if the package
        // name does not match the app's own, the video will not resolve.
        videoView.setVideoURI(Uri.parse("android.resource://br.com.pridabex.statusroyale/"+R.raw.supercell));
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        videoView.start();

    }
}
