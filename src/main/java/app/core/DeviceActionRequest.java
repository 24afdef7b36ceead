/*
 * Builds a device-action request to the ws_action_on_device path; each accessor parses the reply
 * with a new DeviceActionParser. Parameters go in a fixed order: version, application code, device
 * id, platform, method, action, device name, then up to two pairs whose keys the caller names.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceActionRequest extends AbstractNamedItem {

    public enum DeviceAction {
        CANCEL
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new DeviceActionParser();
    }

    @Override
    public final ResponseParser getResponseParser() {
        return new DeviceActionParser();
    }

    public DeviceActionRequest(String deviceName, String deviceId, TransactionInfo.DeliveryMethod method, DeviceAction action, String firstKey, String firstValue, String secondKey, String secondValue) {
        super(App.instance.getString(R.string.ws_action_on_device));
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        SecurityRepository.Companion helpers = SecurityRepository.Companion;
        // Sends version 5 when the unique id from SecurityUtils has migrated to mobile
        // confirmation, otherwise 3. That id is used only for this check and is not sent.
        addParameter("_wsversion", SecurityRepository.Companion.hasMigratedToMobileConfirmation(SecurityUtils.getUniqueId()) ? "5" : "3");
        SecretKeyManager.KeyStoreHelper keyStoreHelper = SecretKeyManager.KeyStoreHelper;
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        addParameter("deviceId", deviceId);
        FcmTokenProvider fcmTokenProvider = FcmTokenProvider.INSTANCE;
        addParameter("platform", FcmTokenProvider.getPlatform());
        addParameter("method", method);
        addParameter("action", action);
        addParameter("deviceName", deviceName);
        // Each extra pair is added only when its key is non-null and non-empty. Its value may be
        // null, and the second pair goes in before the first.
        if (secondKey != null && secondKey.length() > 0) {
            addParameter(secondKey, secondValue);
        }
        if (firstKey != null && firstKey.length() > 0) {
            addParameter(firstKey, firstValue);
        }
    }
}
