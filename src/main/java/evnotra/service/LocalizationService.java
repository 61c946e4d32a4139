/*
 * A singleton Localizer that resolves a key by resource name on each call.
 */
package evnotra.service;

import android.content.Context;

import evnotra.contract.services.Localizer;
import evnotra.view.EvnoTraApplication;

// Texts by key from res/values/strings.xml.
public class LocalizationService implements Localizer {

    private static final LocalizationService instance = new LocalizationService();

    public static LocalizationService getInstance() {
        return instance;
    }

    @Override
    public String get(String key) {
        // The key itself is the fallback, so a missing text shows up as its key.
        return get(key, key);
    }

    @Override
    public String get(String key, String def) {
        Context context = EvnoTraApplication.getInstance();
        // getIdentifier returns 0 when no string resource has that name; an unknown key then
        // yields def.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? def : context.getString(id);
    }
}
