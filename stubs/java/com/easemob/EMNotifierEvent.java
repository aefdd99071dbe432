// Stand-in for com.easemob.EMNotifierEvent (Easemob chat SDK, not available here).
// The app uses it only as a parameter type.
package com.easemob;

public class EMNotifierEvent {
}
