// Stand-in for the kbeanie image chooser's ChosenImage: the local copy of a picked image.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    /** Absolute path of the picked image's copy in the app's cache directory. */
    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
