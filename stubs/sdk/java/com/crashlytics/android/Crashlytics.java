// Stand-in for the Crashlytics kit: an empty kit handed to Fabric.with; reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
