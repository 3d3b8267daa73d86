/*
 * Printer request posted by the printer dialogs, with action, enabled flag, printer name and
 * resolved driver and mode values. The no-argument constructor leaves action null and enabled
 * false; the dialogs post that on Cancel.
 */
package io.velviro.dialogs;

public class PrinterEvent {

	public enum Action { 
		START, 
		STOP, 
		CHANGE;
	}	

	public Action action;
	public boolean enabled = false;
	public String printerName = null;
	public int driver = 0;
	public int mode;
	
	public Action getAction() {
		return action;
	}
	
	public int getDriver() {
		return driver;
	}
	
	public int getMode() {
		return mode;
	}
	
	public String getPrinterName() {
		return printerName;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public PrinterEvent() {}
	
	public PrinterEvent(boolean ok, Action action, String printer, int driver, int mode) {
		this.enabled = ok;
		this.action = action;
		this.printerName = printer;
		this.driver = driver;
		this.mode = mode;
	}
	
}
