// Stand-in for the maker's camera SDK: one taken photo, as a file path.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {

    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
