/*
 * Declares the contract for submitting a withdrawal, with the outcome reported through the
 * presenter's OnWithdrawListener.
 */
package com.teldanex.miss8.model;

import com.teldanex.miss8.presenter.MoneyDetailWithdrawPresenter;

public interface MoneyDetailWithdrawModel {
    void withdraw(int drawType,String drawAccount,int money,String moneyPw,MoneyDetailWithdrawPresenter.OnWithdrawListener onWithdrawListener);



}
