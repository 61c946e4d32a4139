/*
 * Loads the catalogue XML on first use and caches its top-level contents. Lookups by id search
 * those contents and one level of their episodes.
 */
package evnotra.service;

import evnotra.contract.model.Content;
import evnotra.model.catalogue.Catalogue;
import evnotra.view.EvnoTraApplication;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

// The content catalogue, read once from assets/catalogue.xml.
public class StreamService {

    private List<Content> contents;

    public List<Content> getContents() {
        if (contents == null) {
            try {
                InputStream in = EvnoTraApplication.getInstance().getAssets().open("catalogue.xml");
                try {
                    contents = new Persister().read(Catalogue.class, in).contents;
                } finally {
                    // Closed in finally, so a parse failure does not leave the asset stream open.
                    in.close();
                }
            } catch (Exception e) {
                // Any read or parse failure becomes an unchecked exception, and contents stays
                // null, so the next call tries again.
                throw new IllegalStateException("catalogue.xml cannot be read", e);
            }
        }
        return contents;
    }

    // a top-level content or an episode
    public Content getContent(String id) {
        for (Content content : getContents()) {
            // A content's own id is checked before its episodes' ids; ids below the episode level
            // are not found, and no match returns null.
            if (content.getId().equals(id)) {
                return content;
            }
            for (Content episode : content.getChildContents().getItems()) {
                if (episode.getId().equals(id)) {
                    return episode;
                }
            }
        }
        return null;
    }
}
