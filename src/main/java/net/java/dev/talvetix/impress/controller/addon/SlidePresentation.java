/*
 * Drives the presentation by sending key presses to whichever window has focus through an AWT
 * Robot: F5 for fullscreen, Page Down for next and Page Up for previous, each as a press followed
 * by a release.
 */
package net.java.dev.talvetix.impress.controller.addon;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

public class SlidePresentation implements Presentation {
    private Robot robot;
    
    public SlidePresentation() throws AWTException {
        // Throws AWTException when the platform does not allow low-level input control, which is
        // always the case in a headless environment.
        robot = new Robot();
    }

    public void fullscreen() {
        robot.keyPress(KeyEvent.VK_F5);
        robot.keyRelease(KeyEvent.VK_F5);
    }

    public void nextSlide() {
        robot.keyPress(KeyEvent.VK_PAGE_DOWN);
        robot.keyRelease(KeyEvent.VK_PAGE_DOWN);
    }

    public void previousSlide() {
        robot.keyPress(KeyEvent.VK_PAGE_UP);
        robot.keyRelease(KeyEvent.VK_PAGE_UP);
    }
    
}
