// Stand-in for the Fabric SDK (crash-reporting service, not served here): the base of the kits
// that Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
