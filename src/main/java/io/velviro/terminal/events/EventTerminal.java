/*
 * Wraps one terminal action (ready, printer or screen) as an immutable event value, exposed both
 * as a final field and through getAction.
 */
package io.velviro.terminal.events;

public class EventTerminal  {

    public enum ACTION {
        READY,
        PRINTER,
        SCREEN
    }

    public final ACTION action;

    public EventTerminal(final ACTION action) {
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }
}
