/*
 * Handles taps on the children of the contact page's no-result footer. It passes the query text
 * either to an add-to-existing-contact flow or to a new-contact flow, chosen by the tapped child's
 * id.
 */
package com.baidu.searchbox.quicksearch;

import android.view.View;

import com.baidu.searchbox.pad.R;

class ContactNoResultClickListener implements View.OnClickListener {

	final ContactSearchPage page;
    ContactNoResultClickListener(final ContactSearchPage page) {
        this.page = page;
    }

	@Override
	public void onClick(View v) {
		 // An absent or non-numeric query does nothing, so only digit queries reach the contact
		 // helpers.
		 if (page.query == null || !page.query.isNumeric()) {
	            return;
	        }
	        switch(v.getId()) {
	        case R.id.quicksearch_contact_noresult_addtoexistcontact: {
	            ContactUtils.addToExistingContact(v.getContext(), page.query.getText());
	            break;
	        }
	        case R.id.quicksearch_contact_noresult_addtocontact:  {
	            ContactUtils.addToContact(v.getContext(), page.query.getText());
	            break;
	        }
	        default:
	            break;
	     }
	}
}
