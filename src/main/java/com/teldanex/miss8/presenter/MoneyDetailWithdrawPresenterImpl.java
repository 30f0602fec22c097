/*
 * Forwards a withdrawal request (type, account, star_min, password) to
 * MoneyDetailWithdrawModelImpl with itself as the listener. It then relays the model's success or
 * error unchanged to the MoneyDetailWithdrawView supplied at construction. Success carries no
 * data, so the view learns only that the withdrawal went through, not any resulting amount.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;
import com.teldanex.miss8.model.MoneyDetailWithdrawModel;
import com.teldanex.miss8.model.MoneyDetailWithdrawModelImpl;
import com.teldanex.miss8.ui.uiaction.MoneyDetailWithdrawView;

public class MoneyDetailWithdrawPresenterImpl implements MoneyDetailWithdrawPresenter, MoneyDetailWithdrawPresenter.OnWithdrawListener {
    private MoneyDetailWithdrawView view;
    private MoneyDetailWithdrawModel model;

    public MoneyDetailWithdrawPresenterImpl(MoneyDetailWithdrawView view) {
        this.view = view;
        this.model = new MoneyDetailWithdrawModelImpl();
    }

    @Override
    public void withdraw(int type, String account, int star_min, String pwd) {
        model.withdraw(type,account,star_min,pwd,this);
    }

    @Override
    public void onSuccess() {
        view.onSuccess();
    }

    @Override
    public void onErrorResponse(String error_message, VolleyError error) {
        view.onErrorResponse(error_message,error);
    }
}
