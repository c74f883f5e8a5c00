package net.java.dev.marge.inquiry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/** Stand-in for the Marge library: a service search of one device. */
public class ServiceDiscoverer {
    private static final ServiceDiscoverer INSTANCE = new ServiceDiscoverer();

    public static ServiceDiscoverer getInstance() {
        return INSTANCE;
    }

    public void startSearch(UUID[] uuids, final RemoteDevice remoteDevice, final ServiceSearchListener listener)
            throws BluetoothStateException {
        final List<ServiceRecord> records = new ArrayList<ServiceRecord>();
        LocalDevice.getLocalDevice().getDiscoveryAgent().searchServices(null, uuids, remoteDevice, new DiscoveryListener() {
            public void servicesDiscovered(int transID, ServiceRecord[] serviceRecords) {
                records.addAll(Arrays.asList(serviceRecords));
            }

            public void serviceSearchCompleted(int transID, int respCode) {
                if (respCode == SERVICE_SEARCH_COMPLETED || respCode == SERVICE_SEARCH_NO_RECORDS) {
                    listener.serviceSearchCompleted(remoteDevice, records.toArray(new ServiceRecord[0]));
                } else if (respCode == SERVICE_SEARCH_DEVICE_NOT_REACHABLE) {
                    listener.deviceNotReachable();
                } else {
                    listener.serviceSearchError();
                }
            }

            public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
            }

            public void inquiryCompleted(int discType) {
            }
        });
    }
}
