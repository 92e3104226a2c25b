/*
 * Stand-in for the Easemob (Hyphenate) chat SDK's checked exception, e.g. a message attribute
 * that is not set.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
