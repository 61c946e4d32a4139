/*
 * setType and setMessage store state on the instance, and send reads both, so each must be set
 * before send. send serializes the stored message with a Simple XML Persister and passes the
 * recipient, the type's name and the XML to PushServer. connect registers a static receiver that
 * rebuilds each incoming type name and body as a Message.
 */
package evnotra.service.core;

import evnotra.common.Logger;
import evnotra.common.enums.MessageType;
import evnotra.contract.services.MessageSender;
import evnotra.model.push.entity.Message;
import evnotra.model.push.entity.PushMessage;
import evnotra.service.ServiceHub;
import evnotra.view.EvnoTraApplication;

import java.io.StringWriter;

import org.simpleframework.xml.core.Persister;

import push.PushServer;

// Sends push messages as Simple XML to another device, and posts those this device receives on the event bus.
public class PushMessageSender implements MessageSender {

    private MessageType type;
    private Object message;

    @Override
    public void setType(MessageType type) {
        this.type = type;
    }

    @Override
    public void setMessage(Object message) {
        this.message = message;
    }

    @Override
    public void send() {
        try {
            StringWriter xml = new StringWriter();
            new Persister().write(message, xml);
            // The message must be a PushMessage, because getTo() picks the recipient. Another
            // class, or a null type, throws here, and that is caught below like a serializing
            // failure.
            PushServer.send(((PushMessage) message).getTo(), type.name(), xml.toString());
        } catch (Exception e) {
            // Every failure ends here, so the caller gets no sign that nothing was sent.
            Logger.error("push", "message not sent", e);
        }
    }

    public static void connect(String deviceId) {
        PushServer.connect(deviceId, new PushServer.Receiver() {

            @Override
            public void onMessage(final String type, final String body) {
                // Posting defers the event bus post to ServiceHub's handler instead of running it
                // on the receiver's calling thread.
                ServiceHub.getInstance().handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // MessageType.valueOf throws IllegalArgumentException for an unknown type
                        // name, on the handler's thread rather than in onMessage.
                        EvnoTraApplication.getInstance().eventBus.post(new Message(MessageType.valueOf(type), body));
                    }
                });
            }
        });
    }
}
