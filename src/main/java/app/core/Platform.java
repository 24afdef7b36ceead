/*
 * Four platforms: iOS, Android, Huawei and Windows Phone.
 */
package app.core;

public enum Platform {
    IOS,
    ANDROID,
    HUAWEI,
    WINDOWSPHONE;
}
