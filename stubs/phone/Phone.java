package phone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import net.java.dev.talvetix.impress.controller.addon.MOOoImpressController;

/**
 * Stand-in for the phone's app: offers SERVICE_UUID and sends each line of standard input to the
 * controller that connects; a line sent after it disconnected ends it.
 */
public class Phone {

    public static void main(String[] args) throws IOException {
        LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
        StreamConnectionNotifier service = (StreamConnectionNotifier) Connector.open(
                "btspp://localhost:" + MOOoImpressController.SERVICE_UUID[0] + ";name=Phone");
        System.out.println("Phone " + LocalDevice.getLocalDevice().getBluetoothAddress() + " waiting");
        StreamConnection connection = service.acceptAndOpen();
        System.out.println("Connected: type next, previous or fullscreen");
        OutputStream output = connection.openOutputStream();
        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line; (line = lines.readLine()) != null;) {
                output.write(line.getBytes());
                output.flush();
            }
        } catch (IOException e) {
            System.out.println("Disconnected");
        }
    }
}
