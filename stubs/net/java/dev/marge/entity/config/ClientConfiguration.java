package net.java.dev.marge.entity.config;

import javax.bluetooth.ServiceRecord;

import net.java.dev.marge.communication.CommunicationListener;

/** Stand-in for the Marge library. */
public class ClientConfiguration {
    private final ServiceRecord serviceRecord;
    private final CommunicationListener communicationListener;

    public ClientConfiguration(ServiceRecord serviceRecord, CommunicationListener communicationListener) {
        this.serviceRecord = serviceRecord;
        this.communicationListener = communicationListener;
    }

    public ServiceRecord getServiceRecord() {
        return serviceRecord;
    }

    public CommunicationListener getCommunicationListener() {
        return communicationListener;
    }
}
