/*
 * Immutable pair of an Action and the ConfigModel it targets. ConfigPagerAdapter posts one with
 * SAVE on the default EventBus when the done key of a page's last field is pressed.
 */
package config;

import io.velviro.base.db.ConfigModel;
import io.velviro.terminal.view.Action;

/**
 * An action chosen on a config in the lists, handled by MainActivity.
 */
public class ConfigActionEvent {

    private final Action action;
    private final ConfigModel model;

    public ConfigActionEvent(Action action, ConfigModel model) {
        this.action = action;
        this.model = model;
    }

    public Action getAction() {
        return action;
    }

    public ConfigModel getModel() {
        return model;
    }
}
