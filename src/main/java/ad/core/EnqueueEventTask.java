package ad.core;

/**
 * Stores one event record and sends at once when the stored count reaches limit; otherwise
 * it schedules a single delayed send.
 */
public class EnqueueEventTask implements Runnable {
    public final String eventJson;
    public final int limit, delaySeconds;
    public final EventReporter owner;

    public EnqueueEventTask(EventReporter owner, String eventJson, int limit, int delaySeconds) {
        this.owner = owner;
        this.eventJson = eventJson;
        this.limit = limit;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run() {
        int storedCount = 0;
        synchronized (owner.lock) {
            storedCount = ((EventStore) AdDbProvider.getDatabase(owner.context)).insertEvent(eventJson);
        }
        // message 256 triggers sending the collected events
        if (storedCount >= limit) {
            owner.sendHandler.sendEmptyMessage(256);
        } else {
            // Skipping when a send is already pending keeps later events from pushing it back.
            if (!owner.sendHandler.hasMessages(256)) {
                owner.sendHandler.sendEmptyMessageDelayed(256, delaySeconds * 1000);
            }
        }
    }
}
