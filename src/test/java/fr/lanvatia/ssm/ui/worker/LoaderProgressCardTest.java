/*
 * Opens the main window under a temporary home folder and English locale. It lists a worker that
 * cannot be stopped and a LaunchSimulationWorker in the window's monitor, then runs an
 * OpenShapeFileWorker's background work on the test thread. On the Swing event thread it clicks
 * the showing, enabled button that Gui.find returns, checks that the Stop button is disabled, and
 * selects the loader in the monitor's list. It then checks that the visible ViewProgress is the
 * very object the monitor keeps as the loader's observer.
 */
package fr.lanvatia.ssm.ui.worker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import fr.lanvatia.ssm.Gui;
import fr.lanvatia.ssm.TestNetworks;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.ui.MonitorWorkerPanel;
import fr.lanvatia.ssm.ui.views.ViewProgress;

import java.util.Locale;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The monitor at the bottom of the main window shows the progress of the worker chosen in it. */
public class LoaderProgressCardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs after each test so no frame from this test remains open for later tests.
     */
    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    @Test
    public void theProgressCardOfALoaderIsShownThoughItsNameChangedAfterItsStart() throws Exception {
        // Anything resolved from user.home while the test runs lands inside the rule's folder,
        // which the TemporaryFolder rule deletes after the test.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        // Set before the frame is built, since the match on the "Stop" label below depends on the
        // texts the frame shows.
        Locale.setDefault(Locale.ENGLISH);
        // The frame is built and shown inside a Callable passed to Gui.call, and the MainFrame it
        // returns comes back to the test thread.
        final MainFrame frame = Gui.call(new Callable<MainFrame>() {
            public MainFrame call() {
                MainFrame f = new MainFrame();
                f.setVisible(true);
                return f;
            }
        });
        final MonitorWorkerPanel monitor = frame.getMonitorWorkerPanel();
        final LaunchSimulationWorker other = new LaunchSimulationWorker(frame, null);
        // A worker that cannot be stopped, listed first while the monitor is compact.
        final MonitoredWorker fixed = new MonitoredWorker() {
            public String getId() {
                return "fixed";
            }

            public String getStatus() {
                return "fixed";
            }

            public Observer getObserver() {
                return null;
            }

            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            public boolean isCancelled() {
                return false;
            }

            // The assertion below relies on this returning false: the Stop button stays disabled
            // while this worker is the one shown.
            public boolean isCancellable() {
                return false;
            }
        };
        Gui.edt(new Runnable() {
            public void run() {
                // Added first, so this is the worker the detailed view opens on before the loader
                // is selected.
                monitor.putWorker(fixed);
                monitor.putWorker(other);
            }
        });
        // The loader registers itself, then renames itself after the network it loads.
        final OpenShapeFileWorker loader = new OpenShapeFileWorker(frame, TestNetworks.writeY(tmp.getRoot(), "y", true));
        // Called directly on the test thread rather than through execute, so registration and
        // renaming are finished before the event-thread checks below run.
        loader.doInBackground();

        Gui.edt(new Runnable() {
            public void run() {
                // The restore button of the monitor's toolbar opens its detailed view.
                Gui.find(monitor, JButton.class, new Predicate<JButton>() {
                    public boolean test(JButton b) {
                        return b.isShowing() && b.isEnabled();
                    }
                }).doClick();
                // Restored on the first worker, which cannot be stopped.
                assertFalse(Gui.find(monitor, JButton.class, new Predicate<JButton>() {
                    public boolean test(JButton b) {
                        return "Stop".equals(b.getText());
                    }
                }).isEnabled());
                // JList matches the loader by equals on its list entries, not by its changed name;
                // false asks for no scrolling.
                Gui.find(monitor, JList.class, null).setSelectedValue(loader, false);
            }
        });
        // Looked up in a separate event-thread task, after the selection above has been made.
        ViewProgress shown = Gui.call(new Callable<ViewProgress>() {
            public ViewProgress call() {
                return Gui.find(monitor, ViewProgress.class, new Predicate<ViewProgress>() {
                    public boolean test(ViewProgress v) {
                        return v.isVisible();
                    }
                });
            }
        });
        // assertSame checks identity: the visible card must be the observer object the monitor
        // holds for the loader, not just an equal one.
        assertSame(monitor.getObserver(loader), shown);
    }
}
