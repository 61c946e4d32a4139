/*
 * Receives a chosen item as its display title and its value.
 */
package evnotra.contract.listeners;

public interface SelectionListener {

    void onSelected(String title, String val);
}
