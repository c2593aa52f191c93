/*
 * Holds one selectable system action: its display name, the description shown beneath it, and the
 * numeric command the pickers save to preferences.
 */
package com.calrotor.launchkey;

public class SysFunc {
	 
    //private variables
    private String sysFuncName;
    private String sysFuncDescription;
    private int command;

	public String getSysFuncName() {
		return sysFuncName;
	}

	public void setSysFuncName(String sysFuncName) {
		this.sysFuncName = sysFuncName;
	}

	public String getSysFuncDescription() {
		return sysFuncDescription;
	}

	public void setSysFuncDescription(String sysFuncDescription) {
		this.sysFuncDescription = sysFuncDescription;
	} 
	
	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}
}
