package com.baidu.searchbox.discovery.picture.model;

/**
 * An album of the picture browser, as PictureAlbumLoader holds them.
 */
public class PictureAlbum {
}
