package net.java.dev.marge.inquiry;

import java.util.ArrayList;
import java.util.List;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/** Stand-in for the Marge library: an inquiry with the local DiscoveryAgent. */
public class DeviceDiscoverer {
    private static final DeviceDiscoverer INSTANCE = new DeviceDiscoverer();

    public static DeviceDiscoverer getInstance() {
        return INSTANCE;
    }

    public void startInquiry(int accessCode, final InquiryListener listener) throws BluetoothStateException {
        final List<RemoteDevice> devices = new ArrayList<RemoteDevice>();
        LocalDevice.getLocalDevice().getDiscoveryAgent().startInquiry(accessCode, new DiscoveryListener() {
            public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass deviceClass) {
                devices.add(remoteDevice);
                listener.deviceDiscovered(remoteDevice, deviceClass);
            }

            public void inquiryCompleted(int discType) {
                if (discType == INQUIRY_COMPLETED) {
                    listener.inquiryCompleted(devices.toArray(new RemoteDevice[0]));
                } else {
                    listener.inquiryError();
                }
            }

            public void servicesDiscovered(int transID, ServiceRecord[] serviceRecords) {
            }

            public void serviceSearchCompleted(int transID, int respCode) {
            }
        });
    }
}
