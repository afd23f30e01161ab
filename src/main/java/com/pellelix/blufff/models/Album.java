package com.pellelix.blufff.models;

/**
 * A media-store folder (bucket) shown in the album pickers. Some pickers key it by bucketId and
 * others by id; both hold the bucket id.
 */
public class Album {

    private String id;
    private String bucketId;
    private String name;
    private String path;
    private String coverPath;

    public Album() {
    }

    /**
     * An entry built by hand, such as "All" with id "-1"; id is the bucket id and coverPath its
     * cover image.
     */
    public Album(String id, String name, String coverPath) {
        this.id = id;
        this.bucketId = id;
        this.name = name;
        this.path = coverPath;
        this.coverPath = coverPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
