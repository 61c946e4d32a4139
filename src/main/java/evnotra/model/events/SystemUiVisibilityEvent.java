/*
 * An event carrying a system UI visibility value, fixed when it is built.
 */
package evnotra.model.events;

public class SystemUiVisibilityEvent {

    public final int visibility;

    public SystemUiVisibilityEvent(int visibility) {
        this.visibility = visibility;
    }
}
