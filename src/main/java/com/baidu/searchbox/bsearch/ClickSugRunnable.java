/*
 * Records a suggestion click for the first provider whose name or package name appears in the
 * clicked text. The position comes from the text after the first '#' in the owner's last query.
 * Otherwise it is looked up through the store, and a click is recorded only when some position is
 * found.
 */
package com.baidu.searchbox.bsearch;

import android.os.Process;

class ClickSugRunnable implements Runnable
{
    final BSearchManager owner;
    final String query;

    ClickSugRunnable(BSearchManager owner, String query)
    {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run()
    {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

        int pos = -1;
        if (owner.query != null && owner.query.length() > 0)
        {
            // String.split takes a regex, so the query is first cut at the first match of that
            // pattern; the second split then gives the text after the first '#'. For example, the
            // query "abc#3" yields position 3.
            String[] subStr = owner.query.split("//.#!%")[0].split("#");

            if (subStr != null && subStr.length >= 2)
            {
                try
                {
                    pos = Integer.valueOf(subStr[1]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A non-numeric position ends the run without recording anything.
                    return;
                }
            }
        }
        if (owner.clickedText != null)
        {
            for (int i = 0; i < owner.providers.length; i++)
            {
                // The run returns after the first matching provider, whether or not a click was
                // recorded.
                if (owner.clickedText.contains(owner.providers[i].name) || owner.clickedText.contains(owner.providers[i].packageName))
                {
                    // parse the pos
                    if (pos == -1)
                    {
                        // Called with the clicked text, since this runnable's query holds txt, and
                        // with -1.
                        pos = owner.providers[i].store.findPosition(query, pos);
                    }
                    if (pos != -1)
                    {
                        owner.providers[i].store.recordClick(query, pos);
                    }
                    return;
                }
            }
        }
    }
}
