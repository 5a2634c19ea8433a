/*
 * Rx mapping step that prefixes an image name with the album directory and the platform separator,
 * for example turning a.jpg into albumDir/a.jpg.
 */
package com.obvilor.minius.album;

import com.obvilor.storage.FileManager;

import java.io.File;

import rx.functions.Func1;

/**
 * 根据路径名获取完整路径
 */
class AlbumPathFunc implements Func1<String, String> {
    final AlbumActivity activity;

    AlbumPathFunc(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call(String imageName) {
        return FileManager.getInstance().getAlbumDirectory() + File.separator + imageName;
    }
}
