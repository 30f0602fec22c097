/*
 * Contract for binding a phone number and password with an SMS code, and for requesting that code.
 */
package com.teldanex.miss8.model;

import com.teldanex.miss8.presenter.MoneyDetailBindPresenter;

public interface MoneyDetailBindModel {
    void bind(String phone, String code, String password, MoneyDetailBindPresenter.OnBindListener onBindListener);

    void sendCode(String phoneNumber, MoneyDetailBindPresenter.OnSendCodeListener onSendCodeListener);
}
