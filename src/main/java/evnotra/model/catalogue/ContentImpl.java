/*
 * Simple XML mapping of one catalogue content. The same class reads nested episode elements, so a
 * series holds its episodes as ContentImpl children. After reading, the commit hook gives each
 * episode a link to its parent, which PlayerController uses to find the next episode and the cast
 * subtitle. Optional attributes that are left out keep Java defaults (null, 0, false), and the
 * list fields start empty, so absent elements give empty lists, not null.
 */
package evnotra.model.catalogue;

import evnotra.contract.model.AdBreak;
import evnotra.contract.model.Content;
import evnotra.contract.model.ContentList;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;

// A series, episode, movie or live channel of the catalogue.
public class ContentImpl implements Content {

    @Attribute
    private String id;
    /**
     * The episode order used by playNextEpisode; 0 when the attribute is missing.
     */
    @Attribute(required = false)
    private int index;
    @Attribute
    private String title;
    @Attribute(required = false)
    private String streamUrl;
    @Attribute(required = false)
    private String imageUrl;
    @Attribute(required = false)
    private boolean live;
    @Attribute(required = false)
    private String channelId;
    @Attribute(required = false)
    private boolean trailer;

    @ElementList(entry = "audio", inline = true, required = false)
    private List<String> audioTracks = new ArrayList<String>();
    @ElementList(entry = "subtitle", inline = true, required = false)
    private List<String> subtitles = new ArrayList<String>();
    @ElementList(entry = "adBreak", type = AdBreakImpl.class, inline = true, required = false)
    private List<AdBreak> adBreaks = new ArrayList<AdBreak>();
    @ElementList(entry = "episode", type = ContentImpl.class, inline = true, required = false)
    private List<Content> episodes = new ArrayList<Content>();

    /**
     * Not read from XML; only linkEpisodes of the enclosing content sets it, so it stays null for
     * top-level contents.
     */
    private Content parent;

    // called by Simple XML after reading: each episode learns its series
    @Commit
    private void linkEpisodes() {
        // The cast holds because the list's type attribute makes each entry a ContentImpl.
        for (Content episode : episodes) {
            ((ContentImpl) episode).parent = this;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Content getParent() {
        return parent;
    }

    @Override
    public ContentList getChildContents() {
        // A new wrapper on each call around the live episodes list, so changes to that list show
        // through it.
        return new ContentList() {
            @Override
            public List<Content> getItems() {
                return episodes;
            }
        };
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getAudioTracks() {
        return audioTracks;
    }

    @Override
    public List<String> getSubtitles() {
        return subtitles;
    }

    @Override
    public List<AdBreak> getAdBreaks() {
        return adBreaks;
    }

    @Override
    public boolean isLive() {
        return live;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public boolean isTrailer() {
        return trailer;
    }
}
