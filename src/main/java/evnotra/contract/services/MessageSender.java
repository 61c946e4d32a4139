/*
 * Set the type and the message body, then call send to dispatch it.
 */
package evnotra.contract.services;

import evnotra.common.enums.MessageType;

public interface MessageSender {

    void setType(MessageType type);

    void setMessage(Object message);

    void send();
}
