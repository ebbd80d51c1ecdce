// Stands in for Firebase's HeartBeatInfo: which heartbeats are due for a tag.
package com.google.firebase.l;

public interface f {
    a a(String heartBeatTag);

    enum a { NONE, SDK, GLOBAL, COMBINED }
}
