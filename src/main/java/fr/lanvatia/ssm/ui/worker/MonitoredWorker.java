/*
 * Methods a background task offers for monitoring: an id, status text, an observer, and
 * cancellation matching SwingWorker's signatures.
 */
package fr.lanvatia.ssm.ui.worker;

import java.util.Observer;

public interface MonitoredWorker {
    String getId();

    String getStatus();

    Observer getObserver();

    boolean cancel(boolean mayInterruptIfRunning);

    boolean isCancelled();

    boolean isCancellable();
}
