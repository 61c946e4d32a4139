/*
 * A push message holding one text; PlayerController parses its XML body and adds the text to the
 * instant message list.
 */
package evnotra.model.push.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

// A short text sent to another device.
@Root
public class InstantMessage extends PushMessage {

    @Element(required = false)
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
