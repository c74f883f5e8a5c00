/*
 * Slide actions the controller invokes for each recognized remote command.
 */
package net.java.dev.talvetix.impress.controller.addon;

public interface Presentation {
    void nextSlide();
    void previousSlide();
    void fullscreen();
}
