/*
 * Adds no members to InputDevice.Listener and only names that type.
 */
package unnamed;

public interface DeviceListener extends InputDevice.Listener {

}
