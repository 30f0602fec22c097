/*
 * Subtype of SetListDataView that adds no methods of its own.
 */
package com.teldanex.miss8.ui.uiaction;

public interface MoneyDetailView extends SetListDataView {
}
