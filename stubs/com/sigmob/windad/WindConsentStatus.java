/*
 * Stand-in for the Sigmob ad SDK's user consent status (the SDK is not available here).
 */
package com.sigmob.windad;

public enum WindConsentStatus {
    ACCEPT, DENIED
}
