/*
 * A push message carrying one remote player action; unlike the other fields, remoteAction is a
 * required element, so reading fails without it.
 */
package evnotra.model.push.entity;

import evnotra.common.enums.RemoteAction;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class RemoteControlMessage extends PushMessage {

    @Element
    private RemoteAction remoteAction;

    public RemoteAction getRemoteAction() {
        return remoteAction;
    }

    public void setRemoteAction(RemoteAction remoteAction) {
        this.remoteAction = remoteAction;
    }
}
