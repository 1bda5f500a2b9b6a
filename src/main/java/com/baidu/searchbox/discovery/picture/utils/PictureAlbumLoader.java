/*
 * Static, process-wide holder for a list of albums and a list of picture paths. setPaths keeps the
 * reference it is given, the getters return the stored lists, and clear resets both to null. State
 * lists the outcomes of fetching data for the picture browser.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.searchbox.SearchBox;
import com.baidu.searchbox.discovery.picture.model.PictureAlbum;

import java.util.List;

public final class PictureAlbumLoader {
    private static final boolean DEBUG = SearchBox.D & true;

    /**
     * Both fields are static, so they persist across screens until clear runs.
     */
    private static List<PictureAlbum> albums = null;
    private static List<String> paths = null;

    public static List<PictureAlbum> getAlbums() {
        return albums;
    }

    public static void setPaths(List<String> paths) {
        PictureAlbumLoader.paths = paths;
    }

    public static List<String> getPaths() {
        return paths;
    }

    public static void clear() {
        PictureAlbumLoader.albums = null;
        PictureAlbumLoader.paths = null;
    }

    /**
     * 图片浏览器State
     */
    public enum State {
        STATE_NONE,                     // 无状态
        STATE_SUCCEED,                  // 数据获取成功状态
        STATE_NETWORK_ERROR,            // 网络错误信息
        STATE_SERVER_ERROR,             // 服务器错误信息
    }

}
