/*
 * Simple XML mapping of an ad asset; url is an optional attribute and stays null when absent.
 */
package evnotra.model.catalogue;

import evnotra.contract.model.AdAsset;

import org.simpleframework.xml.Attribute;

public class AdAssetImpl implements AdAsset {

    @Attribute(required = false)
    private String url;

    @Override
    public String getUrl() {
        return url;
    }
}
