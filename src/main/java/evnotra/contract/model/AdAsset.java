/*
 * One advertisement of an ad break, found by its URL.
 */
package evnotra.contract.model;

public interface AdAsset {

    String getUrl();
}
