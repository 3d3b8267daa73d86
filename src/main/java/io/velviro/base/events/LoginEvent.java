/*
 * Wraps the ConfigModel passed at construction, which getLogin returns unchanged.
 */
package io.velviro.base.events;

import io.velviro.base.db.ConfigModel;

public class LoginEvent {
  
  private ConfigModel login;
  
  public LoginEvent(ConfigModel login) {
    this.login = login;
  }
  
  public ConfigModel getLogin() {
    return login;
  }

}
