// Stand-in for the Easemob chat SDK (not on Maven Central): told when the chat connection opens or is lost.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
