/*
 * Holds one entry of a list dialog: a title to show, a value, and a selected flag that select can
 * set but nothing in this class clears.
 */
package evnotra.view.dialog;

public class ListItem {

    private String title;
    private String value;
    private boolean selected;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void select() {
        selected = true;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}
