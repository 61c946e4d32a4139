/*
 * A catalogue entry with its stream, image, tracks, ad breaks and a tree of child contents.
 */
package evnotra.contract.model;

import java.util.List;

public interface Content {

    String getId();

    // position among the parent's children (episode number)
    int getIndex();

    /**
     * Null for a top-level ContentImpl.
     */
    Content getParent();

    ContentList getChildContents();

    String getTitle();

    String getStreamUrl();

    String getImageUrl();

    List<String> getAudioTracks();

    List<String> getSubtitles();

    List<AdBreak> getAdBreaks();

    boolean isLive();

    String getChannelId();

    boolean isTrailer();
}
