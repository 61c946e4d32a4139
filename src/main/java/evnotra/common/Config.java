/*
 * Holds settings for the app; the device type starts as Phone until something changes it.
 */
package evnotra.common;

import evnotra.common.enums.DeviceType;

public class Config {

    public DeviceType deviceType = DeviceType.Phone;
}
