/*
 * Immutable pair of an Action and its target MacroModel; both are fixed at construction and read
 * through getters.
 */
package events;

import io.velviro.base.db.MacroModel;
import io.velviro.terminal.view.Action;

/**
 * An action chosen on a macro in the macro list.
 */
public class MacroExecEvent {

    private final Action action;
    private final MacroModel model;

    public MacroExecEvent(Action action, MacroModel model) {
        this.action = action;
        this.model = model;
    }

    public Action getAction() {
        return action;
    }

    public MacroModel getModel() {
        return model;
    }
}
