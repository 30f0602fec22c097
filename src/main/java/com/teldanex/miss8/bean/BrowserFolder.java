/*
 * Groups images under one folder: a name, a path, a separately set first image and a list. The
 * constructor creates the list empty, so addImage works straight after construction.
 */
package com.teldanex.miss8.bean;

import java.util.ArrayList;
import java.util.List;

public class BrowserFolder {

    private String folderName;
    private String absolutePath;
    private BrowserImage firstImage;

    private List<BrowserImage> images;

    public BrowserFolder() {
        images = new ArrayList<>();
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public BrowserImage getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(BrowserImage firstImage) {
        this.firstImage = firstImage;
    }

    public List<BrowserImage> getImages() {
        return images;
    }

    /**
     * Replaces the list itself; after passing null, addImage throws NullPointerException.
     */
    public void setImages(List<BrowserImage> images) {
        this.images = images;
    }

    /**
     * Appends only; firstImage is not updated here.
     */
    public void addImage(BrowserImage image) {
        images.add(image);
    }

}
