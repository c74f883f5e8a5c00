package net.java.dev.talvetix.impress.controller.addon;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.bluetooth.LocalDevice;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import phone.Phone;

/** The jobs on BlueCove's emulated stack: each other device runs on a stack of its own. */
public class ControllerTest {
    static String phoneRow, silentRow;
    static PipedOutputStream keyboard;

    @BeforeClass
    public static void startEmulator() throws Exception {
        EmulatorTestsHelper.useThreadLocalEmulator();
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        newDevice(false).join();
    }

    /** Starts a phone stand-in that reads keyboard, or else a device without the service. */
    static Thread newDevice(boolean phone) throws Exception {
        keyboard = new PipedOutputStream();
        System.setIn(new PipedInputStream(keyboard));
        return EmulatorTestsHelper.runNewEmulatorStack(() -> {
            try {
                LocalDevice local = LocalDevice.getLocalDevice();
                String row = local.getFriendlyName() + " [" + local.getBluetoothAddress() + "]";
                if (phone) {
                    phoneRow = row;
                    Phone.main(null);
                } else {
                    silentRow = row;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Presses Search in the window, then OK on the phone's row; returns the rows listed. */
    static List<Object> selectPhone(ServerSelectFrame frame) throws Exception {
        Container form = frame.getContentPane();
        JList<?> list = (JList<?>) ((JScrollPane) form.getComponent(2)).getViewport().getView();
        EventQueue.invokeAndWait(((JButton) form.getComponent(1))::doClick);
        for (int i = 0; i < 300 && !form.getComponent(1).isEnabled(); i++) {
            Thread.sleep(100);
        }
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            rows.add(list.getModel().getElementAt(i));
        }
        list.setSelectedValue(phoneRow, false);
        EventQueue.invokeAndWait(((JButton) form.getComponent(3))::doClick);
        return rows;
    }

    @Test
    public void selectDeviceListsThePhoneAloneAndOkHandsOnItsRecord() throws Exception {
        newDevice(true);
        List<Object> rows = selectPhone(new ServerSelectFrame());
        assertTrue(rows.contains(phoneRow));
        assertFalse(rows.contains(silentRow));
        MOOoImpressController controller = MOOoImpressController.getInstance();
        assertTrue(phoneRow.contains(controller.getSelectedService().getHostDevice().getBluetoothAddress()));

        EventQueue.invokeAndWait(((JButton) new ServerSelectFrame().getContentPane().getComponent(3))::doClick);
        assertNull(controller.getSelectedService());
    }

    @Test
    public void phoneDrivesTheFocusedWindowUntilTurnedOff() throws Exception {
        MOOoImpressController controller = MOOoImpressController.getInstance();
        controller.setSelectedService(null);
        assertFalse(controller.turnOn());
        assertFalse(controller.isOn());

        LinkedBlockingQueue<Integer> keys = new LinkedBlockingQueue<>();
        JFrame window = new JFrame();
        window.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                keys.add(e.getKeyCode());
            }
        });
        window.setSize(300, 300);
        window.setVisible(true);
        Thread phone = newDevice(true);
        selectPhone(new ServerSelectFrame());
        assertTrue(controller.turnOn());
        assertTrue(controller.isOn());
        String[] lines = {"next", "previous", "fullscreen", "other"};
        Integer[] pressed = {KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_F5, null};
        for (int i = 0; i < lines.length; i++) {
            keyboard.write((lines[i] + "\n").getBytes());
            assertEquals(lines[i], pressed[i], keys.poll(3, TimeUnit.SECONDS));
        }
        window.dispose();

        controller.turnOff();
        assertFalse(controller.isOn());
        keyboard.write("next\n".getBytes()); // fails in the phone once the connection is closed
        phone.join(10000);
        assertFalse(phone.isAlive());
    }
}
