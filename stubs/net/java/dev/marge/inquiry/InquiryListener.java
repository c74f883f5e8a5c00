package net.java.dev.marge.inquiry;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.RemoteDevice;

/** Stand-in for the Marge library. */
public interface InquiryListener {
    void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass deviceClass);
    void inquiryCompleted(RemoteDevice[] remoteDevices);
    void inquiryError();
}
