package net.java.dev.talvetix.impress.controller.addon;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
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
import com.sun.star.beans.PropertyValue;
import com.sun.star.util.URL;

import phone.Phone;

/** The jobs on BlueCove's emulated stack, a stack for each device. */
public class ControllerTest {
    /**
     * Rows in the picker's format, friendly name then address in brackets; each newDevice call
     * overwrites the field for its kind of device.
     */
    static String phoneRow, silentRow;
    static PipedOutputStream keyboard;

    /** Starts the phone stand-in, reading keyboard, or a device without the service. */
    static Thread newDevice(boolean phone) throws Exception {
        // The new pipe replaces standard input for the whole JVM before the stack starts, so the
        // phone started below reads whatever the test writes to keyboard.
        keyboard = new PipedOutputStream();
        System.setIn(new PipedInputStream(keyboard));
        // The task runs on a thread with its own emulated stack, so LocalDevice there is the new
        // device, not the test's.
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

    @BeforeClass
    public static void startEmulator() throws Exception {
        EmulatorTestsHelper.useThreadLocalEmulator();
        // Making the test thread's stack the default gives the threads the code under test starts
        // a stack to use as well.
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        // join waits until silentRow is set, before any test runs.
        newDevice(false).join();
    }

    /** Search, then OK on the phone's row; returns the other device's row. */
    static int selectPhone(Frame frame) throws Exception {
        Container form = ((JFrame) frame).getContentPane();
        // Component 1 is the search button, 2 the scroll pane holding the list and 3 the OK
        // button, as these casts assume.
        JList<?> list = (JList<?>) ((JScrollPane) form.getComponent(2)).getViewport().getView();
        EventQueue.invokeAndWait(((JButton) form.getComponent(1))::doClick);
        // The search button stays disabled while the search runs; polling every 100 ms for at most
        // 300 rounds waits up to 30 seconds for it.
        for (int i = 0; i < 300 && !form.getComponent(1).isEnabled(); i++) {
            Thread.sleep(100);
        }
        // A value missing from the list clears the selection, so silent is -1 when the device
        // without the service was not listed.
        list.setSelectedValue(silentRow, false);
        int silent = list.getSelectedIndex();
        list.setSelectedValue(phoneRow, false);
        EventQueue.invokeAndWait(((JButton) form.getComponent(3))::doClick);
        return silent;
    }

    @Test
    public void selectDeviceListsThePhoneAloneAndOkHandsOnItsRecord() throws Exception {
        newDevice(true);
        // -1 means the device without the service was left out; OK then hands the phone's record
        // to the controller singleton.
        assertEquals(-1, selectPhone(new ServerSelectFrame()));
        MOOoImpressController controller = MOOoImpressController.getInstance();
        assertTrue(phoneRow.contains(controller.getSelectedService().getHostDevice().getBluetoothAddress()));

        // A fresh picker with nothing selected: OK then clears the selected service, after which
        // turnOn reports false and the controller stays off.
        EventQueue.invokeAndWait(((JButton) new ServerSelectFrame().getContentPane().getComponent(3))::doClick);
        assertNull(controller.getSelectedService());
        assertFalse(controller.turnOn());
        assertFalse(controller.isOn());
    }

    static void dispatch(String command) {
        URL url = new URL();
        url.Complete = "impresscontroller:" + command;
        // Goes through queryDispatch as the office would; the handler ignores the frame name and
        // flags.
        new ControllerProtocolHandler().queryDispatch(url, "_self", 0).dispatch(url, new PropertyValue[0]);
    }

    @Test
    public void addOnCommandsLetThePhoneDriveTheFocusedWindow() throws Exception {
        Thread phone = newDevice(true);
        dispatch("SelectDevice");
        // invokeAndWait of an empty task returns once the events queued before it have run; the
        // newest frame is then taken as the picker.
        EventQueue.invokeAndWait(() -> { });
        selectPhone(Frame.getFrames()[Frame.getFrames().length - 1]);
        LinkedBlockingQueue<Integer> keys = new LinkedBlockingQueue<>();
        JFrame window = new JFrame();
        window.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                keys.add(e.getKeyCode());
            }
        });
        window.setSize(300, 300);
        window.setVisible(true);
        // Waits up to 5 seconds for focus, since the key presses are expected in the focused
        // window.
        for (int i = 0; i < 50 && !window.isFocused(); i++) {
            Thread.sleep(100);
        }
        dispatch("Start");
        assertTrue(MOOoImpressController.getInstance().isOn());
        String[] lines = {"next", "previous", "fullscreen", "other"};
        // Each line should press the key at the same index; "other" should press none, so poll
        // times out after 3 seconds and gives null.
        Integer[] pressed = {KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_F5, null};
        for (int i = 0; i < lines.length; i++) {
            keyboard.write((lines[i] + "\n").getBytes());
            assertEquals(lines[i], pressed[i], keys.poll(3, TimeUnit.SECONDS));
        }

        dispatch("Stop");
        assertFalse(MOOoImpressController.getInstance().isOn());
        keyboard.write("next\n".getBytes()); // fails in the phone once the connection is closed
        // The phone's thread should end after its write fails; up to 10 seconds is allowed.
        phone.join(10000);
        assertFalse(phone.isAlive());
    }
}
