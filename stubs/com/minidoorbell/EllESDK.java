package com.minidoorbell;

/**
 * Stand-in for the mini doorbell SDK (com.minidoorbell.EllESDK). The app only names
 * DevStatus.WIFIData as a parameter type of its WiFi status callback.
 */
public class EllESDK {

    public static class DevStatus {

        public static class WIFIData {
        }
    }
}
