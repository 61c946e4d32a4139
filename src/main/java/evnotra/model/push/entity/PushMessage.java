/*
 * Base of the push message types: sender and receiver device ids plus a MessageType, each an
 * optional element in Simple XML. Subclasses add their own elements, and their XML also carries
 * these inherited ones.
 */
package evnotra.model.push.entity;

import evnotra.common.enums.MessageType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

// A message between two of the user's devices (device ids of the push server).
@Root
public class PushMessage {

    @Element(required = false)
    private String from;
    @Element(required = false)
    private String to;
    @Element(required = false)
    private MessageType type;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }
}
