/*
 * A view of instant messages, set up for a device type and refreshed on demand.
 */
package evnotra.contract.views;

import evnotra.common.enums.DeviceType;

public interface InstantMessageView {

    void setDeviceType(DeviceType type);

    void init();

    void refresh();
}
