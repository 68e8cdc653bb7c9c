package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's camera-capture settings (com.zhihu.matisse.internal.entity.CaptureStrategy):
 * whether the photo goes to public storage, the FileProvider authority and the folder. The
 * stand-in picker offers no camera, so these are only kept.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
