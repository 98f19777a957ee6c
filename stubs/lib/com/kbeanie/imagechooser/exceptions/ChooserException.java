// Stand-in for the kbeanie image chooser's ChooserException: the picker could not be started.
package com.kbeanie.imagechooser.exceptions;

public class ChooserException extends Exception {
    private static final long serialVersionUID = 1L;

    public ChooserException(String message) {
        super(message);
    }

    public ChooserException(String message, Throwable cause) {
        super(message, cause);
    }
}
