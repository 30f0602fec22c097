/*
 * Wraps a caught Throwable so it can be reported with the original as its cause.
 */
package com.teldanex.miss8.util;

public class FansBookException extends Throwable {

	public FansBookException(Throwable throwable) {
		super(throwable);
	}

}
