// Stand-in for the kbeanie image chooser's ImageChooserListener: receives the picked image(s) or an
// error message.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onImagesChosen(ChosenImages images);

    void onError(String reason);
}
