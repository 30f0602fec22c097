/*
 * List view contract that also receives a server timestamp as a long.
 */
package com.teldanex.miss8.ui.uiaction;

public interface BuyListView extends SetListDataView {

    void setSeverTime(long severTime);

}
