/*
 * Runnable that adds one visited-site record through the VisitedSiteControl instance for the
 * stored context. The record and context are fixed at construction, and nothing is added until
 * some caller runs it.
 */
package com.baidu.browser.explore;

import android.content.Context;

import com.baidu.searchbox.database.VisitedSiteControl;
import com.baidu.searchbox.database.VisitedSiteRecord;

class VisitedSiteAdder implements Runnable {
    final VisitedSiteRecord site;
    final Context context;
    final BdExploreView.BdExploreViewClient client;

    VisitedSiteAdder(BdExploreView.BdExploreViewClient client,Context context, VisitedSiteRecord site) {
    	this.client = client;
        this.context = context;
        this.site = site;
    }

    @Override
    public void run(){
        VisitedSiteControl.getInstance(this.context).addVisitedSite(this.site);
    }
}
