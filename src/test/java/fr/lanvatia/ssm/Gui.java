/*
 * Helpers that let a test thread drive Swing windows. Every read or change of a component goes
 * through the event thread: edt and call wait for it, while later does not. until polls a
 * condition there every 50 ms for up to 30 seconds. window, answer, choose and click use until to
 * wait for a window, message box, file chooser or button before acting on it. find walks the
 * component tree for all of them.
 */
package fr.lanvatia.ssm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the windows as a user would: waits for them, answers dialogs, clicks buttons. */
public final class Gui {
    /**
     * Milliseconds that until waits before failing.
     */
    private static final long TIMEOUT = 30000;

    private Gui() {
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static <T> T call(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<T>(c);
        // The FutureTask carries the callable's result back to the test thread through get, or its
        // exception wrapped in an ExecutionException.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    public static void later(Runnable r) {
        // Does not wait. This suits actions that may open a modal dialog: waiting on them would
        // block the test thread until the dialog closes, while the test itself must answer it.
        SwingUtilities.invokeLater(r);
    }

    /** Closes every window. */
    public static void disposeAll() throws Exception {
        edt(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }

    /** Waits until the condition, evaluated on the event thread, holds. */
    public static void until(final BooleanSupplier condition) throws Exception {
        // The condition runs on the event thread each round, so it reads components where Swing
        // expects them to be read; the sleep between rounds gives that thread time to move on.
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!call(new Callable<Boolean>() {
            public Boolean call() {
                return condition.getAsBoolean();
            }
        })) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** The first showing window of that type. */
    public static <T extends Window> T window(final Class<T> type) throws Exception {
        // One-element arrays carry results out of the anonymous classes, which can only capture
        // final variables.
        final Object[] found = new Object[1];
        until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                for (Window w : Window.getWindows()) {
                    // Windows are checked in the order Window.getWindows returns them, so when two
                    // windows of the type show, the first listed wins.
                    if (type.isInstance(w) && w.isShowing()) {
                        found[0] = w;
                        return true;
                    }
                }
                return false;
            }
        });
        return type.cast(found[0]);
    }

    /** Waits for a message box, answers it with the option and returns its message. */
    public static String answer(final Object option) throws Exception {
        final JOptionPane[] pane = new JOptionPane[1];
        until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        // A dialog is taken only if it holds an option pane, so a file chooser or
                        // other dialog is skipped.
                        pane[0] = find((JDialog) w, JOptionPane.class, null);
                        if (pane[0] != null) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The message is read before answering, since the answer closes the dialog; String.valueOf
        // turns a null message into "null".
        String message = String.valueOf(pane[0].getMessage());
        edt(new Runnable() {
            public void run() {
                // Setting the value on the pane of a dialog built by JOptionPane closes it and
                // makes the waiting show call return that option.
                pane[0].setValue(option);
            }
        });
        return message;
    }

    /** Picks the file in the showing file chooser. */
    public static void choose(final File file) throws Exception {
        final JFileChooser[] chooser = new JFileChooser[1];
        until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JFileChooser.class, null) != null) {
                        chooser[0] = find((JDialog) w, JFileChooser.class, null);
                        return true;
                    }
                }
                return false;
            }
        });
        edt(new Runnable() {
            public void run() {
                chooser[0].setSelectedFile(file);
                // approveSelection closes the chooser as if the user had pressed its approve
                // button, so the code that opened it receives the file.
                chooser[0].approveSelection();
            }
        });
    }

    /** Clicks the showing button of that text in the window. */
    public static void click(final Container root, final String text) throws Exception {
        final AbstractButton[] button = new AbstractButton[1];
        until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                button[0] = find(root, AbstractButton.class, new Predicate<AbstractButton>() {
                    public boolean test(AbstractButton b) {
                        // The button must be showing and enabled, so the click waits for a
                        // disabled button to become usable.
                        return text.equals(b.getText()) && b.isShowing() && b.isEnabled();
                    }
                });
                return button[0] != null;
            }
        });
        // The click does not wait, since the button may open a modal dialog the test must then
        // answer.
        later(new Runnable() {
            public void run() {
                button[0].doClick();
            }
        });
    }

    /** The first component of that type under the root that passes the test (any, when null). */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        // Depth first, in component order. A matching container is returned before anything under
        // it, and a null test accepts the first component of the type.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (test == null || test.test(type.cast(c)))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
