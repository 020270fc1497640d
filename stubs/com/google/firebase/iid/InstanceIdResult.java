package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID: the result of an instance id request.
 */
public interface InstanceIdResult {
    String getId();
}
