package evnotra.model.push.entity;

import evnotra.common.enums.MessageType;

// A received push message as the event bus carries it: its type and its Simple XML body.
public class Message {

    private final MessageType messageType;
    private final String serializedMessage;

    /**
     * The body is read later with Simple XML into the class for messageType, e.g. InstantMessage.
     */
    public Message(MessageType messageType, String serializedMessage) {
        this.messageType = messageType;
        this.serializedMessage = serializedMessage;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getSerializedMessage() {
        return serializedMessage;
    }
}
