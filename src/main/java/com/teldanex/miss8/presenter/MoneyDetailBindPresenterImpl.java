/*
 * Forwards bind and send-code requests to MoneyDetailBindModelImpl, passing itself as both
 * listeners. It relays each outcome to the single MoneyDetailBindView given at construction.
 * Errors from the two requests reach different view methods: onErrorResponse for binding and
 * onSendErrorResponse for the code. This lets the view tell which request failed.
 */
package com.teldanex.miss8.presenter;

import com.android.volley.VolleyError;
import com.teldanex.miss8.model.MoneyDetailBindModel;
import com.teldanex.miss8.model.MoneyDetailBindModelImpl;
import com.teldanex.miss8.ui.uiaction.MoneyDetailBindView;

public class MoneyDetailBindPresenterImpl implements MoneyDetailBindPresenter, MoneyDetailBindPresenter.OnBindListener, MoneyDetailBindPresenter.OnSendCodeListener {
    private MoneyDetailBindView view;
    private MoneyDetailBindModel model;

    public MoneyDetailBindPresenterImpl(MoneyDetailBindView view) {
        this.view = view;
        this.model = new MoneyDetailBindModelImpl();
    }

    @Override
    public void onBindSuccess() {
        view.onBindSuccess();
    }

    @Override
    public void onBindError(String error_message, VolleyError error) {
        view.onErrorResponse(error_message, error);
    }

    @Override
    public void bind(String account, String pwd, String code) {
        model.bind(account, pwd, code, this);
    }


    @Override
    public void sendCode(String account) {
        model.sendCode(account, this);
    }

    /**
     * Success carries no data; the view only learns that a code was sent.
     */
    @Override
    public void onSendCodeSuccess() {
        view.onSendSuccess();
    }

    @Override
    public void onSendCodeError(String error_message, VolleyError error) {
        view.onSendErrorResponse(error_message, error);
    }
}
