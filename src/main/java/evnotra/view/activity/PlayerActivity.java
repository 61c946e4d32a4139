package evnotra.view.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import evnotra.contract.model.Content;
import evnotra.controller.player.PlayerController;
import evnotra.service.ServiceHub;
import evnotra.view.fragment.player.DefaultPlayerControlsFragment;
import evnotra.view.fragment.player.PlayerControlsFragment;

import nl.hbo.evnotra.R;

// Plays the content of the intent extra "content_id" with the player controls over it.
public class PlayerActivity extends BaseFragmentActivity {

    private PlayerController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        SurfaceView video = (SurfaceView) findViewById(R.id.sv_player);
        // The content is looked up by the id MainActivity put into the extra.
        Content content = ServiceHub.getInstance().streamService.getContent(getIntent().getStringExtra("content_id"));
        setTitle(content.getTitle());
        // The controller is created before the click listener and the controls, which both use it.
        controller = new PlayerController(this, content, video, findViewById(R.id.tv_player_airplay));
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setControlsVisible(true);
            }
        });
        // the controls need their model before their view is built
        PlayerControlsFragment controls = new DefaultPlayerControlsFragment();
        controls.setModel(controller);
        // The tag lets this controls fragment be found again in the fragment manager.
        mFragments.beginTransaction().b(R.id.fl_player_controls, controls, "evnotra.v4.tag.playercontrols").commit();
    }

    // (re)starts local playback; the controls seek back to where p() left off
    @Override
    protected void onResume() {
        super.onResume();
        // While casting, the local player is not prepared again, so the stream does not also play
        // here.
        if (!controller.remotePlayback) {
            controller.prepare();
        }
    }

    // casting goes on without this screen
    @Override
    protected void onPause() {
        super.onPause();
        if (!controller.remotePlayback) {
            controller.pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the activity finishes destroying.
        controller.release(true);
        super.onDestroy();
    }
}
