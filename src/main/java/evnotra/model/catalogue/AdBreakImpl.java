/*
 * Simple XML mapping of an ad break: a required startPosition attribute and its adAsset elements
 * listed inline.
 */
package evnotra.model.catalogue;

import evnotra.contract.model.AdAsset;
import evnotra.contract.model.AdBreak;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class AdBreakImpl implements AdBreak {

    /**
     * In milliseconds; PlayerController compares it with the position times 1000.
     */
    @Attribute
    private int startPosition;
    @ElementList(entry = "adAsset", type = AdAssetImpl.class, inline = true)
    private List<AdAsset> assets;

    @Override
    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public List<AdAsset> getAdvertisementAssets() {
        return assets;
    }

    @Override
    public void setAdList(List<AdAsset> assets) {
        this.assets = assets;
    }
}
