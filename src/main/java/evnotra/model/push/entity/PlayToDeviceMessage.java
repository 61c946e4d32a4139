/*
 * A push message naming what another device should play: a media id, or a channel id for live
 * play, plus live and trailer flags. All four are optional elements, so missing ones read as null
 * or false.
 */
package evnotra.model.push.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

// Asks another device to play a content (or a live channel).
@Root
public class PlayToDeviceMessage extends PushMessage {

    @Element(required = false)
    private String mediaId;
    @Element(required = false)
    private String channelId;
    @Element(required = false)
    private boolean live;
    @Element(required = false)
    private boolean trailer;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isLive() {
        return live;
    }

    /**
     * Simple XML maps the fields directly, so the elements stay named live and trailer whatever
     * the setters are called.
     */
    public void setIsLive(boolean live) {
        this.live = live;
    }

    public boolean isTrailer() {
        return trailer;
    }

    public void setIsTrailer(boolean trailer) {
        this.trailer = trailer;
    }
}
