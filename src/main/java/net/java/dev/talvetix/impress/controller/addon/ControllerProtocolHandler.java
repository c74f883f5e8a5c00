/*
 * Routes the add-on's menu commands to the controller: the office gets this same object as the
 * dispatcher for every URL it asks about, and dispatch picks the action by the URL's suffix.
 * Select Device opens the device picker, Start turns the controller on only while it is off, and
 * Stop turns it off. Status listeners are accepted and not kept, so the office gets no state
 * updates. The static factory method offers the class as a ProtocolHandler service.
 */
package net.java.dev.talvetix.impress.controller.addon;

import java.awt.AWTException;
import java.io.IOException;
import java.util.Arrays;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.DispatchDescriptor;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.XSingleComponentFactory;
import com.sun.star.lib.uno.helper.Factory;
import com.sun.star.lib.uno.helper.WeakBase;
import com.sun.star.util.URL;

/**
 * What the office calls for the add-on's menu commands (Addons.xcu): Select Device, Start and Stop.
 */
public class ControllerProtocolHandler extends WeakBase implements XDispatchProvider, XDispatch {

    /** The office asks only for the URLs of this add-on's protocol (ProtocolHandler.xcu). */
    public XDispatch queryDispatch(URL url, String targetFrameName, int searchFlags) {
        // Every URL gets this object, whatever the frame name or flags; dispatch then does nothing
        // for a URL whose suffix matches none of the three commands.
        return this;
    }

    public XDispatch[] queryDispatches(DispatchDescriptor[] requests) {
        XDispatch[] dispatches = new XDispatch[requests.length];
        // One entry per request, all this same object, so the result has the requests' length and
        // order.
        Arrays.fill(dispatches, this);
        return dispatches;
    }

    public void dispatch(URL url, PropertyValue[] arguments) {
        try {
            MOOoImpressController controller = MOOoImpressController.getInstance();
            // Only the suffix is compared, so any protocol before the colon matches, e.g. the
            // test's "impresscontroller:SelectDevice".
            if (url.Complete.endsWith(":SelectDevice")) {
                ServerSelectFrame.main(null);
            } else if (url.Complete.endsWith(":Start") && !controller.isOn()) {
                // Reached only while the controller is off; a Start while it is on matches neither
                // this branch nor Stop, so it does nothing.
                controller.turnOn();
            } else if (url.Complete.endsWith(":Stop")) {
                controller.turnOff();
            }
        } catch (AWTException | IOException ex) {
            // An AWTException or IOException from any branch is only printed; the caller sees a
            // normal return.
            ex.printStackTrace();
        }
    }

    public void addStatusListener(XStatusListener listener, URL url) {
    }

    public void removeStatusListener(XStatusListener listener, URL url) {
    }

    public static XSingleComponentFactory __getComponentFactory(String implementationName) {
        // Builds a factory whose instances are ControllerProtocolHandler objects offered under the
        // com.sun.star.frame.ProtocolHandler service name.
        return Factory.createComponentFactory(ControllerProtocolHandler.class,
                new String[]{"com.sun.star.frame.ProtocolHandler"});
    }
}
