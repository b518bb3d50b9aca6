/*
 * Stand-in for com.ms.com.ComFailException, the unchecked exception with which the old Microsoft
 * Java VM reports a failed COM call. The client only catches it; the stand-ins here
 * never throw it.
 */
package com.ms.com;

public class ComFailException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
