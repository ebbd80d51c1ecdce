// Stands in for Firebase's UserAgentPublisher: the user-agent string of the registered libraries.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
