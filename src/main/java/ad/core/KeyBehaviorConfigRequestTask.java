package ad.core;

/**
 * Runs the manager's config request with the SDK's shared context.
 *
 */
public class KeyBehaviorConfigRequestTask implements Runnable {

  public final KeyBehaviorConfigManager manager;

  public KeyBehaviorConfigRequestTask(KeyBehaviorConfigManager manager) {
    this.manager = manager;
  }

  /**
   * The context is read from AdSdk's holder when the task runs, not when it is built.
   */
  @Override public void run() {
    this.manager.requestConfig(AdSdk.SdkHolder.instance.context);
  }
}
