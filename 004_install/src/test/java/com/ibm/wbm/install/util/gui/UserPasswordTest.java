/*
 * Drives the UserPassword frame through Swing: open builds it on the event thread, all walks the
 * component tree depth-first so find and texts can pick components by type and position, and
 * messageOnOk polls for the dialog a click on OK opens. With both fields filled, OK must print
 * exactly user:password with no newline and dispose the frame; an empty field shows a message
 * instead. closeWindows disposes every window after each test so leftover frames and dialogs stay
 * out of the next test's searches.
 */
package com.ibm.wbm.install.util.gui;

import com.ibm.wbm.install.util.Printed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UserPasswordTest {

    @AfterEach
    void closeWindows() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    @Test
    void okPrintsUserAndPasswordAndCloses() throws Exception {
        UserPassword window = open();
        assertEquals("Administrative Security", window.getTitle());
        // Labels come back in depth-first child order, so a layout change reorders this list.
        assertEquals(List.of("Administrative security is enabled.", "User ID:", "Password:"), texts(window, JLabel.class));
        // JPasswordField extends JTextField, so index 0 of JTextField is the user field only while
        // it comes before the password field in the tree.
        find(window, JTextField.class, 0).setText("alice");
        find(window, JPasswordField.class, 0).setText("s3cret");
        // invokeAndWait returns only after the click handler has finished, so its print falls
        // inside the capture; the first JButton found is taken as OK.
        assertEquals("alice:s3cret", Printed.by(() -> SwingUtilities.invokeAndWait(() -> find(window, JButton.class, 0).doClick())));
        assertFalse(window.isDisplayable());
    }

    @Test
    void anEmptyFieldShowsItsMessage() throws Exception {
        UserPassword window = open();
        // Both fields start empty, and the user ID is checked before the password.
        assertEquals("The user ID is empty.", messageOnOk(window));
        find(window, JTextField.class, 0).setText("alice");
        assertEquals("The password is empty.", messageOnOk(window));
    }

    @Test
    void theSecondArgumentNamesTheTitleKey() throws Exception {
        // main does not return the frame, so it is looked up among all frames; Frame.getFrames
        // also lists disposed frames, hence the isDisplayable filter, and if several remain the
        // last one wins.
        SwingUtilities.invokeAndWait(() -> UserPassword.main(new String[] {"x", "password"}));
        UserPassword window = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof UserPassword && f.isDisplayable()) {
                window = (UserPassword) f;
            }
        }
        assertEquals("Password", window.getTitle());
    }

    private static UserPassword open() throws Exception {
        // The one-element array lets the lambda on the event thread hand the frame back, and
        // invokeAndWait makes the write visible before it is read.
        UserPassword[] window = new UserPassword[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new UserPassword());
        return window[0];
    }

    /** Clicks OK, reads the message of the dialog that opens and closes it. */
    private static String messageOnOk(UserPassword window) throws Exception {
        // invokeLater lets the test go on while the click handler is still running, so the dialog
        // can be found even if showing it blocks.
        SwingUtilities.invokeLater(() -> find(window, JButton.class, 0).doClick());
        // Polls up to 200 times at 50 ms, about ten seconds, before giving up.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The dialog must hold a JOptionPane; its message object is turned into text
                    // with String.valueOf.
                    String message = String.valueOf(find((JDialog) w, JOptionPane.class, 0).getMessage());
                    // Disposed on the event thread, so the next click in the same test starts with
                    // no dialog showing.
                    SwingUtilities.invokeAndWait(w::dispose);
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }

    private static <T extends Component> T find(Container root, Class<T> type, int index) {
        return all(root, type).get(index);
    }

    private static List<String> texts(Container root, Class<JLabel> type) {
        List<String> texts = new ArrayList<>();
        for (JLabel label : all(root, type)) {
            texts.add(label.getText());
        }
        return texts;
    }

    /**
     * Recurses into every Container, which every Swing component is, so matches nested inside
     * panels or inside other matches are found too, in depth-first child order.
     */
    private static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
