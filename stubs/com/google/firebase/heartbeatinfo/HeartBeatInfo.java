// Stands in for Firebase's HeartBeatInfo: which heartbeats are due for a tag.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
    HeartBeat getHeartBeatCode(String heartBeatTag);

    enum HeartBeat { NONE, SDK, GLOBAL, COMBINED }
}
