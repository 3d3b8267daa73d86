/*
 * Names the keyboard commands a terminal accepts. Each constant carries the text that identifies
 * it; toString returns that text, and fromValue matches it exactly, with case counting, returning
 * null for unknown text.
 */
package io.velviro.terminal.view.terminal;

/** 
 * Enumerate all supported commands if user decides to send key code
 * from attached keyboard to terminal web screen
 */
public enum TerminalCommand {

	RESET("RESET"),
	ENTER("ENTER"),
	FEX("FEX"),
	SCN("SCN"),
	SYSR("SYSR"),
	PRT("PRT"),
	ATT("ATT"),
	REV("REV"),
	PSCR("PSCR"),
	/**
	 * Some texts differ from the constant name; for example, FLDHOME is matched and sent as
	 * "FIELDSTART".
	 */
	FLDHOME("FIELDSTART"),
	FLDEND("FIELDEND"),
	FPLUS("FPLUS"),
	FMINUS("FMINUS"),
	PGUP("PGUP"),
	PGDOWN("PGDOWN"),
	NEXT("TABNEXT"),
	PREV("TABPREV"),
	CLR("CLEAR"),
	HOME("HOME"),
	PASTEMODE("PASTEMODENEXT");

	private final String text;

	private TerminalCommand(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TerminalCommand fromValue(String text) {
		for (TerminalCommand b : TerminalCommand.values()) {
			if (String.valueOf(b.text).equals(text)) {
				return b;
			}
		}
		return null;
	}


}
