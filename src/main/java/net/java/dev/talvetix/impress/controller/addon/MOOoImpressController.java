/*
 * Connects as an RFCOMM client to a chosen Bluetooth service and turns incoming text messages into
 * slide commands. The service record must be set through setSelectedService, which
 * ServerSelectFrame does when OK is pressed, before turnOn; without it turnOn returns false and
 * connects nothing. Once connected, each received message is matched by substring and passed to a
 * SlidePresentation, which sends keystrokes. getInstance hands out one shared instance.
 */
package net.java.dev.talvetix.impress.controller.addon;

import java.awt.AWTException;
import java.io.IOException;

import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

import net.java.dev.marge.communication.CommunicationListener;
import net.java.dev.marge.entity.ClientDevice;
import net.java.dev.marge.entity.config.ClientConfiguration;
import net.java.dev.marge.factory.CommunicationFactory;
import net.java.dev.marge.factory.RFCOMMCommunicationFactory;

public class MOOoImpressController implements CommunicationListener {

    /**
     * The service UUID that ServerSelectFrame searches each discovered device for.
     */
    public static final UUID[] SERVICE_UUID = new UUID[]{new UUID("2fb910d2c122f016b4d6d91bffb4dc9e", false)};
    private static MOOoImpressController controller;
    private ServiceRecord selectedService;
    private ClientDevice clientDevice;

    /**
     * SlidePresentation's constructor throws AWTException, so this field initializer is why the
     * private constructor and getInstance declare it.
     */
    private Presentation presentation = new SlidePresentation();

    private MOOoImpressController() throws AWTException {
    }

    public ServiceRecord getSelectedService() {
        return selectedService;
    }

    public void setSelectedService(ServiceRecord selectedService) {
        this.selectedService = selectedService;
    }

    public boolean turnOn() throws IOException {

        if (selectedService == null) {
            return false;
        }

        CommunicationFactory factory = new RFCOMMCommunicationFactory();

        // Passing this as the listener is what routes incoming data to receiveMessage.
        ClientConfiguration cconfig = new ClientConfiguration(selectedService, this);
        clientDevice = factory.connectToServer(cconfig);
        clientDevice.startListening();

        return true;
    }

    public boolean isOn() {
        // Connected means clientDevice is non-null; turnOff resets it to null, so a later turnOn
        // can reconnect.
        return clientDevice != null;
    }

    public void turnOff() {
        if (clientDevice != null) {
            clientDevice.stopListenning();
            clientDevice.close();
            clientDevice = null;
        }
    }

    public void receiveMessage(byte[] data) {
        // Decoded with the platform default charset.
        String message = new String(data);
        // Checks run in this order, so a message containing both "next" and "previous" only
        // advances; a message matching none of the three words is ignored.
        if (message.contains("next")) {
            presentation.nextSlide();
        } else if (message.contains("previous")) {
            presentation.previousSlide();
        } else if (message.contains("fullscreen")) {
            presentation.fullscreen();
        }

    }

    public void errorOnReceiving(IOException exception) {
    }

    public void errorOnSending(IOException exception) {
    }

    public static MOOoImpressController getInstance() throws AWTException {
        // Created on the first call; every later call returns the same object and its selected
        // service.
        if (controller == null) {
            controller = new MOOoImpressController();
        }
        return controller;
    }
}
