/*
 * Process-wide holder of the main-looper handler, the event bus and the config. getInstance
 * returns null until onCreate has run. Startup also marks tablets and opens this device's push
 * connection.
 */
package evnotra.view;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;
import evnotra.common.Config;
import evnotra.common.enums.DeviceType;
import evnotra.contract.model.Content;
import evnotra.model.push.entity.PlayToDeviceMessage;
import evnotra.service.ServiceHub;
import evnotra.service.core.PushMessageSender;

public class EvnoTraApplication extends Application {

    private static EvnoTraApplication instance;

    public Handler handler;
    public EventBus eventBus;
    public Config config;
    // handed over to the launcher activity, which plays them when it resumes
    public Content nextContent;
    /**
     * MainActivity looks this up by its media id and clears it, but only on a resume where
     * nextContent is null.
     */
    public PlayToDeviceMessage pendingPlayMessage;

    public static EvnoTraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first so the code below, and the push receiver's posts, can reach
        // getInstance().
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        eventBus = new EventBus();
        config = new Config();
        // A smallestScreenWidthDp of 600 or more marks a tablet; otherwise deviceType keeps the
        // default from Config.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            config.deviceType = DeviceType.Tablet;
        }
        // ServiceHub gets this same Config object, so the tablet flag set above is visible there
        // too.
        ServiceHub.getInstance().config = config;
        PushMessageSender.connect(ServiceHub.getInstance().session.deviceId);
    }
}
