/*
 * Abstract fragment base declaring callbacks for when a verification starts, reports progress or
 * errors, and finishes.
 */
package com.aldenex.remote.multivv.activity.personal;

import com.ixsavo.baselibrary.base.BaseFragment;

public abstract class VerifyCallback extends BaseFragment {

    public abstract void onVerifyStart();

    public abstract void onVerifySuccess(boolean success);

    public abstract void onVerifyProgress(boolean isError);

}
