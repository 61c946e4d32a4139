// Stand-in for Play services' cast API (obfuscated names kept), static c: talks to the
// client's device. launch, join and stop handle the receiver application.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Pending;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.q;

import java.io.IOException;

public class a_2 {
    public static final a_2 c = new a_2();

    /** Registers the sender's callback for a namespace. */
    public void a(l client, String namespace, h callback) throws IOException {
        client.device.senders.put(namespace, callback);
    }

    public void b(l client, String namespace) {
        client.device.senders.remove(namespace);
    }

    /** Sends a message to the receiver. */
    public Pending a(l client, String namespace, String message) {
        return new Pending(new q(client.device.receive(namespace, message)));
    }

    public double c(l client) {
        return client.device.volume;
    }

    public void a(l client, double volume) {
        client.device.setVolume(volume);
    }

    public boolean d(l client) {
        return client.device.muted;
    }

    /** The application status: the running application, if any. */
    public String e(l client) {
        return client.device.app;
    }

    /** Starts the application; returns its session id. */
    public String launch(l client, String appId) {
        // Gives the session id at once, where the library's launchApplication returns a pending
        // result.
        return client.device.launch(appId);
    }

    /** Joins the running application's session; null when that session is not running. */
    public String join(l client, String appId, String sessionId) {
        return client.device.join(appId, sessionId);
    }

    public void stop(l client) {
        client.device.stopApp(0);
    }
}
