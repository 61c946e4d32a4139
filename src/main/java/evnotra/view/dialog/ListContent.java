package evnotra.view.dialog;

import java.util.List;

public class ListContent {

    public final String title;
    /**
     * Row order is list order; ListDialog maps a clicked row back by position.
     */
    public final List<ListItem> items;
    // true: the rows show which item is selected
    public final boolean multiselect;

    public ListContent(String title, List<ListItem> items, boolean multiselect) {
        this.title = title;
        this.items = items;
        this.multiselect = multiselect;
    }
}
