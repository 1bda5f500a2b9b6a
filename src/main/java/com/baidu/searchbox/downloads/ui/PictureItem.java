package com.baidu.searchbox.downloads.ui;

/**
 * A cell of the picture grid: a finished picture download, or a placeholder that fills out the
 * last row of a day's group.
 */
class PictureItem {
    /**
     * -1 for a placeholder.
     */
    final long id;
    final String filePath;
    final long modifiedTime;
    private final String dateText;
    /**
     * Only set by clicks in edit mode, and cleared when edit mode ends.
     */
    boolean checked;

    PictureItem(long id, String filePath, long modifiedTime, String dateText) {
        this.id = id;
        this.filePath = filePath;
        this.modifiedTime = modifiedTime;
        this.dateText = dateText;
    }

    /** A placeholder of the group of the given day. */
    static PictureItem placeholder(String dateText) {
        return new PictureItem(-1, null, 0, dateText);
    }

    String getDateText() {
        return this.dateText;
    }

    boolean isPlaceholder() {
        // loadPictures never makes a real item with a null path, so a null path marks a
        // placeholder.
        return this.filePath == null;
    }
}
