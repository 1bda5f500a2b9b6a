/*
 * Plain holder for a title, a url and a list of SniffedUrl items, with no behavior.
 */
package com.baidu.searchbox.video.sniff;

import java.util.ArrayList;

class SniffPlayInfo {
    
    public String title;
    public String url;
    public ArrayList<SniffedUrl> items;

}
