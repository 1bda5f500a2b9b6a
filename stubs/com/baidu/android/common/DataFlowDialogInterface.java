/*
 * Stand-in for the maker's common library: the callback of the data-use confirmation dialog.
 */
package com.baidu.android.common;

import android.os.Bundle;

public interface DataFlowDialogInterface {
    /** Called once the user has allowed the app to use the network. */
    void onConfirmInit(Bundle bundle);
}
