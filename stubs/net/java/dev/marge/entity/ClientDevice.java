package net.java.dev.marge.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.io.StreamConnection;

import net.java.dev.marge.communication.CommunicationListener;

/** Stand-in for the Marge library: hands what a client connection reads to its listener. */
public class ClientDevice implements Runnable {
    private final StreamConnection connection;
    private final CommunicationListener listener;
    private final InputStream input;
    private volatile boolean listening;

    public ClientDevice(StreamConnection connection, CommunicationListener listener) throws IOException {
        this.connection = connection;
        this.listener = listener;
        input = connection.openInputStream();
    }

    public void startListening() {
        listening = true;
        new Thread(this).start();
    }

    public void run() {
        byte[] buffer = new byte[1024];
        try {
            for (int read; listening && (read = input.read(buffer)) != -1;) {
                listener.receiveMessage(Arrays.copyOf(buffer, read));
            }
        } catch (IOException e) {
            if (listening) {
                listener.errorOnReceiving(e);
            }
        }
    }

    public void stopListenning() {
        listening = false;
    }

    /** The connection ends once it and its streams are closed. */
    public void close() {
        try {
            input.close();
            connection.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
