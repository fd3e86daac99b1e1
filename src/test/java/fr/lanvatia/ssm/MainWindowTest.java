/*
 * Starts the whole application through SSM.main with no arguments and drives its main window with
 * the Gui helpers. The tests check the menus, tabs and tree at start; the switch to French and the
 * saved setting; and the About, Help and log windows. A last test checks that every bundle key the
 * sources name literally exists in both languages. Each test starts its own window, and all
 * windows are disposed after each test, so the next one finds only its own.
 */
package fr.lanvatia.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.lanvatia.ssm.ui.AboutDialog;
import fr.lanvatia.ssm.ui.LogConsoleDialog;
import fr.lanvatia.ssm.ui.MainFrame;
import fr.lanvatia.ssm.util.AppPropUtil;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

import org.apache.commons.logging.LogFactory;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main window: its start, the language switch, About/Help, Logs, and the bundles. */
public class MainWindowTest {

    @BeforeClass
    public static void settingsInATemporaryHome() throws IOException {
        // A temporary home keeps the settings the language test saves away from the real user's
        // files, and English labels make the text checks hold on any machine.
        System.setProperty("user.home", Files.createTempDirectory("ssm-home").toString());
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
        // Sets English again after each test, whatever locale a test left as default.
        Locale.setDefault(Locale.ENGLISH);
    }

    private static MainFrame start() throws Exception {
        SSM.main(new String[0]);
        // window waits until the frame is showing instead of assuming main has finished building
        // it.
        return Gui.window(MainFrame.class);
    }

    @Test
    public void theStartOpensTheMainWindowWithItsMenusTreeAndTabs() throws Exception {
        final MainFrame frame = start();
        // The checks run on the event thread; an AssertionError there comes back through
        // invokeAndWait as an InvocationTargetException, which still fails the test.
        Gui.edt(new Runnable() {
            public void run() {
                JMenuBar bar = frame.getJMenuBar();
                assertEquals(3, bar.getMenuCount());
                assertEquals("File", bar.getMenu(0).getText());
                assertEquals("Project", bar.getMenu(1).getText());
                assertEquals("Others", bar.getMenu(2).getText());
                JTabbedPane tabs = Gui.find(frame.getContentPane(), JTabbedPane.class, null);
                assertEquals(4, tabs.getTabCount());
                // Only the first tab is usable at start, and the tree's root has no children.
                assertTrue(tabs.isEnabledAt(0));
                assertFalse(tabs.isEnabledAt(1) || tabs.isEnabledAt(2) || tabs.isEnabledAt(3));
                assertEquals(0, Gui.find(frame.getContentPane(), JTree.class, null).getModel().getChildCount(
                        Gui.find(frame.getContentPane(), JTree.class, null).getModel().getRoot()));
            }
        });
    }

    @Test
    public void switchingToFrenchSavesTheLocaleAndReopensTheWindowInFrench() throws Exception {
        final MainFrame english = start();
        // The switch is queued without waiting because it opens a confirmation box, which answer
        // then closes.
        Gui.later(new Runnable() {
            public void run() {
                english.updateLanguage(Locale.FRENCH);
            }
        });
        Gui.answer(JOptionPane.OK_OPTION);
        // Waits for a second main window, since the first one is the English window being
        // replaced.
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof MainFrame && w != english && w.isShowing()) {
                        return true;
                    }
                }
                return false;
            }
        });
        MainFrame french = Gui.call(new Callable<MainFrame>() {
            public MainFrame call() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof MainFrame && w != english && w.isShowing()) {
                        return (MainFrame) w;
                    }
                }
                return null;
            }
        });
        // The English window has been disposed, not just hidden.
        assertFalse(english.isDisplayable());
        assertEquals("Fichier", french.getJMenuBar().getMenu(0).getText());
        // The locale is checked both in the settings held in memory and in the file written to
        // disk.
        assertEquals("fr", AppPropUtil.getProperty("default.locale"));
        Properties saved = new Properties();
        FileInputStream in = new FileInputStream(AppPropUtil.getAppPropertiesPath());
        saved.load(in);
        in.close();
        assertEquals("fr", saved.getProperty("default.locale"));

        // A Windows not named in the list keeps the settings in the roaming application data too.
        String os = System.getProperty("os.name");
        // Faking os.name sends getAppPropertiesPath down its Windows branch; the real value is
        // restored in finally so later code sees the true system.
        System.setProperty("os.name", "Windows 10");
        try {
            assertTrue(AppPropUtil.getAppPropertiesPath().startsWith(new File(System.getProperty("user.home"), "AppData").getPath()));
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    public void aboutOpensOnItsFirstTabHelpOnTheHelpTabAndLogsShowsTheLogFile() throws Exception {
        final MainFrame frame = start();
        Gui.later(new Runnable() {
            public void run() {
                // With false the About dialog opens on its first tab.
                frame.showAboutDialog(false);
            }
        });
        AboutDialog about = Gui.window(AboutDialog.class);
        assertEquals(0, Gui.find(about.getContentPane(), JTabbedPane.class, null).getSelectedIndex());
        Gui.edt(about::dispose);

        Gui.later(new Runnable() {
            public void run() {
                frame.showAboutDialog(true);
            }
        });
        final AboutDialog help = Gui.window(AboutDialog.class);
        // Help is polled because the last tab and the help text need not be in place when the
        // dialog first shows.
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                JTabbedPane tabs = Gui.find(help.getContentPane(), JTabbedPane.class, null);
                return tabs.getSelectedIndex() == tabs.getTabCount() - 1
                        && Gui.find(help.getContentPane(), JEditorPane.class, new java.util.function.Predicate<JEditorPane>() {
                            public boolean test(JEditorPane p) {
                                return p.getText().contains("Using SSM");
                            }
                        }) != null;
            }
        });
        Gui.edt(help::dispose);

        // Written through commons-logging, so the line has to reach the log file the console
        // reads.
        LogFactory.getLog(MainWindowTest.class).info("a line for the log window");
        Gui.edt(frame::logs);
        final LogConsoleDialog logs = Gui.window(LogConsoleDialog.class);
        Gui.until(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return Gui.find(logs.getContentPane(), JEditorPane.class, new java.util.function.Predicate<JEditorPane>() {
                    public boolean test(JEditorPane p) {
                        return p.getText().contains("a line for the log window");
                    }
                }) != null;
            }
        });
        // While the console stays open, each load reads the grown file again.
        String later = "a later line " + System.nanoTime();
        // A fresh nanoTime makes the line unique, so an older line in the same file cannot satisfy
        // the check.
        LogFactory.getLog(MainWindowTest.class).info(later);
        // The check right after runs without polling, so it relies on loadLogs filling the pane
        // before edt returns.
        Gui.edt(logs::loadLogs);
        assertTrue(Gui.find(logs.getContentPane(), JEditorPane.class, null).getText().contains(later));
    }

    @Test
    public void everyBundleKeyTheCodeReadsExistsInEnglishAndFrench() throws Exception {
        Set<String> keys = new HashSet<String>();
        // Matches getString("key") with spaces allowed inside the brackets; keys built at run time
        // are not seen.
        Pattern literal = Pattern.compile("getString\\(\\s*\"([^\"]+)\"\\s*\\)");
        // Takes the two quoted arguments after the first argument of showErrorMessage,
        // showInformationMessage or showWarningConfirm; groups 1 and 2 come from the first branch,
        // groups 3 and 4 from the second.
        Pattern message = Pattern.compile("show(?:Error|Information)Message\\([^,]+,\\s*\"([^\"]+)\",\\s*\"([^\"]+)\"|showWarningConfirm\\([^,]+,\\s*\"([^\"]+)\",\\s*\"([^\"]+)\"");
        // The path is relative, so the test needs the project root as its working directory.
        for (File source : javaFiles(new File("src/main/java"))) {
            String text = new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8);
            for (Pattern p : new Pattern[] { literal, message }) {
                Matcher m = p.matcher(text);
                while (m.find()) {
                    for (int g = 1; g <= m.groupCount(); g++) {
                        // The groups of the branch that did not match are null.
                        if (m.group(g) != null) {
                            keys.add(m.group(g));
                        }
                    }
                }
            }
        }
        // Guards against a scan that found no sources or no calls, which would let the checks
        // below pass with nothing to check.
        assertTrue(keys.size() > 150);
        // The empty suffix is the English default bundle and _fr the French one; the three bundles
        // are merged, so a key may live in any of them.
        for (String suffix : new String[] { "", "_fr" }) {
            Properties all = new Properties();
            for (String bundle : new String[] { "ui/UIResources", "ui/MessagesResources", "model/ModelResources" }) {
                Properties p = new Properties();
                p.load(MainWindowTest.class.getResourceAsStream("/bundles/" + bundle + suffix + ".properties"));
                all.putAll(p);
            }
            for (String key : keys) {
                assertTrue(key + suffix, all.containsKey(key));
            }
        }
        for (String bundle : new String[] { "ui/UIResources", "ui/MessagesResources", "model/ModelResources" }) {
            Properties en = new Properties();
            en.load(MainWindowTest.class.getResourceAsStream("/bundles/" + bundle + ".properties"));
            Properties fr = new Properties();
            fr.load(MainWindowTest.class.getResourceAsStream("/bundles/" + bundle + "_fr.properties"));
            // Each bundle must have exactly the same keys in both languages, including keys the
            // code does not read.
            assertEquals(bundle, en.keySet(), fr.keySet());
        }
    }

    private static Set<File> javaFiles(File dir) {
        Set<File> files = new HashSet<File>();
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                files.addAll(javaFiles(f));
            } else if (f.getName().endsWith(".java")) {
                files.add(f);
            }
        }
        return files;
    }
}
