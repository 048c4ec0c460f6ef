/*
 * Shows a small Swing window asking for a user id and password. It writes them to standard output
 * as "id:password" with no trailing newline. That happens when OK passes validation, and also when
 * the window is closed. The title and labels are message keys looked up through MessageResolver.
 * Pressing Enter in the id field moves focus to the password field, and Enter there acts like OK.
 */
package com.ibm.wbm.install.util.gui;

import com.ibm.wbm.install.util.MessageResolver;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

/*
 * A utility class that use to collect user name and password 
 * in swing GUI window, and writes the collected info to System.out.print.  
 * 
 */
public class UserPassword extends JFrame implements ActionListener {
    public final static String COPYRIGHT = "Copyright IBM Corporation 2008.";

    private static String OK = "ok";

    private static String HELP = "help";

    private static String PASSWORD = "password";

    private JPasswordField passwordField;

    private JTextField useridField;

    private MessageResolver mesgResolver;
    
    public UserPassword() {
        init();
        
    }
    
    public UserPassword(String securityTitle) {
        // The title field's initializer runs before this constructor body, so this assignment
        // replaces the default key before init reads it.
        title = securityTitle;
        init();
    }

    private void init() {
        mesgResolver = new MessageResolver(
                "com.ibm.wbm.install.util.resourcebundle.IVTResourceBundle");

        // With FlowLayout on the content pane, the BorderLayout constraints passed to add below
        // are ignored; the three panels simply flow in the order they are added.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        // Closing the window ends the JVM, after the windowClosing listener below has printed the
        // current input.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        setTitle(mesgResolver.getMessage(title));
        setSize(300, 180);

        passwordField = new JPasswordField(10);
        // Enter in the password field fires the OK command, so it is validated the same way as a
        // button press.
        passwordField.setActionCommand(OK);
        passwordField.addActionListener(this);

        useridField = new JTextField(10);
        // Enter in the id field fires PASSWORD, which only moves focus to the password field.
        useridField.setActionCommand(PASSWORD);
        useridField.addActionListener(this);

        JComponent buttonPanel = createButtonPanel();

        JPanel textPane = new JPanel(new GridLayout(2, 2));

        textPane.add(setBold(new JLabel(mesgResolver.getMessage("user.id")
                + ":")));
        textPane.add(useridField);

        textPane.add(setBold(new JLabel(mesgResolver.getMessage("password")
                + ":")));
        textPane.add(passwordField);

        JPanel topPane = new JPanel(new GridLayout(1, 1));

        topPane.add(setBold(new JLabel(mesgResolver
                .getMessage("administrative.security.description"))));
        add(BorderLayout.NORTH, topPane);

        add(BorderLayout.CENTER, textPane);

        add(BorderLayout.SOUTH, buttonPanel);

        // print the typed user id and password when the window is closed
        addWindowEventHandler();

        resetFocus();

        // display window
        setVisible(true);
    }

    /**
     * ORing Font.BOLD into the existing style keeps any italic flag while adding bold.
     */
    protected JLabel setBold(JLabel component) {
        Font font = component.getFont();
        component.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
        return component;
    }

    protected void addWindowEventHandler() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                String result = useridField.getText();
                // Prints whatever is typed, even if empty, so a closed window still writes an
                // "id:password" line, possibly just ":".
                char[] password = passwordField.getPassword();

                System.out.print(result + ":"
                        + new String(password, 0, password.length));
            }
        });
    }

    protected JComponent createButtonPanel() {
        JPanel panel = new JPanel();

        JButton okButton = new JButton(mesgResolver.getMessage("ok.button"));

        okButton.setActionCommand(OK);
        okButton.addActionListener(this);

        panel.add(okButton);

        return panel;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // Validates in order: an empty id is reported first, then an empty password, and the
        // window stays open with focus on the field to fix.
        if(OK.equals(cmd)) {
            String result = useridField.getText();
            char[] password = passwordField.getPassword();

            if(result.length() == 0) {
                JOptionPane.showMessageDialog(this, mesgResolver
                        .getMessage("user.id.is.empty"));
                setVisible(true);
                useridField.requestFocusInWindow();
            } else if(password.length == 0) {
                JOptionPane.showMessageDialog(this, mesgResolver
                        .getMessage("password.is.empty"));

                setVisible(true);
                passwordField.requestFocusInWindow();
            } else {
                // Hides and disposes the frame; dispose does not raise windowClosing, so the
                // result is printed once on this path.
                setVisible(false);
                dispose();
                System.out.print(result + ":"
                        + new String(password, 0, password.length));
            }
        } else if(PASSWORD.equals(cmd)) {
            passwordField.requestFocusInWindow();
        } else {
            JOptionPane.showMessageDialog(this, mesgResolver
                    .getMessage("type.in.user.id.and.password"));
        }
    }

    protected void resetFocus() {
        useridField.requestFocusInWindow();
    }

    public static void main(String[] args) {
        // use plain fonts in the Metal look and feel
        UIManager.put("swing.boldMetal", Boolean.FALSE); 
 
        //Display the window.
        if(args.length > 1) {
            // Uses the second argument, trimmed, as the title message key; the first argument is
            // not read. With fewer than two arguments the default title key is used.
            new UserPassword(args[1].trim());
        } else {
            new UserPassword();
        }
    }
    
    /**
     * Message key for the window title, looked up in the resource bundle by init.
     */
    String title = "ivt.security.title";

}
