package net.java.dev.marge.factory;

import java.io.IOException;

import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import net.java.dev.marge.entity.ClientDevice;
import net.java.dev.marge.entity.config.ClientConfiguration;

/** Stand-in for the Marge library: opens the record's btspp connection. */
public class RFCOMMCommunicationFactory implements CommunicationFactory {

    public ClientDevice connectToServer(ClientConfiguration configuration) throws IOException {
        String url = configuration.getServiceRecord().getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
        return new ClientDevice((StreamConnection) Connector.open(url), configuration.getCommunicationListener());
    }
}
