// Stands in for Firebase's UserAgentPublisher: the user-agent string of the registered libraries.
package com.google.firebase.o;

public interface i_2 {
    String a();
}
