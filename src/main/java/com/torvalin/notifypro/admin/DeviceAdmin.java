package com.torvalin.notifypro.admin;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device-admin receiver whose force-lock policy (res/xml/device_admin.xml) lets the app turn the
 * screen off.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
