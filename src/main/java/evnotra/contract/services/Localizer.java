/*
 * Looks up texts by key, with an optional fallback value.
 */
package evnotra.contract.services;

public interface Localizer {

    String get(String key);

    String get(String key, String def);
}
