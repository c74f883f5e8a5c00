package net.java.dev.marge.factory;

import java.io.IOException;

import net.java.dev.marge.entity.ClientDevice;
import net.java.dev.marge.entity.config.ClientConfiguration;

/** Stand-in for the Marge library. */
public interface CommunicationFactory {
    ClientDevice connectToServer(ClientConfiguration configuration) throws IOException;
}
