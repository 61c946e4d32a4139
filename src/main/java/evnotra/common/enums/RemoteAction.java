/*
 * Player actions that a remote control message can carry to another device.
 */
package evnotra.common.enums;

public enum RemoteAction {
    Pause, Play, FFw, FRw, Mute, SeekFw, SeekRw
}
