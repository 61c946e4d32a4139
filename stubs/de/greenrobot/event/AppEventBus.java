// Stand-in for the app's obfuscated build of greenrobot EventBus 2: c(Object) is its post.
package de.greenrobot.event;

public class AppEventBus extends EventBus {

    public void c(Object event) {
        post(event);
    }
}
