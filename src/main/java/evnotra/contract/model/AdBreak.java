/*
 * A group of ads that starts at a playback position, with its assets.
 */
package evnotra.contract.model;

import java.util.List;

public interface AdBreak {

    // milliseconds
    int getStartPosition();

    List<AdAsset> getAdvertisementAssets();

    void setAdList(List<AdAsset> assets);
}
