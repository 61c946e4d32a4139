/*
 * Kinds of dialog; the only one is playback being blocked.
 */
package evnotra.common.enums;

public enum DialogType {
    PLAYBACK_BLOCKED
}
