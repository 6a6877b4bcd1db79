// Stand-in for the maker's picture SDK: one picked picture, as a file path.
package com.youyi.imgsdklibrary.data;

public class ImageBean {

    private final String imagePath;

    public ImageBean(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
