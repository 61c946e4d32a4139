package evnotra.service;

public class Session {

    // this device's id on the push server
    public String deviceId = "this-device";
    /**
     * Null until set; PlayerController passes it to the cast device.
     */
    public String token;
}
