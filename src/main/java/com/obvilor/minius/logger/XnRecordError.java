/*
 * Checked exception that carries only a message string, passed straight to Exception.
 */
package com.obvilor.minius.logger;

public class XnRecordError extends Exception {
	public XnRecordError(String msg)
	{
		super(msg);
	}
}
