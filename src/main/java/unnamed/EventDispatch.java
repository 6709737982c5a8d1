/*
 * Runnable that hands the first stored argument to the target's listener, with the target's source
 * and a null event type.
 */
package unnamed;

final class EventDispatch implements Runnable {
    private EventTarget target;
    private Object[] args;
    
    EventDispatch(EventTarget target, Object[] args) {
        this.target = target;
        this.args   = args;
    }
    
    @Override
    public final void run() {
        target.listener.onEvent(target.source, null, args[0]);
    }
}
