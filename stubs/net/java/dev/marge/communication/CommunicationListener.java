package net.java.dev.marge.communication;

import java.io.IOException;

/** Stand-in for the Marge library. */
public interface CommunicationListener {
    void receiveMessage(byte[] data);
    void errorOnReceiving(IOException exception);
}
