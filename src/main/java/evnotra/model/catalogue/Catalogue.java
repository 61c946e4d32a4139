package evnotra.model.catalogue;

import evnotra.contract.model.Content;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

// The root of assets/catalogue.xml: the top-level contents.
@Root
public class Catalogue {

    /**
     * Inline: content elements sit directly under the root element.
     */
    @ElementList(entry = "content", type = ContentImpl.class, inline = true)
    public List<Content> contents;
}
