// Stand-in for Fabric's Kit: the type of what Fabric.with starts. Nothing of the real SDK.
package io.fabric.sdk.android;

public abstract class Kit {
}
