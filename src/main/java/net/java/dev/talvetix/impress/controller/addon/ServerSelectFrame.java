/*
 * Lets the user pick which nearby Bluetooth device will control the presentation. Search starts a
 * general inquiry; when it completes, inquiryCompleted searches each found device for the
 * controller's service UUID one at a time, blocking on the frame's monitor until one of the three
 * service callbacks notifies it. Devices offering the service are kept in two parallel lists with
 * their first service record, and their names fill the list. OK stores the record at the selected
 * row in the controller singleton, or null if no row is selected, then disposes the frame.
 */
package net.java.dev.talvetix.impress.controller.addon;

import java.awt.AWTException;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.java.dev.marge.inquiry.DeviceDiscoverer;
import net.java.dev.marge.inquiry.InquiryListener;
import net.java.dev.marge.inquiry.ServiceDiscoverer;
import net.java.dev.marge.inquiry.ServiceSearchListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ServerSelectFrame extends JFrame implements ServiceSearchListener, InquiryListener {

    /**
     * Parallel with foundServices and with the rows of jList1: index i in each refers to the same
     * device. Both are null until the first inquiryCompleted.
     */
    private List<RemoteDevice> foundDevices;
    private List<ServiceRecord> foundServices;

    /** Creates new form ServerSelectFrame */
    public ServerSelectFrame() {
        setResizable(false);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();
        jButton2 = new JButton();

        getContentPane().setLayout(new AbsoluteLayout());

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Select Device");

        jLabel1.setText("Select the device that will control this presentation:");
        getContentPane().add(jLabel1, new AbsoluteConstraints(0, 0, -1, 20));

        jButton1.setText("Search");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1, new AbsoluteConstraints(0, 40, 321, 30));

        jScrollPane1.setViewportView(jList1);

        getContentPane().add(jScrollPane1, new AbsoluteConstraints(0, 70, 321, 110));

        jButton2.setText("OK");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton2, new AbsoluteConstraints(0, 210, 321, 30));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        try {
            if (jList1.getSelectedIndex() != -1) {
                // The row index is valid for foundServices because the names were built from
                // foundDevices in the same order.
                MOOoImpressController.getInstance().setSelectedService(foundServices.get(jList1.getSelectedIndex()));
            } else {
                // Clearing the selection makes a later turnOn return false.
                MOOoImpressController.getInstance().setSelectedService(null);
            }
        } catch (AWTException ex) {
            ex.printStackTrace();
        }
        setVisible(false);
        dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

        try {
            // GIAC is the general inquiry access code; this frame receives the inquiry callbacks.
            DeviceDiscoverer.getInstance().startInquiry(DiscoveryAgent.GIAC, this);
            // Re-enabled by inquiryError, or at the end of inquiryCompleted, once the service
            // searches and list refresh are done.
            jButton1.setEnabled(false);
        } catch (BluetoothStateException ex) {
            ex.printStackTrace();
        }

    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ServerSelectFrame().setVisible(true);
            }
        });
    }

    /**
     * Devices without any matching record are dropped; only the first record of a device is kept.
     */
    public void serviceSearchCompleted(RemoteDevice remoteDevice, ServiceRecord[] serviceRecords) {

        if (serviceRecords != null && serviceRecords.length > 0) {
            foundDevices.add(remoteDevice);
            foundServices.add(serviceRecords[0]);
        }
        // notify must hold the monitor, and it wakes the wait in inquiryCompleted so the next
        // device can be searched.
        synchronized (this) {
            this.notify();
        }
    }

    public void deviceNotReachable() {
        synchronized (this) {
            this.notify();
        }
    }

    public void serviceSearchError() {
        synchronized (this) {
            this.notify();
        }
    }

    public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass deviceClass) {
    }

    public void inquiryCompleted(RemoteDevice[] remoteDevices) {

        /**
         *  Synchronous devices digging
         */
        foundDevices = new LinkedList<RemoteDevice>();
        foundServices = new LinkedList<ServiceRecord>();
        // startSearch is called while holding the monitor, so a callback arriving on another
        // thread blocks until wait releases it and its notify is not lost.
        for (RemoteDevice r : remoteDevices) {
            try {
                synchronized (this) {
                    ServiceDiscoverer.getInstance().startSearch(MOOoImpressController.SERVICE_UUID, r, this);
                    try {
                        this.wait();
                    } catch (InterruptedException ex) {
                        // An interrupt only prints and moves on to the next device.
                        ex.printStackTrace();
                    }
                }
            } catch (BluetoothStateException ex) {
                // A device whose search cannot start is skipped.
                ex.printStackTrace();
            }
        }

        /**
         *  Populate Select list
         */
        String[] names = new String[foundDevices.size()];
        int i = 0;
        for (RemoteDevice r : foundDevices) {
            String name;
            try {
                // getFriendlyName(true) asks the remote device for its name, giving the name
                // followed by the address in brackets; on failure the address alone is used, and
                // if that fails too, "Unknown".
                name = r.getFriendlyName(true) + " [" + r.getBluetoothAddress() + "]";
            } catch (Exception ex) {
                try {
                    name = r.getBluetoothAddress();
                } catch (Exception e) {
                    ex.printStackTrace();
                    name = "Unknown";
                }
            }
            names[i++] = name;
        }
        // Replaces the rows from any earlier search.
        jList1.setListData(names);
        // Searching is allowed again only after every device has been searched.
        jButton1.setEnabled(true);
    }

    public void inquiryError() {
        jButton1.setEnabled(true);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JList jList1;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
