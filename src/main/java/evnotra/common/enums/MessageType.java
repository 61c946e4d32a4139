package evnotra.common.enums;

// Push message types; the name is the type the push server carries.
public enum MessageType {
    /**
     * Renaming a constant changes the type sent over the push server.
     */
    RemoteControl, Play, PlayToDevice, AudioTrackChange, SubtitleChange, VolumeUp, VolumeDown, Stop, DeviceList, InstantMessage
}
