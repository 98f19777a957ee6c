// Stand-in for the kbeanie image chooser's ChosenImages: several picked images, by index.
package com.kbeanie.imagechooser.api;

import java.util.ArrayList;
import java.util.List;

public class ChosenImages {
    private final List<ChosenImage> images;

    public ChosenImages(List<ChosenImage> images) {
        this.images = new ArrayList<>(images);
    }

    public ChosenImage getImage(int index) {
        return images.get(index);
    }

    public int size() {
        return images.size();
    }
}
