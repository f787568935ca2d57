package ad.core;

/**
 * Stores one event for the unit and sends at once when the stored count reaches limit; otherwise
 * it schedules a single delayed send.
 */
public class LimitCheckTask implements Runnable {
    public final String unitId;
    public final int limit, delaySeconds;
    public final EventReporter owner;

    public LimitCheckTask(EventReporter owner, String unitId, int limit, int delaySeconds) {
        this.owner = owner;
        this.unitId = unitId;
        this.limit = limit;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run() {
        int readyLimit = 0;
        synchronized (owner.lock) {
            readyLimit = ((EventStore) AdDbProvider.getDatabase(owner.context)).insertEvent(unitId);
        }
        // message 256 triggers sending the collected events
        if (readyLimit >= limit) {
            owner.sendHandler.sendEmptyMessage(256);
        } else {
            // Skipping when a send is already pending keeps later events from pushing it back.
            if (!owner.sendHandler.hasMessages(256)) {
                owner.sendHandler.sendEmptyMessageDelayed(256, delaySeconds * 1000);
            }
        }
    }
}
