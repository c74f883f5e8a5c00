package net.java.dev.marge.inquiry;

import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/** Stand-in for the Marge library. */
public interface ServiceSearchListener {
    void serviceSearchCompleted(RemoteDevice remoteDevice, ServiceRecord[] serviceRecords);
    void deviceNotReachable();
    void serviceSearchError();
}
