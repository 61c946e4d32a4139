package evnotra.view.activity;

import android.content.Intent;
import android.os.Bundle;

import evnotra.contract.model.Content;
import evnotra.service.ServiceHub;
import evnotra.service.StreamService;
import evnotra.view.EvnoTraApplication;

import java.util.List;

import nl.hbo.evnotra.R;

/**
 * Launcher: plays what was handed over (the next episode, or the media of a received Play message),
 * and on the first start the first episode of the catalogue.
 */
public class MainActivity extends BaseFragmentActivity {

    private boolean resumedBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvnoTraApplication app = EvnoTraApplication.getInstance();
        StreamService streamService = ServiceHub.getInstance().streamService;
        Content next = null;
        // The priority is handed-over content, then a received Play message, then the first
        // episode on the first resume only.
        if (app.nextContent != null) {
            next = app.nextContent;
            // Cleared at once, so returning from the player does not start it again.
            app.nextContent = null;
        } else if (app.pendingPlayMessage != null) {
            // If the lookup yields null, nothing starts; the message is dropped either way.
            next = streamService.getContent(app.pendingPlayMessage.getMediaId());
            app.pendingPlayMessage = null;
        } else if (!resumedBefore) {
            next = firstEpisode(streamService.getContents());
        }
        // Set even when nothing was found, so the first-start episode is never picked again for
        // this activity.
        resumedBefore = true;
        if (next != null) {
            startActivity(new Intent(this, PlayerActivity.class).putExtra("content_id", next.getId()));
        }
    }

    // the first content with a parent and a stream, depth first
    private static Content firstEpisode(List<Content> contents) {
        // List order is kept; a child's subtree is searched before the next sibling. Top-level
        // items have no parent and are never returned themselves.
        for (Content content : contents) {
            if (content.getParent() != null && content.getStreamUrl() != null) {
                return content;
            }
            Content episode = firstEpisode(content.getChildContents().getItems());
            if (episode != null) {
                return episode;
            }
        }
        return null;
    }
}
