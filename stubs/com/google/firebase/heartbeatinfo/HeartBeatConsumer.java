// Stands in for Firebase's HeartBeatConsumer: marks a library that sends heartbeats.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
