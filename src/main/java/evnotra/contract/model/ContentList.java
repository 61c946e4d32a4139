/*
 * Wraps a content's list of children, such as a series' episodes.
 */
package evnotra.contract.model;

import java.util.List;

public interface ContentList {

    List<Content> getItems();
}
