/*
 * Device kinds, as held by Config and passed to instant message views.
 */
package evnotra.common.enums;

public enum DeviceType {
    Phone, Tablet
}
